/*
 * Takes each line OkHttp's logging interceptor emits, runs it through MD5Util.unicodeToUTF_8 and
 * hands it to LogUtil.i under the tag HttpLog.
 */
package com.eldero.zhixueu.http;

import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.MD5Util;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        LogUtil.i("HttpLog", MD5Util.unicodeToUTF_8(message));
    }
}
