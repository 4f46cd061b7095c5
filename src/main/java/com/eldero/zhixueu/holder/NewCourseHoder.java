/*
 * Keeps a row's container layout and its edit box, found once by id, so binding code can reach
 * both without repeated lookups.
 */
package com.eldero.zhixueu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eldero.zhixueu.R;

public class NewCourseHoder extends RecyclerView.ViewHolder {
    //子项布局
    private LinearLayout relativeLayout;
    //编辑框
    private EditText xiugaiEd;
    /**
     * Both views must exist in the item layout passed in; otherwise findViewById returns null and
     * the getters return null.
     */
    public NewCourseHoder(View itemView) {
        super(itemView);
        relativeLayout = itemView.findViewById(R.id.item_new_course_layout);
        xiugaiEd = itemView.findViewById(R.id.xiugai_ed);
    }

    public LinearLayout getRelativeLayout() {
        return relativeLayout;
    }

    public EditText getXiugaiEd() {
        return xiugaiEd;
    }
}
