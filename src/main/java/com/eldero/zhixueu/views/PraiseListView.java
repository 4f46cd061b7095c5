/*
 * A TextView that shows the names from a list of praise entries on one line, separated by
 * full-width commas.
 */
package com.eldero.zhixueu.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eldero.zhixueu.bean.PraiseListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞人列表：把点赞人的名字排成一行。
 */
public class PraiseListView extends TextView {

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<PraiseListEntity> datas) {
        List<String> names = new ArrayList<>();
        if (datas != null) {
            for (PraiseListEntity entity : datas) {
                // Null names become empty strings so their slot stays in the sequence; a null list
                // yields empty text.
                names.add(entity.name == null ? "" : entity.name);
            }
        }
        setText(TextUtils.join("，", names));
    }
}
