package com.melnetec.superclean.api;

import android.content.Context;

import com.common.android.library_common.http.HttpSubscriber;
import com.common.android.library_common.http.LifeCycleEvent;
import com.common.android.library_common.http.bean.HttpResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Runs a request on the IO scheduler and hands its envelope to the subscriber on the main thread.
 * When a lifecycle subject is given, the answer is dropped once its screen is destroyed.
 */
public class BaseApi {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> void request(Context context, Observable<HttpResult<T>> observable, HttpSubscriber subscriber,
                                   boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycle) {
        // The request runs on the IO scheduler, and its result is delivered on the main thread.
        Observable<HttpResult<T>> call = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            // The stream completes at the first DESTROY or DESTROY_VIEW, so the subscriber gets no
            // later answer. Without a subject, the answer arrives even after the screen is gone.
            call = call.takeUntil(lifecycle.filter(e -> e == LifeCycleEvent.DESTROY || e == LifeCycleEvent.DESTROY_VIEW));
        }
        call.subscribe(subscriber);
    }
}
