/*
 * Checks how HttpCallback ends a request against the stub backend in three cases: an envelope
 * carrying the token-less code, a failed connection, and a lifecycle that is destroyed first.
 * callback records the outcome in answer, and each test reads it after settle. JUnit builds a new
 * instance for each test, so answer starts at null every time.
 */
package com.melnetec.superclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.common.android.library_common.http.HttpCallback;
import com.common.android.library_common.http.HttpSubscriber;
import com.common.android.library_common.http.LifeCycleEvent;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.HttpResult;
import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import api.ApiRequests;
import entity.ProductListEntity;
import rx.subjects.PublishSubject;

public class NetworkTest extends AppTestBase {
    /**
     * A one-slot holder that the anonymous callback writes into; it stays null until onSuccess or
     * onError runs.
     */
    private final Object[] answer = {null};

    /** Keeps what a request answered: its data or its error. */
    private HttpCallback<Object> callback(MainActivity home) {
        return new HttpCallback<Object>(home) {
            @Override
            protected void onSuccess(Object data) {
                answer[0] = data;
            }

            @Override
            protected void onError(BN_Exception exception) {
                answer[0] = exception;
            }
        };
    }

    private MainActivity home() {
        agreed();
        return start(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    @Test
    public void aMissingTokenReachesOnErrorAndHomeAsksForLoginAgain() {
        MainActivity home = home();
        new SpHelper(home, "USER_INFO").put("token", "t1");
        // Drains the activities home started on its own, so the next call below sees only the one
        // the token error starts.
        while (next(home) != null) {
        }
        HttpResult<Object> envelope = new HttpResult<>();
        envelope.code = HttpResult.CODE_TOKEN_LESS;
        // Feeds the envelope straight to the subscriber without making a request; CODE_TOKEN_LESS
        // must turn into onError with the same code.
        callback(home).onNext(envelope);
        settle();
        assertEquals(HttpResult.CODE_TOKEN_LESS, ((BN_Exception) answer[0]).getCode());
        assertFalse(new SpHelper(home, "USER_INFO").contains("token"));
        assertTrue(next(home).getBooleanExtra("needLogin", false));
    }

    @Test
    public void aRequestThatCannotConnectReachesOnErrorAndHomeShowsTheServerError() {
        MainActivity home = home();
        // Stopping the backend makes the request fail to connect instead of getting an answer.
        backend.stop();
        ApiRequests.getAppConfig(home, callback(home), false, null);
        settle();
        assertEquals(HttpSubscriber.CODE_NETWORK, ((BN_Exception) answer[0]).getCode());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(home.getString(R.string.server_error)));
    }

    @Test
    public void anAnswerForAClosedScreenIsDropped() {
        MainActivity home = home();
        PublishSubject<LifeCycleEvent> lifecycle = PublishSubject.create();
        ApiRequests.listProducts(home, callback(home), false, lifecycle);
        // DESTROY is sent before settle lets the answer arrive, so the callback is never called.
        // The second request uses a subject that sends nothing, and it does deliver its
        // ProductListEntity.
        lifecycle.onNext(LifeCycleEvent.DESTROY);
        settle();
        assertNull(answer[0]);
        ApiRequests.listProducts(home, callback(home), false, PublishSubject.create());
        settle();
        assertTrue(answer[0] instanceof ProductListEntity);
    }
}
