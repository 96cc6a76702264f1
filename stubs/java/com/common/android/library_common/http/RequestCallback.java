// Stand-in for the maker's library (not published): the untyped callback of a fire-and-forget request.
package com.common.android.library_common.http;

import android.content.Context;

import com.common.android.library_common.http.bean.BN_Exception;

public abstract class RequestCallback extends HttpSubscriber<Object> {
    public RequestCallback(Context context) {
        super(context);
    }

    protected void onSuccess(Object data) {
    }

    protected void onFailure(BN_Exception exception) {
    }

    @Override
    protected void deliver(Object data) {
        onSuccess(data);
    }

    @Override
    protected void deliverError(BN_Exception exception) {
        onFailure(exception);
    }
}
