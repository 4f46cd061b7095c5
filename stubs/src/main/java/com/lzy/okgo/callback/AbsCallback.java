// Stand-in for the OkGo 3 library: base callback; subclasses call super.onError / super.onFinish.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onError(Response<T> response) {
    }

    @Override
    public void onFinish() {
    }
}
