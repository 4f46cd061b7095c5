/*
 * Reads colors, pixel dimensions and strings from resources through the application context, so
 * callers need no Context.
 */
package com.eldero.zhixueu.utils;

import android.support.v4.content.ContextCompat;

import com.eldero.zhixueu.MyApplication;

public class ResourceUtil {

    public static int getColor(int id) {
        return ContextCompat.getColor(MyApplication.getContext(), id);
    }

    public static int getDimenPixel(int id) {
        return MyApplication.getContext().getResources().getDimensionPixelSize(id);
    }

    public static String getString(int id) {
        return MyApplication.getContext().getString(id);
    }

    /**
     * args fill the string resource's format placeholders, as with Context.getString and format
     * arguments.
     */
    public static String getString(int id, Object... args) {
        return MyApplication.getContext().getString(id, args);
    }
}
