package com.qb.adsdk.activity;

import android.app.Activity;

/**
 * What an ad screen of the SDK runs: MixAdActivity gives it the activity and the scene, then
 * calls initView and show, and passes on resume and destroy.
 */
public abstract class MixResponseProxy {
    protected Activity activity;
    protected String scenario;

    /**
     * Package-private so that only MixAdActivity sets these, before initView runs.
     */
    void attach(Activity activity, String scenario) {
        this.activity = activity;
        this.scenario = scenario;
    }

    public void initView() {
    }

    public abstract void show();

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * Does nothing before attach, while there is no activity yet.
     */
    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }
}
