// Stand-in for the maker's library class com.common.android.library_common.application.CommonApplication
// (not published): the application base that keeps the application context for the static holders.
package com.common.android.library_common.application;

import android.app.Application;
import android.content.Context;

import com.common.android.library_common.util_common.AppManager;

public class CommonApplication extends Application {
    public static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        registerActivityLifecycleCallbacks(AppManager.getInstance());
    }
}
