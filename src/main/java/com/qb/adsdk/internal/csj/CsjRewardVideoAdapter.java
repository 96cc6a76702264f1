/*
 * Loads one rewarded video from TTAdSdk and plays it on show. The network's events go to the app's
 * listener: show, bar click, close, the end of the video, and the reward once it has been checked.
 */
package com.qb.adsdk.internal.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

public class CsjRewardVideoAdapter extends AdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse>
        implements AdRewarResponse {
    /**
     * Set by a successful load and cleared after show, so each loaded video plays at most once.
     */
    private TTRewardVideoAd rewardAd;

    @Override
    public void load() {
        onLoadStart();
        AdSlot slot = new AdSlot.Builder().setCodeId(getAdUnitId()).build();
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadError(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardAd = ad;
                onLoadSuccess(CsjRewardVideoAdapter.this);
            }
        });
    }

    @Override
    public void show(Activity activity, AdRewardInteractionListener listener) {
        // The show event is reported before the checks below, so failed attempts are counted too.
        onShowStart();
        // The missing-ad error is checked before the activity one. For example, a second show
        // after a play finds rewardAd null and reports AD_SHOW_FAIL_NO_OBJECT. The listener must
        // not be null, because every path calls it.
        Err err = rewardAd == null ? Err.AD_SHOW_FAIL_NO_OBJECT
                : !ActivityUtils.isAvailable(activity) ? Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE : null;
        if (err != null) {
            listener.onAdShowError(err.code, "csj-" + err.msg);
            return;
        }
        rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                listener.onAdDismiss();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onRewardVerify(boolean verified, int amount, String name) {
                // onReward is called only when the network has verified the reward. The amount and
                // name are not used, so the app gets no count of what was granted.
                if (verified) {
                    listener.onReward();
                }
            }
        });
        rewardAd.showRewardVideoAd(activity);
        // Cleared right after the video is handed to the activity; if the ad were kept, a later
        // show would try to play a video that has already played.
        rewardAd = null;
    }

    @Override
    public void show(Activity activity, String scene, AdRewardInteractionListener listener) {
        // This stores the scene in adParam.scenes, not in adInfo, and then shows the ad as the
        // form without a scene does.
        adParam.scenes = scene;
        show(activity, listener);
    }
}
