/*
 * Answers the interstitial response with the shared full-screen video. Whether it started is not
 * returned, so a failure shows only through the listener.
 */
package com.qb.adsdk.internal.csj;

import android.app.Activity;

import com.qb.adsdk.callback.AdInterstitialResponse;

public class CsjInterstitialAdapter extends CsjFullScreenAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse>
        implements AdInterstitialResponse {
    @Override
    public void show(Activity activity, AdInterstitialInteractionListener listener) {
        showVideo(activity, listener);
    }

    @Override
    public void show(Activity activity, String scene, AdInterstitialInteractionListener listener) {
        // The scene is written to adInfo before the video plays.
        adInfo.scene = scene;
        showVideo(activity, listener);
    }
}
