/*
 * Shows an album's photos from a list of path strings, loading each into the holder's photo view,
 * and reports taps by position through CallbackInterface. A path containing "http" is loaded as
 * given; any other path is appended to a fixed base address first. setCallbackInterface must be
 * called before a photo is tapped.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.zhixueu.Interface.CallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.holder.PhotoHolder;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * 相册 相片详情列表
 */
public class AlbumPhotoDetailsAdapter extends RecyclerView.Adapter<PhotoHolder> {
    private Context context;
    private List<String> list;
    private CallbackInterface callbackInterface;

    public AlbumPhotoDetailsAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_albun_photo_detail, parent, false);
        PhotoHolder myHorder = new PhotoHolder(view);
        return myHorder;
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, final int position) {
        String path = list.get(position);
        //根据前缀判断是否需要拼接图片base地址
        if (path.indexOf("http") != -1) {
            LoadImage.loadPicture(context, path, holder.getPhotoView());
        } else {
            LoadImage.loadPicture(context, "http://test.admin.example/" + path, holder.getPhotoView());
        }
        holder.getPhotoView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bound position is passed; the caller looks up the photo in its own
                // list.
                callbackInterface.OnItemClickBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //设置条目点击回调
    public void setCallbackInterface(CallbackInterface callbackInterface) {
        this.callbackInterface = callbackInterface;
    }
}
