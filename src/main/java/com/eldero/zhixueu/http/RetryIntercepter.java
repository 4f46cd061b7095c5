/*
 * OkHttp interceptor that re-sends the same request until it gets a 2xx or has retried maxRetry
 * times, so at most maxRetry + 1 attempts are made. The last response, or the last IOException, is
 * passed back as is.
 */
package com.eldero.zhixueu.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求失败（连接异常或非 2xx）时最多再重试 maxRetry 次
 */
public class RetryIntercepter implements Interceptor {
    private final int maxRetry;

    public RetryIntercepter(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        for (int retry = 0; ; retry++) {
            try {
                Response response = chain.proceed(request);
                // With maxRetry 2, attempts run at retry 0, 1 and 2. The third response is
                // returned even if it is not 2xx.
                if (response.isSuccessful() || retry >= maxRetry) {
                    return response;
                }
                // The unsuccessful response is closed to free its connection before proceed is
                // called again.
                response.close();
            } catch (IOException e) {
                if (retry >= maxRetry) {
                    throw e;
                }
            }
        }
    }
}
