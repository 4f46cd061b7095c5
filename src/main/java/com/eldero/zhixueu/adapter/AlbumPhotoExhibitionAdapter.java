/*
 * Shows album photos from a list of path strings in the photo layout and reports each tap with the
 * tapped view and its position. A path containing "http" is loaded as given, and any other path is
 * appended to a fixed base address. The list is kept by reference.
 * setClickListenerCallbackInterface must be called before a photo is tapped.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.zhixueu.Interface.OnClickListenerCallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.holder.PhotoHolder;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * 相册 相片展示
 */

public class AlbumPhotoExhibitionAdapter extends RecyclerView.Adapter<PhotoHolder> {
    private Context context;
    private List<String> list;
    private OnClickListenerCallbackInterface clickListenerCallbackInterface;

    /**
     * Keeps the caller's list by reference; the item count and binding read it directly.
     */
    public AlbumPhotoExhibitionAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_albun_photo, parent, false);
        PhotoHolder myHorder = new PhotoHolder(view);
        return myHorder;
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, final int position) {
        String path = list.get(position);
        //根据前缀判断是否需要拼接图片base地址
        if(path.indexOf("http")!=-1){
            LoadImage.loadPicture(context,path,holder.getPhotoView());
        }else{
            LoadImage.loadPicture(context,"http://test.admin.example/"+path,holder.getPhotoView());
        }
        holder.getPhotoView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the clicked view itself along with the position bound at this time.
                clickListenerCallbackInterface.onItemClickListener(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    //设置监听
    public void setClickListenerCallbackInterface(OnClickListenerCallbackInterface clickListenerCallbackInterface){
        this.clickListenerCallbackInterface = clickListenerCallbackInterface;
    }
}
