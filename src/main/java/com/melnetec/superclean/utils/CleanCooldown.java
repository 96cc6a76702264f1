/*
 * Decides whether each cleaning feature may run again by checking that more than CLEAN_INTERVAL_MS
 * has passed since its last recorded time. Four checks read their timestamp from the "sugarBean"
 * preferences through SpHelper, with a default of 0 so a feature with no stored time is due. The
 * other five take the timestamp from CleanUtils getters. The comparison is strict, so an elapsed
 * time of exactly the interval, or a negative one after the clock moves backwards, reports not
 * due.
 */
package com.melnetec.superclean.utils;

import android.content.Context;

import com.common.android.library_common.util_common.SpHelper;

public class CleanCooldown {

    /**
     * 120,000 ms is 2 minutes.
     */
    public static final long CLEAN_INTERVAL_MS = 120_000L;

    public static boolean isBatteryCleanDue(Context context) {
        long lastTime = new SpHelper(context, "sugarBean").getLong("clean_time_battery", 0L);
        // Example: a stored 1,000,000 and now 1,120,000 give 120,000, which is not greater than
        // the interval, so the result is false. One millisecond later it is true.
        return (System.currentTimeMillis() - lastTime) > CLEAN_INTERVAL_MS;
    }

    public static boolean isNetSpeedCleanDue(Context context) {
        long lastTime = new SpHelper(context, "sugarBean").getLong("clean_time_net_speed", 0L);
        return (System.currentTimeMillis() - lastTime) > CLEAN_INTERVAL_MS;
    }

    public static boolean isTemperatureCleanDue(Context context) {
        long lastTime = new SpHelper(context, "sugarBean").getLong("clean_time_temperature", 0L);
        return (System.currentTimeMillis() - lastTime) > CLEAN_INTERVAL_MS;
    }

    public static boolean isRedPacketCleanDue(Context context) {
        long lastTime = new SpHelper(context, "sugarBean").getLong("clean_time_red_packet", 0L);
        return (System.currentTimeMillis() - lastTime) > CLEAN_INTERVAL_MS;
    }

    public static boolean isJunkCleanDue(Context context) {
        // Same rule, with the timestamp taken from CleanUtils instead of the preferences file.
        return (System.currentTimeMillis() - CleanUtils.getLastCleanTime(context)) > CLEAN_INTERVAL_MS;
    }

    public static boolean isMemoryCleanDue(Context context) {
        long lastTime = CleanUtils.getLastBoostTime(context);
        return (System.currentTimeMillis() - lastTime) > CLEAN_INTERVAL_MS;
    }

    public static boolean isCoolingCleanDue(Context context) {
        long lastTime = CleanUtils.getCoolingCleanTime(context);
        return (System.currentTimeMillis() - lastTime) > CLEAN_INTERVAL_MS;
    }

    public static boolean isPowerCleanDue(Context context) {
        long lastTime = CleanUtils.getPowerCleanTime(context);
        return (System.currentTimeMillis() - lastTime) > CLEAN_INTERVAL_MS;
    }

    public static boolean isWechatCleanDue(Context context) {
        long lastTime = CleanUtils.getWechatCleanTime(context);
        return (System.currentTimeMillis() - lastTime) > CLEAN_INTERVAL_MS;
    }

}
