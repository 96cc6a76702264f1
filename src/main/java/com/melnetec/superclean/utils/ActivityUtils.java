/*
 * Tells whether an activity exists and is neither finishing nor destroyed.
 */
package com.melnetec.superclean.utils;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
