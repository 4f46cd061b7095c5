/*
 * Lists videos as thumbnails after a camera entry that the adapter inserts itself, and marks one
 * row as selected. The first getItemCount call adds a VideoInfo that holds only a drawable id at
 * index 0 of the caller's list, so each later index is one higher than in the original data. While
 * isIndext is true, the selected row comes from the stored "address_bg_style" value; a position
 * given to setIndext takes effect only after setIsIndext(false). Taps report the position through
 * CallbackInterface.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.zhixueu.Interface.CallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.VideoInfo;
import com.eldero.zhixueu.holder.VideoHolder;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.SPDataUtils;

import java.util.List;

/**
 * 视频列表
 */

public class AllVideoAdapter extends RecyclerView.Adapter<VideoHolder> {
    private Context context;
    private List<VideoInfo> list;
    private CallbackInterface callbackInterface;
    /**
     * Stays true until the item count is first read, which inserts the camera entry at index 0.
     */
    private boolean mOptions = true;
    /**
     * Selected position, compared with each bound position; -1 matches no row.
     */
    private int resID = -1;
    /**
     * While true, each bind reloads the selected position from storage and overwrites any value
     * given to setIndext.
     */
    private boolean isIndext = true;

    public AllVideoAdapter(Context context, List<VideoInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_selector_video, parent, false);
        VideoHolder myHorder = new VideoHolder(view);
        return myHorder;
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        // Position 0 holds the camera entry's drawable id and every other position a file path.
        if (position == 0) {
            // The camera entry has no file path, only a drawable id, so it goes through the
            // resource loader.
            int path = list.get(position).getId();
            holder.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            LoadImage.loadThePicture(context, path, holder.getImageView());
        } else {
            String path = list.get(position).getPath();
            holder.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            LoadImage.loadPicture(context, path, holder.getImageView());

        }
        // 读取已保存的选中位置
        if (isIndext) {
            // The default of -1 matches no position, so no row is marked when nothing is stored.
            resID = (Integer) SPDataUtils.get(context, "address_bg_style", -1);
        }
        // The selected row shows the holder's view and hides the second image, and every other row
        // does the reverse, so at most one row is marked.
        if (resID == position) {
            holder.getView().setVisibility(View.VISIBLE);
            holder.getImageView1().setVisibility(View.GONE);
        } else {
            holder.getView().setVisibility(View.GONE);
            holder.getImageView1().setVisibility(View.VISIBLE);
        }
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackInterface.OnItemClickBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The first read adds the camera entry to the caller's list, so the list and the item
        // count grow by one before any row is bound.
        if (mOptions) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setId(R.drawable.luxiangji);
            // Inserts into the list the caller passed in, so that list grows too; e.g. 3 videos
            // become 4 items, with the camera at 0 and the first video at 1.
            list.add(0, videoInfo);
            mOptions = false;
        }
        return list.size();
    }

    //设置条目点击回调
    public void setCallbackInterface(CallbackInterface callbackInterface) {
        this.callbackInterface = callbackInterface;
    }

    // 是否尚未在第一位插入摄影机图片
    public boolean getMoptions() {
        return mOptions;
    }

    // 动态刷新角标
    public void setIndext(int indext) {
        // Has no visible effect while isIndext is true, because the bind that notifyDataSetChanged
        // triggers reloads resID from storage.
        resID = indext;
        notifyDataSetChanged();
    }

    // 是否从本地存储读取选中位置
    public void setIsIndext(boolean is) {
        isIndext = is;
    }

}
