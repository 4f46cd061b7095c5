// Stand-in for the OkGo 3 library: the result callback, called on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

public interface Callback<T> extends Converter<T> {
    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
