/*
 * A loaded splash ad shown inside a container. Only the form of show that takes a scene answers
 * with a result.
 */
package com.qb.adsdk.callback;

import android.view.ViewGroup;

public interface AdSplashResponse extends AdResponse {
    interface AdSplashInteractionListener extends AdInteractionListener {
    }

    void show(ViewGroup container, AdSplashInteractionListener listener);

    boolean show(ViewGroup container, String scene, AdSplashInteractionListener listener);
}
