/*
 * Holds the five views of one contact row, looked up once by id so MailListPeopleAdapter can bind
 * rows without searching the layout again. The inflated layout must give each id the view type it
 * is cast to.
 */
package com.eldero.zhixueu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.zhixueu.R;

public class MailListPeopleHolder extends RecyclerView.ViewHolder {

    public ImageView user_pic;
    public TextView is_teacher;

    public TextView user_name;
    public TextView user_class_name;
    public LinearLayout item_click;

    public MailListPeopleHolder(View itemView) {
        super(itemView);
        user_pic = (ImageView) itemView.findViewById(R.id.user_pic);
        is_teacher = (TextView) itemView.findViewById(R.id.is_teacher);
        user_name = (TextView) itemView.findViewById(R.id.user_name);
        user_class_name = (TextView) itemView.findViewById(R.id.user_class_name);
        item_click = (LinearLayout) itemView.findViewById(R.id.item_click);
    }
}
