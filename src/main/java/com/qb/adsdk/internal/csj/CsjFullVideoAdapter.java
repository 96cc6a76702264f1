/*
 * Answers the full-video response by playing the shared full-screen video and returning whether it
 * started.
 */
package com.qb.adsdk.internal.csj;

import android.app.Activity;

import com.qb.adsdk.callback.AdFullVideoResponse;

public class CsjFullVideoAdapter extends CsjFullScreenAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse>
        implements AdFullVideoResponse {
    @Override
    public boolean show(Activity activity, AdFullVideoInteractionListener listener) {
        return showVideo(activity, listener);
    }

    @Override
    public boolean show(Activity activity, String scene, AdFullVideoInteractionListener listener) {
        // The scene is written to adInfo before the video plays.
        adInfo.scene = scene;
        return showVideo(activity, listener);
    }
}
