// Stand-in for the maker's library (not published): the base fragment of the tab and result screens. Its
// inflate and wrap helpers go by several names; setEventBusEnabled registers the fragment with
// EventBus until it is destroyed.
package com.common.android.library_common.fragment.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.common.android.library_common.fragment.FG_BtBase;
import com.common.android.library_common.http.LifeCycleEvent;
import com.common.android.library_common.util_common.SpHelper;

import org.greenrobot.eventbus.EventBus;

import rx.subjects.PublishSubject;

public class FG_Tab extends FG_BtBase {
    protected final PublishSubject<LifeCycleEvent> lifecycle = lifecycleSubject;
    protected SpHelper mSpHelper;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mSpHelper = new SpHelper(context);
    }

    public void setEventBusEnabled(boolean enabled) {
        EventBus bus = EventBus.getDefault();
        if (enabled && !bus.isRegistered(this)) {
            bus.register(this);
        } else if (!enabled && bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    public View inflateView(int layoutRes, ViewGroup container) {
        return inflateLayout(layoutRes, container);
    }

    public View wrapWithTitle(View content, String title) {
        return addTitleBar(content, title);
    }

    public View setupContentView(View content, String title) {
        return addTitleBar(content, title);
    }

    public View attachTitleBar(View content, String title) {
        return addTitleBar(content, title);
    }

    public View wrapContentView(View content, String title) {
        return addTitleBar(content, title);
    }

    public View setupRootView(View content, String title) {
        return addTitleBar(content, title);
    }

    public View createRootView(View content, String title) {
        return addTitleBar(content, title);
    }

    @Override
    public void onDestroy() {
        setEventBusEnabled(false);
        super.onDestroy();
    }
}
