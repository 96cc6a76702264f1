package com.qb.report;

import android.content.Context;
import android.provider.Settings;

/**
 * Device ids for attribution. The app reads neither the IMEI, which needs a privileged
 * permission, nor an OAID, which needs a vendor SDK; only the Android id is there.
 */
public class DeviceConfigure {
    /**
     * Always null, so callers must cope with a missing IMEI.
     */
    public static String getImei(Context context) {
        return null;
    }

    /**
     * Always null.
     */
    public static String getOaid() {
        return null;
    }

    /**
     * Null when the device has no such setting.
     */
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
