/*
 * Reads and writes the reminder switches through SpHelper, each under its own key and on by
 * default.
 */
package com.melnetec.superclean.utils;

import android.content.Context;

import com.common.android.library_common.util_common.SpHelper;

/**
 * The reminder switches of the settings screen; every reminder is on until switched off.
 */
public class AlertSettings {
    /**
     * These keys are shared by the three getters and setEnabled; setEnabled accepts any key.
     */
    public static final String KEY_BATTERY = "alert_battery_enabled";
    public static final String KEY_TEMPERATURE = "alert_temperature_enabled";
    public static final String KEY_BOOST = "alert_boost_enabled";

    /**
     * A switch that was never written reads as true.
     */
    public static boolean isBatteryAlertEnabled(Context context) {
        return new SpHelper(context).getBoolean(KEY_BATTERY, true);
    }

    public static boolean isTemperatureAlertEnabled(Context context) {
        return new SpHelper(context).getBoolean(KEY_TEMPERATURE, true);
    }

    public static boolean isBoostAlertEnabled(Context context) {
        return new SpHelper(context).getBoolean(KEY_BOOST, true);
    }

    public static void setEnabled(Context context, String key, boolean enabled) {
        new SpHelper(context).put(key, enabled);
    }
}
