/*
 * Holds the views of one comment row: content, time, an image, and text views for name, class and
 * comment type. Each is found by id once, when the holder is created, and adapters set them
 * directly through the public fields.
 */
package com.eldero.zhixueu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;

/**
 * 评论条目ViewHolder
 */
public class CommentHolder extends RecyclerView.ViewHolder {
    public TextView item_content;
    public TextView item_time;
    public ImageView item_comment_image;
    public TextView item_comment_name;
    public TextView item_comment_class;
    public TextView item_comment_type;

    /**
     * Each lookup casts the found view; an id missing from the inflated layout leaves its field
     * null.
     */
    public CommentHolder(View itemView) {
        super(itemView);
        item_content = (TextView) itemView.findViewById(R.id.item_content);
        item_time = (TextView) itemView.findViewById(R.id.item_time);
        item_comment_image = (ImageView) itemView.findViewById(R.id.item_comment_image);
        item_comment_name = (TextView) itemView.findViewById(R.id.tv_comment_name);
        item_comment_class = (TextView) itemView.findViewById(R.id.tv_comment_class);
        item_comment_type = (TextView) itemView.findViewById(R.id.tv_show_comment_type);
    }
}
