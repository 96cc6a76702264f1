package com.melnetec.superclean.utils;

import android.content.Context;

/**
 * Which features the result page may offer; the app config's moduleSwitch can turn one off with
 * "0".
 */
public class FunctionSwitch {
    private static boolean enabled(String key) {
        // A feature is on unless the value is exactly "0"; a missing config or key leaves it on.
        // The context is not used.
        return !"0".equals(FileSizeUtils.getSwitchValue("moduleSwitch", key));
    }

    public static boolean isBigFileCleanEnabled(Context context) {
        return enabled("bigFile");
    }

    public static boolean isApkCleanEnabled(Context context) {
        return enabled("apk");
    }

    public static boolean isBoostEnabled(Context context) {
        return enabled("boost");
    }

    public static boolean isJunkCleanEnabled(Context context) {
        return enabled("junkClean");
    }
}
