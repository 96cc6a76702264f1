/*
 * A loaded rewarded ad. Besides the common events, its listener hears when the video plays to its
 * end and when the reward is granted.
 */
package com.qb.adsdk.callback;

import android.app.Activity;

public interface AdRewarResponse extends AdResponse {
    interface AdRewardInteractionListener extends AdInteractionListener {
        void onVideoComplete();

        void onReward();
    }

    void show(Activity activity, AdRewardInteractionListener listener);

    void show(Activity activity, String scene, AdRewardInteractionListener listener);
}
