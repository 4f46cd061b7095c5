/*
 * Holds the same views, by the same ids, as ReceivedRecyclerViewHolder for a notice row. They are
 * looked up once at creation so SendRecyclerViewAdapter can fill the name, avatar, need-reply
 * label, image and file icons, title, content and time when binding. findViewById infers each
 * view's type from its field.
 */
package com.eldero.zhixueu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;

class SendHolderView extends RecyclerView.ViewHolder {
  public TextView name;
  public ImageView mhead;
  public ImageView hongdian;
  public TextView received_time;
  public TextView received_content;
  public TextView received_title;
  public ImageView received_img;
  public ImageView received_file;
  public TextView needReply;

  public SendHolderView(View itemView) {
    super(itemView);
    received_title = itemView.findViewById(R.id.tv_title);
    received_content = itemView.findViewById(R.id.tv_content);
    received_time = itemView.findViewById(R.id.tv_time);
    received_img = itemView.findViewById(R.id.iv_show_image);
    received_file = itemView.findViewById(R.id.iv_show_file);
    hongdian = itemView.findViewById(R.id.iv_unread);
    mhead = itemView.findViewById(R.id.ic_show_head);
    name = itemView.findViewById(R.id.tv_item_notice_name);
    needReply = itemView.findViewById(R.id.tv_notice_need_reply);
  }

}
