/*
 * Makes a square FrameLayout by passing the width spec for both dimensions, so the height equals
 * the width the parent allows.
 */
package com.eldero.zhixueu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 正方形的 FrameLayout：高与宽相同（已选图片的方格）。
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
