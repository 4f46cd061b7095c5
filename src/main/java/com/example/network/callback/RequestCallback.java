/*
 * OkGo callback base that parses each response into the subclass's type argument and shows a short
 * toast on any error.
 */
package com.example.network.callback;

import android.widget.Toast;

import com.eldero.zhixueu.MyApplication;
import com.example.network.exception.ResultException;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调：按子类的泛型参数用 JsonConvert 解析；出错时提示服务端的信息或网络错误。
 */
public abstract class RequestCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Reads T from the direct superclass, so the immediate subclass must name a concrete type,
        // e.g. new RequestCallback<BaseResponse<String>>() {}.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new JsonConvert<T>(type).convertResponse(response);
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Throwable e = response.getException();
        // A ResultException supplies the server's message; any other failure gets the generic
        // network text.
        String msg = e instanceof ResultException ? ((ResultException) e).getErrorMessage() : "网络连接失败，请稍后重试";
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
