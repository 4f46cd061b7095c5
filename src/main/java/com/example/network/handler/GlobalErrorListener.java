/*
 * Callback contract for receiving request errors that subscribers pass on from onError.
 */
package com.example.network.handler;

public interface GlobalErrorListener {
    void handleResponseError(Throwable error);
}
