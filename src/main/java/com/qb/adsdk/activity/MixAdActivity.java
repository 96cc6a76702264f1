/*
 * Runs a MixResponseProxy on a screen of its own. start puts the proxy in a static slot, and
 * onCreate takes it from there, because an Intent extra cannot carry the object. onCreate calls
 * attach, initView and show in that order, then forwards resume and destroy to the proxy.
 */
package com.qb.adsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qb.adsdk.R;

/**
 * The screen a mixed ad runs on; the proxy to run is handed over when the screen is started.
 */
public class MixAdActivity extends Activity {
    /**
     * Holds the proxy only between start and the next onCreate; for that time the static field
     * keeps the proxy in memory.
     */
    private static MixResponseProxy pending;
    private MixResponseProxy proxy;

    public static void start(Activity from, MixResponseProxy proxy, String scenario) {
        pending = proxy;
        from.startActivity(new Intent(from, MixAdActivity.class).putExtra("scenario", scenario));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proxy = pending;
        // The slot is emptied right away, so a proxy runs on one screen only and is not kept alive
        // after it is handed over.
        pending = null;
        // No proxy is waiting here when the screen is created without a start call or when it is
        // created again, so there is nothing to show and the screen closes.
        if (proxy == null) {
            finish();
            return;
        }
        setContentView(R.layout.qb_activity_mix);
        proxy.attach(this, getIntent().getStringExtra("scenario"));
        proxy.initView();
        proxy.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (proxy != null) {
            proxy.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (proxy != null) {
            proxy.onDestroy();
        }
    }
}
