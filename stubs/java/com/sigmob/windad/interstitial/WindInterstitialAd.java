// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): an interstitial or full-screen
// video. Showing it plays a placeholder that ends and closes at once.
package com.sigmob.windad.interstitial;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindPlaceholderAd;

import java.util.HashMap;

public class WindInterstitialAd extends WindPlaceholderAd {
    private WindInterstitialAdListener listener;

    public WindInterstitialAd(WindInterstitialAdRequest request) {
        super(request.placementId);
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindAdError error = WindAds.checkPlacement(placementId);
        ready = error == null;
        WindAds.post(() -> {
            if (error == null) {
                listener.onInterstitialAdPreLoadSuccess(placementId);
                listener.onInterstitialAdLoadSuccess(placementId);
            } else {
                listener.onInterstitialAdPreLoadFail(placementId);
                listener.onInterstitialAdLoadError(error, placementId);
            }
        });
    }

    public void show(HashMap<String, String> options) {
        if (!ready) {
            WindAds.post(() -> listener.onInterstitialAdPlayError(WindAdError.ERROR_SIGMOB_NOT_READY, placementId));
            return;
        }
        ready = false;
        WindAds.post(() -> {
            listener.onInterstitialAdPlayStart(placementId);
            listener.onInterstitialAdPlayEnd(placementId);
            listener.onInterstitialAdClosed(placementId);
        });
    }
}
