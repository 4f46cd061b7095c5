/*
 * Only subclasses NoScrollCategoryListview under this package's name; the two-argument constructor
 * is the one layout inflation calls, so it can be used in XML.
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.eldero.zhixueu.customlayout.NoScrollCategoryListview;

/**
 * 在 ScrollView 中展开全部行的 ListView，同 NoScrollCategoryListview。
 */
public class MyListview extends NoScrollCategoryListview {

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
