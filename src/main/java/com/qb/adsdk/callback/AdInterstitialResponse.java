/*
 * A loaded interstitial. Its show returns nothing, so any failure reaches the caller only through
 * the listener's onAdShowError.
 */
package com.qb.adsdk.callback;

import android.app.Activity;

public interface AdInterstitialResponse extends AdResponse {
    interface AdInterstitialInteractionListener extends AdInteractionListener {
    }

    void show(Activity activity, AdInterstitialInteractionListener listener);

    void show(Activity activity, String scene, AdInterstitialInteractionListener listener);
}
