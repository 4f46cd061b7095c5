/*
 * Caches a photo image view and its wrapping LinearLayout for each album item, so binding code can
 * reach both through getPhotoView and getPhotoViewLayout.
 */
package com.eldero.zhixueu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldero.zhixueu.R;

/**
 * 相册 照片列表
 *
 */

public class PhotoHolder extends RecyclerView.ViewHolder {

    //图片子项
    private ImageView photoImage;
    private LinearLayout albunPhotoLayout;

    /**
     * Both lookups run once when the holder is created and are reused whenever the holder is
     * rebound.
     */
    public PhotoHolder(View itemView) {
        super(itemView);
        photoImage = itemView.findViewById(R.id.item_album_photo_image);
        albunPhotoLayout = itemView.findViewById(R.id.ll_item_albun_photo_layout);
    }

    public ImageView getPhotoView() {
        return photoImage;
    }

    public LinearLayout getPhotoViewLayout() {
        return albunPhotoLayout;
    }

}
