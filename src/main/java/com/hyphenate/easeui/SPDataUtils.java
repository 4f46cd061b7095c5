/*
 * Passes the key and default unchanged to the other SPDataUtils.get and returns its result; no
 * logic of its own lives here.
 */
package com.hyphenate.easeui;

import android.content.Context;

/**
 * 交给 com.eldero.zhixueu.utils.SPDataUtils 读取 SharedPreferences。
 */
public class SPDataUtils {

    public static Object get(Context context, String key, Object defaultObject) {
        return com.eldero.zhixueu.utils.SPDataUtils.get(context, key, defaultObject);
    }
}
