/*
 * Shows toasts with MyApplication's Context, so callers without an Activity at hand can use them.
 */
package com.eldero.zhixueu.utils;

import android.widget.Toast;

import com.eldero.zhixueu.MyApplication;

/**
 * 不用传 Context 的提示：showToast 长提示，showToastS 短提示
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showToastS(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
