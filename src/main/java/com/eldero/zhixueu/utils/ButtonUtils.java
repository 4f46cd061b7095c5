/*
 * Keeps the last clicked id and time in static fields to flag a repeat click on the same control
 * within one second.
 */
package com.eldero.zhixueu.utils;

public class ButtonUtils {
    private static long lastClickTime;
    private static int lastId;

    //同一个控件 1 秒内再次点击算作重复点击
    public static boolean isFastDoubleClick(int id) {
        long now = System.currentTimeMillis();
        // A click on a different id is never fast, but it still becomes the new reference for the
        // next call.
        boolean fast = id == lastId && now - lastClickTime < 1000;
        lastId = id;
        lastClickTime = now;
        return fast;
    }
}
