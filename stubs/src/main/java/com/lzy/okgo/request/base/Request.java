// Stand-in for the OkGo 3 library: a request with its params, run through OkHttp by execute.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    protected abstract okhttp3.Request build(okhttp3.Request.Builder builder);

    /** The tag that OkGo.cancelTag finds the call by; untagged calls are not cancelled. */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams p) {
        params.urlParamsMap.putAll(p.urlParamsMap);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /**
     * Runs the call on OkHttp's threads and converts there; the result goes to the main looper, posted
     * before OkHttp counts the call as finished. HTTP 404 and 5xx are errors and are not converted.
     */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(build(new okhttp3.Request.Builder().tag(tag))).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (response.code() == 404 || response.code() >= 500) deliver(null, new IOException("HTTP " + response.code() + " " + response.message()));
                    else deliver(callback.convertResponse(response), null);
                } catch (Throwable t) {
                    deliver(null, t);
                } finally {
                    response.close();
                }
            }

            private void deliver(final T body, final Throwable error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) callback.onSuccess(new Response<>(body, null));
                        else callback.onError(new Response<T>(null, error));
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
