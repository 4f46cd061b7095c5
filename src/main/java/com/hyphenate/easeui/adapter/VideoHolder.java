/*
 * RecyclerView holder that looks up a row's video image view once, when the holder is created, and
 * exposes it for later binding without repeated lookups.
 */
package com.hyphenate.easeui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.easeui.R;

public class VideoHolder extends RecyclerView.ViewHolder {


    public VideoHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_item_video);
    }

    public ImageView getImageView() {
        return imageView;
    }

    private ImageView imageView;
}
