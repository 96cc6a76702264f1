/*
 * Tells whether an activity exists and is neither finishing nor destroyed.
 */
package com.qb.adsdk.util;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
