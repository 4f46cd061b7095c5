/*
 * Caches a title image, a name text view and the row's RelativeLayout container, each looked up
 * once, for an adapter to bind through the getters.
 */
package com.eldero.zhixueu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.zhixueu.R;

/**
 * 通知管理
 *
 */

public class NoticeHolder extends RecyclerView.ViewHolder{
    //标题图片
    private ImageView iconImg;
    //标题名字
    private TextView nameTv;
    //布局
    private RelativeLayout linearLayout;

    public NoticeHolder(View itemView) {
        super(itemView);
        iconImg = itemView.findViewById(R.id.item_no_receipt_img);
        nameTv = itemView.findViewById(R.id.item_no_receipt_name);
        linearLayout = itemView.findViewById(R.id.item_layout_no);
    }

    public ImageView getIconImg() {
        return iconImg;
    }

    public TextView getNameTv() {
        return nameTv;
    }

    /**
     * Returns the RelativeLayout found by item_layout_no.
     */
    public RelativeLayout getLinearLayout() {
        return linearLayout;
    }
}
