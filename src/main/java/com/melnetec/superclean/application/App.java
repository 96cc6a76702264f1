/*
 * Application subclass that, after the base class's start-up, clears a start-up flag in the
 * sugarBean preferences and watches activity lifecycles to detect returns from the background. A
 * counter of started activities rises on each start and falls on each stop. The start that lifts
 * it from 0 counts as coming to the foreground, and the stop time is recorded when qualifying
 * activities go to the background. On return, if an ad config is stored and more than the
 * configured seconds have passed, LaunchActivity is started over the returning activity with
 * extra_launch_flag set. The class also records the last started activities and holds an app-info
 * list.
 */
package com.melnetec.superclean.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.android.library_common.application.CommonApplication;
import com.common.android.library_common.fragment.utils.CommonConstants;
import com.common.android.library_common.util_common.SpHelper;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.activity.LaunchActivity;
import com.melnetec.superclean.activity.box.DetailActivity;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.ad.BN_AdConfig;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.google.gson.Gson;

import java.util.List;

public class App extends SuperCleanApplication {
    private static final int hotStartDelaySeconds = 60;

    public static boolean isLaunched;

    /**
     * Set after SuperCleanApplication.onCreate, which stores this same object in its own static
     * instance.
     */
    public static App instance;
    /**
     * topActivity is static and holds the last started BaseActivity; otherActivity holds any other
     * started activity. Neither is cleared when that activity stops or is destroyed.
     */
    public Activity otherActivity;
    public static Activity topActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // This is the same preferences file the base class reads AGREE_PRIVATE_FLAG from.
        // STARTUP_FLAG_KEY is reset to false in every process, since no process check guards this
        // code.
        SpHelper spHelper = new SpHelper(CommonApplication.getContext(), "sugarBean");
        spHelper.put(CommonConstants.STARTUP_FLAG_KEY, Boolean.FALSE);
        registerLifecycleCallbacks();
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Both values live in this callback object, one per process. A stopTime of 0 means no
            // qualifying stop yet, so the very first launch never counts as a hot start.
            private int activityCount = 0;
            private long stopTime = 0;

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

                if (activity instanceof BaseActivity) {
                    topActivity = activity;
                } else {
                    otherActivity = activity;
                }

                // Post-increment: the branch runs only for the start that takes the count from 0
                // to 1.
                if (activityCount++ == 0) { // 从后台切换到前台
                    SpHelper spHelper = new SpHelper(CommonApplication.getContext(), CommonConstants.AD_CONFIG_PREFS_NAME);
                    Gson gson = new Gson();
                    String jsonAdConfig = spHelper.getString(CommonConstants.AD_CONFIG_KEY, "");
                    // With no stored config, no hot-start check happens at all.
                    if (!TextUtils.isEmpty(jsonAdConfig)) {
                        BN_AdConfig bnAdConfig = gson.fromJson(jsonAdConfig, BN_AdConfig.class);
                        BN_AdConfig.ParamsBean params = bnAdConfig.getParams();
                        // 15 is the fallback. It is kept when params or f1 is missing or when
                        // either value fails to parse, because the first parse sits in the same
                        // try. For example, time_1 "30" gives 30 seconds, while time_1 "abc"
                        // leaves 15.
                        int delaySecond = 15;
                        try {
                            String time = params.getF1().getTime();
                            Integer.parseInt(time);
                            String time_1 = params.getF1().getTime_1();
                            delaySecond = Integer.parseInt(time_1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Tests the activity being started: an AC_ContainFGBase that is neither
                        // DetailActivity nor LaunchActivity, or a MainActivity while isVip()
                        // holds.
                        if ((!(activity instanceof DetailActivity) &&
                                !(activity instanceof LaunchActivity) &&
                                (activity instanceof AC_ContainFGBase)) ||
                                ((activity instanceof MainActivity) && CleanDataManager.getInstance().isVip())) {
                            long now = System.currentTimeMillis();
                            // Example with delaySecond 15 and a stop at 100000 ms: a return at
                            // 120000 ms gives 20000 > 15000, so LaunchActivity opens. A return at
                            // 110000 ms gives 10000, which is not above 15000, so nothing happens.
                            if (stopTime > 0 && now - stopTime > delaySecond * 1000) {
                                Log.i("DelayLoadAdTag", "hot start");
                                Intent intent = new Intent(activity, LaunchActivity.class);
                                // LaunchActivity is pushed without animation on top of the
                                // returning page, and it receives extra_launch_flag as true on
                                // this path.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtra("extra_launch_flag", true);
                                activity.startActivity(intent);
                            }
                        }

                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // 记录切到后台的时间，用于判断热启动
                if ((--activityCount == 0 &&
                        !(activity instanceof DetailActivity) &&
                        !(activity instanceof LaunchActivity) &&
                        (activity instanceof AC_ContainFGBase)) ||
                        ((activity instanceof MainActivity) && CleanDataManager.getInstance().isVip())) {
                    stopTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Null until setAppInfos is called; the getter and setter pass the reference through
     * unchanged.
     */
    protected List<BN_AppInfo> appInfos;

    public List<BN_AppInfo> getAppInfos() {
        return appInfos;
    }

    public void setAppInfos(List<BN_AppInfo> appInfos) {
        this.appInfos = appInfos;
    }
}
