package com.melnetec.superclean.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.common.android.library_common.http.LifeCycleEvent;
import com.common.android.library_common.util_ui.AC_Base;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import rx.subjects.PublishSubject;

/**
 * Base of the home screens, the pay screen and the calendar detail. It keeps the activity and a
 * main-thread handler for subclasses, registers them with EventBus while they live, and tells
 * their requests through the lifecycle subject when they are destroyed.
 */
public class AC_Main_Base extends AC_Base {
    protected Context activityContext;
    protected Handler mHandler;
    protected Handler mainHandler;
    protected final PublishSubject<LifeCycleEvent> lifecycleProvider = PublishSubject.create();
    /**
     * The same subject under a second name; subscribers of either get the DESTROY event.
     */
    protected final PublishSubject<LifeCycleEvent> requestLifecycle = lifecycleProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        mHandler = new Handler(Looper.getMainLooper());
        // Both handler fields are one object, so the removal in onDestroy clears posts made
        // through either.
        mainHandler = mHandler;
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // The screen has no @Subscribe method, so there is nothing to deliver to it.
        }
    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy, so subscribers hear it while the screen still exists.
        lifecycleProvider.onNext(LifeCycleEvent.DESTROY);
        EventBus.getDefault().unregister(this);
        // Drops pending posts so none runs on the destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
