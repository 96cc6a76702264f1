// Stand-in for the Baidu mobads SDK (an ad service, not rebuilt). It serves a plain placeholder
// splash for the ad places in PLACES; others fail. A tap reports a click; the splash dismisses
// itself after three seconds. Callbacks arrive on the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;

public class SplashAd {
    public static final Set<String> PLACES = Collections.singleton("baidu_splash");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private boolean ready;

    public SplashAd(Context context, String adPlaceId, RequestParameters params, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        ready = PLACES.contains(adPlaceId);
        MAIN.post(() -> {
            if (ready) {
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            } else {
                listener.onAdFailed("no ad for place " + adPlaceId);
            }
        });
    }

    public String getECPMLevel() {
        // A fixed eCPM of 100 stands here while an ad is ready; the Baidu SDK reports the bid
        // price of the ad it loaded.
        return ready ? "100" : "";
    }

    public void biddingSuccess(String ecpm) {
        Log.i("BaiduSplash", adPlaceId + " won at " + ecpm);
    }

    public void biddingFail(String reason) {
        Log.i("BaiduSplash", adPlaceId + " lost: " + reason);
    }

    public boolean isReady() {
        return ready;
    }

    public void show(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x2D, 0x8C, 0xF0));
        view.setOnClickListener(v -> listener.onAdClick());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ready = false;
        MAIN.post(listener::onAdPresent);
        view.postDelayed(() -> {
            container.removeView(view);
            listener.onAdDismissed();
        }, 3000);
    }
}
