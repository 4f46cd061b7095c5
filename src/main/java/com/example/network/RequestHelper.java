/*
 * Single shared instance holding a global error listener; getErrorListener returns null until that
 * field holds one.
 */
package com.example.network;

import com.example.network.handler.GlobalErrorListener;

/**
 * 持有全局错误监听，供 ErrorHandleSubscriber 使用。
 */
public class RequestHelper {
    private static final RequestHelper INSTANCE = new RequestHelper();
    private GlobalErrorListener errorListener;

    public static RequestHelper getInstance() {
        return INSTANCE;
    }

    public GlobalErrorListener getErrorListener() {
        return errorListener;
    }
}
