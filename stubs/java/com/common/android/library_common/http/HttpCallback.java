// Stand-in for the maker's library (not published): the typed callback of a request. The error goes to
// onError, whose default passes it to onFailure; neither shows anything by itself.
package com.common.android.library_common.http;

import android.content.Context;

import com.common.android.library_common.http.bean.BN_Exception;

public abstract class HttpCallback<T> extends HttpSubscriber<T> {
    public HttpCallback(Context context) {
        super(context);
    }

    protected abstract void onSuccess(T data);

    protected void onError(BN_Exception exception) {
        onFailure(exception);
    }

    protected void onFailure(BN_Exception exception) {
    }

    @Override
    protected void deliver(T data) {
        onSuccess(data);
    }

    @Override
    protected void deliverError(BN_Exception exception) {
        onError(exception);
    }
}
