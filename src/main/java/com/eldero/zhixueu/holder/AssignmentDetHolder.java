/*
 * Looks up a nine-grid image layout, a container layout and an image view once for each item view
 * and hands them out through getters, so that binding code does not search the view tree again for
 * each item.
 */
package com.eldero.zhixueu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.myModular.NineGridLayout;

public class AssignmentDetHolder extends RecyclerView.ViewHolder {

    //图片子项
    private NineGridLayout iconImg;
    //添加作业照片
    private LinearLayout linearLayout;
    //作业图片
    private ImageView imageView;

    public AssignmentDetHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id that is absent from the inflated layout, and the
        // matching getter then returns null.
        iconImg = itemView.findViewById(R.id.layout_nine_grid);
        linearLayout = itemView.findViewById(R.id.assignment_linear_layout);
        imageView = itemView.findViewById(R.id.imageqw);
    }

    public NineGridLayout getIconImg() {
        return iconImg;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
