/*
 * Caches an avatar image, a second image, a container layout and a name text view for each row,
 * found once by id when the holder is built. itemMyGradeWei is public and also has a getter, while
 * the other three views can only be reached through their getters.
 */
package com.eldero.zhixueu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.zhixueu.R;

/**
 * 我的班级
 *
 */

public class MyGrageHolder extends RecyclerView.ViewHolder {
    //头像
    private ImageView iconImg;
    //微信群
    public ImageView itemMyGradeWei;
    //布局
    private LinearLayout linearLayout;
    //头像下名字
    private TextView textView;

    public MyGrageHolder(View itemView) {
        super(itemView);
        iconImg = itemView.findViewById(R.id.item_my_grade_image);
        // This is the only view reachable both directly and through getItemMyGradeWei.
        itemMyGradeWei = itemView.findViewById(R.id.item_my_grade_wei);
        linearLayout = itemView.findViewById(R.id.item_my_grade_linear_layout);
        textView = itemView.findViewById(R.id.item_my_grade_text);
    }
    public ImageView getIconImg() {
        return iconImg;
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getItemMyGradeWei() {
        return itemMyGradeWei;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }
}
