/*
 * Base RxJava subscriber that ignores completion and, on error, prints the stack trace and then
 * passes the throwable to the globally registered error listener if one is set.
 */
package com.example.network.handler;

import com.example.network.RequestHelper;

import rx.Subscriber;

public abstract class ErrorHandleSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if(RequestHelper.getInstance().getErrorListener() != null)
            RequestHelper.getInstance().getErrorListener().handleResponseError(e);
    }
}
