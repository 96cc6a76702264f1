package com.melnetec.superclean.utils;

import android.content.res.Resources;

public class ScreenUtil {
    /** The status bar height of the system theme, in pixels. */
    public static int getStatusBarHeight() {
        // System resources give the platform's value, unaffected by the app's own resources; a
        // missing id gives 0.
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
