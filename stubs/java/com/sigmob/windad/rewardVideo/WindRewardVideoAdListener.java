// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): rewarded-video events.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;

public interface WindRewardVideoAdListener {
    void onRewardAdClicked(String placementId);

    void onRewardAdClosed(String placementId);

    void onRewardAdLoadError(WindAdError error, String placementId);

    void onRewardAdLoadSuccess(String placementId);

    void onRewardAdPlayEnd(String placementId);

    void onRewardAdPlayError(WindAdError error, String placementId);

    void onRewardAdPlayStart(String placementId);

    void onRewardAdPreLoadFail(String placementId);

    void onRewardAdPreLoadSuccess(String placementId);

    void onRewardAdRewarded(WindRewardInfo info, String placementId);
}
