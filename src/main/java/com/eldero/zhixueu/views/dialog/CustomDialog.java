/*
 * Plain Dialog whose only addition is a constructor that applies a given theme resource.
 */
package com.eldero.zhixueu.views.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定主题的普通对话框。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
