/*
 * One shared Gson instance, reused for every parse and serialize call, behind two static wrappers.
 */
package com.eldero.zhixueu.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String bean2json(Object bean) {
        return GSON.toJson(bean);
    }
}
