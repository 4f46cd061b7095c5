/*
 * Places BaseDialog's window at the screen bottom, set after the base onCreate has built and sized
 * it, so every subclass shows anchored there.
 */
package com.eldero.zhixueu.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

/**
 * 从底部弹出的对话框基类。
 */
public abstract class BottomBaseDialog extends BaseDialog {

    public BottomBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
