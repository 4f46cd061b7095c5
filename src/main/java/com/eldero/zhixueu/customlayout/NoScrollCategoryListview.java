/*
 * Asks to be measured as tall as all of its rows, so inside a scrolling parent every row is shown
 * and the list does not scroll itself.
 */
package com.eldero.zhixueu.customlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：放在 ScrollView 中时按全部行的高度测量，所有行都显示出来。
 */
public class NoScrollCategoryListview extends ListView {

    public NoScrollCategoryListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets ListView add up the height of every row. The value
        // is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
