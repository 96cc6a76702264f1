// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): a rewarded video. Showing it plays
// a placeholder to its end, grants the reward and closes.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindPlaceholderAd;

import java.util.HashMap;

public class WindRewardVideoAd extends WindPlaceholderAd {
    private WindRewardVideoAdListener listener;
    private String currency;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request.placementId);
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void loadAd() {
        WindAdError error = WindAds.checkPlacement(placementId);
        ready = error == null;
        WindAds.post(() -> {
            if (error == null) {
                listener.onRewardAdPreLoadSuccess(placementId);
                listener.onRewardAdLoadSuccess(placementId);
            } else {
                listener.onRewardAdPreLoadFail(placementId);
                listener.onRewardAdLoadError(error, placementId);
            }
        });
    }

    public void show(HashMap<String, String> options) {
        if (!ready) {
            WindAds.post(() -> listener.onRewardAdPlayError(WindAdError.ERROR_SIGMOB_NOT_READY, placementId));
            return;
        }
        ready = false;
        WindAds.post(() -> {
            listener.onRewardAdPlayStart(placementId);
            listener.onRewardAdPlayEnd(placementId);
            listener.onRewardAdRewarded(new WindRewardInfo(true), placementId);
            listener.onRewardAdClosed(placementId);
        });
    }
}
