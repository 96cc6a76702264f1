/*
 * Shared load and show code for full-screen videos, used by the interstitial and full-video
 * adapters. load gets one video from TTAdSdk and hands the adapter itself on as R. showVideo
 * connects the video's events to the listener and plays the video once.
 */
package com.qb.adsdk.internal.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

/**
 * Pangle full-screen videos, which serve both the interstitial and the full-video types.
 */
public abstract class CsjFullScreenAdapter<L extends AdResponse.AdInteractionListener, R> extends AdAdapter<L, R> {
    private TTFullScreenVideoAd videoAd;

    @Override
    @SuppressWarnings("unchecked")
    public void load() {
        onLoadStart();
        // No size or count is set: only the unit id picks the video.
        AdSlot slot = new AdSlot.Builder().setCodeId(getAdUnitId()).build();
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadError(code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                videoAd = ad;
                // The cast holds because each subclass implements the response type that it passes
                // as R; CsjFullVideoAdapter, for example, implements AdFullVideoResponse.
                onLoadSuccess((R) CsjFullScreenAdapter.this);
            }
        });
    }

    /** Shows the video; false with the listener told why when it cannot. */
    protected boolean showVideo(Activity activity, L listener) {
        onShowStart();
        // The missing-video error is checked before the activity one. The listener must not be
        // null, because every path calls it.
        Err err = videoAd == null ? Err.AD_SHOW_FAIL_NO_OBJECT
                : !ActivityUtils.isAvailable(activity) ? Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE : null;
        if (err != null) {
            listener.onAdShowError(err.code, "csj-" + err.msg);
            return false;
        }
        videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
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

            // Video completion and skipping are not passed on, since the full-video and
            // interstitial listeners have no such callbacks.
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        videoAd.showFullScreenVideoAd(activity);
        // Cleared after showing, so each loaded video plays at most once; a second showVideo
        // reports AD_SHOW_FAIL_NO_OBJECT.
        videoAd = null;
        return true;
    }
}
