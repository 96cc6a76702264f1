// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): a splash ad. Its placeholder is a
// plain "广告" view in the container; a tap on it reports a click, and it closes itself after
// three seconds.
package com.sigmob.windad.Splash;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindPlaceholderAd;

public class WindSplashAD extends WindPlaceholderAd {
    public static final long SHOW_MILLIS = 3000;
    private final WindSplashADListener listener;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        super(request.placementId);
        this.listener = listener;
    }

    public void loadAd() {
        WindAdError error = WindAds.checkPlacement(placementId);
        ready = error == null;
        WindAds.post(() -> {
            if (error == null) {
                listener.onSplashAdLoadSuccess(placementId);
            } else {
                listener.onSplashAdLoadFail(error, placementId);
            }
        });
    }

    public void show(ViewGroup container) {
        if (!ready) {
            WindAds.post(() -> listener.onSplashAdShowError(WindAdError.ERROR_SIGMOB_NOT_READY, placementId));
            return;
        }
        TextView view = new TextView(container.getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x30, 0x6E, 0xC8));
        view.setOnClickListener(v -> listener.onSplashAdClick(placementId));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindAds.post(() -> listener.onSplashAdShow(placementId));
        view.postDelayed(() -> {
            container.removeView(view);
            listener.onSplashAdClose(placementId);
        }, SHOW_MILLIS);
    }
}
