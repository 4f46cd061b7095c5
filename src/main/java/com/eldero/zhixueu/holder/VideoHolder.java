/*
 * Caches two image views and one plain view for each video item; all three are found once by id
 * and then returned by the getters.
 */
package com.eldero.zhixueu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.eldero.zhixueu.R;

public class VideoHolder extends RecyclerView.ViewHolder{
    private ImageView imageView;
    private View view;
    private ImageView imageView1;

    public VideoHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_item_video);
        imageView1 = itemView.findViewById(R.id.image_item_video1);
        // The view found by view_selector is held as a plain View, so callers get only the methods
        // of the base View class.
        view = itemView.findViewById(R.id.view_selector);
    }


    public ImageView getImageView() {
        return imageView;
    }

    public View getView() {
        return view;
    }

    public ImageView getImageView1() {
        return imageView1;
    }

}
