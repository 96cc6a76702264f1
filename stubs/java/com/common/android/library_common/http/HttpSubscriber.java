// Stand-in for the maker's library (not published): receives a request's envelope on the main thread,
// unwraps it and hands the data or the error on, keeping the error's text in NetworkStatus. Token
// failures and network failures are also posted as ET_TokenLogic for the screens that handle them.
package com.common.android.library_common.http;

import android.content.Context;

import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.http.bean.HttpResult;
import com.common.android.library_common.util_common.NetworkStatus;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public abstract class HttpSubscriber<T> extends Subscriber<HttpResult<T>> {
    public static final int CODE_NETWORK = -1;
    protected final Context mContext;

    public HttpSubscriber(Context context) {
        mContext = context;
    }

    @Override
    public void onNext(HttpResult<T> result) {
        onResult(result);
    }

    @Override
    public void onError(Throwable e) {
        onThrowable(e);
    }

    @Override
    public void onCompleted() {
    }

    public void onResult(HttpResult<T> result) {
        if (result == null) {
            fail(new BN_Exception(CODE_NETWORK, "empty response"));
        } else if (result.isSuccess()) {
            deliver(result.data);
        } else {
            if (result.code == HttpResult.CODE_TOKEN_INVALID || result.code == HttpResult.CODE_TOKEN_LESS) {
                int taskId = result.code == HttpResult.CODE_TOKEN_INVALID
                        ? ET_TokenLogic.TASKID_TOKEN_INVALIDE : ET_TokenLogic.TASKID_TOKEN_LESS;
                EventBus.getDefault().post(new ET_TokenLogic(taskId, result.msg));
            }
            fail(new BN_Exception(result.code, result.msg));
        }
    }

    public void onThrowable(Throwable e) {
        String desc = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
        EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_NETWORK_INVALIDE, desc));
        fail(new BN_Exception(CODE_NETWORK, desc));
    }

    /** Hands the error on and keeps its text as the last network error. */
    private void fail(BN_Exception exception) {
        NetworkStatus.errorText = exception.getErrorDesc();
        deliverError(exception);
    }

    protected abstract void deliver(T data);

    protected abstract void deliverError(BN_Exception exception);
}
