// Stand-in for the maker's library (not published): keeps the started activities so that the app can
// be closed as a whole. AppExitHelper is another name for it.
package com.common.android.library_common.util_common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void exitApp(Boolean finishAll) {
        if (Boolean.TRUE.equals(finishAll)) {
            for (Activity activity : new ArrayList<>(activities)) {
                activity.finish();
            }
        }
    }

    @Override public void onActivityCreated(Activity a, Bundle b) { activities.add(a); }
    @Override public void onActivityDestroyed(Activity a) { activities.remove(a); }
    @Override public void onActivityStarted(Activity a) { }
    @Override public void onActivityResumed(Activity a) { }
    @Override public void onActivityPaused(Activity a) { }
    @Override public void onActivityStopped(Activity a) { }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
}
