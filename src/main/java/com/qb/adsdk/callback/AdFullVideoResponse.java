/*
 * A loaded full-screen video. Its show answers whether the video could start, and the second form
 * of show also takes the scene name.
 */
package com.qb.adsdk.callback;

import android.app.Activity;

public interface AdFullVideoResponse extends AdResponse {
    interface AdFullVideoInteractionListener extends AdInteractionListener {
    }

    boolean show(Activity activity, AdFullVideoInteractionListener listener);

    boolean show(Activity activity, String scene, AdFullVideoInteractionListener listener);
}
