/*
 * Sets up the application: it keeps the application context in a static field and installs an
 * OkHttp client in OkGo that adds the saved login token to each request.
 */
package com.eldero.zhixueu;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.eldero.zhixueu.utils.AccountUtils;
import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyApplication extends Application {
    /**
     * Set in onCreate and null before then; it is the application context, not an activity.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // 每个请求都在请求头 tk 中带上登录时保存的 token
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The token is read on every request rather than once, so a token saved after
                // login applies to later requests without rebuilding the client.
                AccountUtils.getInstance(context);
                String tk = AccountUtils.getToken();
                Request request = chain.request();
                // TextUtils.isEmpty covers both null and "", and in either case the request goes
                // out unchanged; header() replaces any existing tk value.
                if (!TextUtils.isEmpty(tk)) request = request.newBuilder().header("tk", tk).build();
                return chain.proceed(request);
            }
        }).build();
        OkGo.getInstance().setOkHttpClient(client);
    }
}
