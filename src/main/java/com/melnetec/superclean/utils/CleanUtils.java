/*
 * Each call builds a new SpHelper over the app's default store, so methods share state only
 * through the stored keys. Getters return 0 for a key that was never written. Junk and file cleans
 * add to the running total, but boosts do not.
 */
package com.melnetec.superclean.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.activity.apk.PhoneApkManagerActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * What the clean features did last, kept in the app's store: when each ran and how much it
 * cleaned, the running total, and the junk the last scan found.
 */
public class CleanUtils {
    /**
     * These key names identify the stored values, so renaming one loses whatever was saved under
     * the old name.
     */
    static final String KEY_JUNK_TIME = "clean_time_phone_clean";
    static final String KEY_JUNK_SIZE = "clean_size_phone_clean";
    static final String KEY_JUNK_COUNT = "clean_count_phone_clean";
    static final String KEY_TOTAL_SIZE = "clean_size_total";
    static final String KEY_BOOST_TIME = "clean_time_phone_boost";
    static final String KEY_BOOST_PERCENT = "clean_percent_phone_boost";
    static final String KEY_BOOST_APPS = "clean_apps_phone_boost";
    static final String KEY_BIG_FILE_TIME = "clean_time_big_file";
    static final String KEY_BIG_FILE_SIZE = "clean_size_big_file";
    static final String KEY_APK_TIME = "clean_time_apk";
    static final String KEY_APK_SIZE = "clean_size_apk";
    /**
     * Holds the junk size found by the last scan, not an amount that was cleaned.
     */
    static final String KEY_PENDING_JUNK = "junk_size_pending";

    private static SpHelper sp(Context context) {
        return new SpHelper(context);
    }

    public static void recordCleanTime(Context context) {
        sp(context).putLong(KEY_JUNK_TIME, System.currentTimeMillis());
    }

    /**
     * The size replaces the last junk size and is also added to the total. For example, cleans of
     * 100 and then 50 leave a junk size of 50 and a total of 150.
     */
    public static void recordCleanSize(Context context, long size) {
        sp(context).putLong(KEY_JUNK_SIZE, size);
        addToTotal(context, size);
    }

    public static void recordCleanCount(Context context) {
        // The count starts at 0 when it was never stored, so the first call stores 1.
        sp(context).putInt(KEY_JUNK_COUNT, sp(context).getInt(KEY_JUNK_COUNT, 0) + 1);
    }

    /** Records a boost: how many apps it stopped and by how many percent memory use fell. */
    public static void recordBoost(Context context, int appCount, int percent) {
        SpHelper sp = sp(context);
        sp.putLong(KEY_BOOST_TIME, System.currentTimeMillis());
        sp.putInt(KEY_BOOST_APPS, appCount);
        sp.putInt(KEY_BOOST_PERCENT, percent);
    }

    private static void addToTotal(Context context, long size) {
        sp(context).putLong(KEY_TOTAL_SIZE, sp(context).getLong(KEY_TOTAL_SIZE, 0) + size);
    }

    private static boolean isApkClean(Activity activity) {
        return PhoneApkManagerActivity.Companion.isPhoneApkManager(activity);
    }

    /** Marks the start of a big-file or APK clean, by the screen that runs it. */
    public static void prepareClean(Activity activity) {
        if (activity != null) {
            // Only the APK manager screen writes the APK key; every other activity stamps the
            // big-file time.
            sp(activity).putLong(isApkClean(activity) ? KEY_APK_TIME : KEY_BIG_FILE_TIME, System.currentTimeMillis());
        }
    }

    /** Records what a big-file or APK clean deleted. */
    public static void cleanFiles(Activity activity, long size) {
        if (activity != null) {
            // Uses the same screen test as prepareClean, so the size lands under the same feature
            // as the start time.
            sp(activity).putLong(isApkClean(activity) ? KEY_APK_SIZE : KEY_BIG_FILE_SIZE, size);
            addToTotal(activity, size);
        }
    }

    public static void saveJunkSize(Context context, long size) {
        // A null context stores nothing.
        if (context != null) {
            sp(context).putLong(KEY_PENDING_JUNK, size);
        }
    }

    /**
     * This and saveScannedGarbageSize write the same key as saveJunkSize, so the last of the three
     * calls wins.
     */
    public static void saveRubbishSize(Context context, long size) {
        saveJunkSize(context, size);
    }

    public static void saveScannedGarbageSize(Context context, long size) {
        saveJunkSize(context, size);
    }

    public static long getGarbageSize(Context context) {
        return sp(context).getLong(KEY_PENDING_JUNK, 0);
    }

    public static boolean hasCleanPermission(Context context) {
        // Both read and write storage must be granted; a null context gives false.
        return context != null && EasyPermissions.hasPermissions(context,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static long getTotalCleanSize(Context context) {
        return sp(context).getLong(KEY_TOTAL_SIZE, 0);
    }

    public static long getCleanedJunkSize(Context context) {
        return sp(context).getLong(KEY_JUNK_SIZE, 0);
    }

    public static long getCleanedBigFileSize(Context context) {
        return sp(context).getLong(KEY_BIG_FILE_SIZE, 0);
    }

    public static long getCleanedApkSize(Context context) {
        return sp(context).getLong(KEY_APK_SIZE, 0);
    }

    public static long getLastCleanTime(Context context) {
        return sp(context).getLong(KEY_JUNK_TIME, 0);
    }

    public static long getLastBoostTime(Context context) {
        return sp(context).getLong(KEY_BOOST_TIME, 0);
    }

    public static long getBigFileCleanTime(Context context) {
        return sp(context).getLong(KEY_BIG_FILE_TIME, 0);
    }

    public static long getApkCleanTime(Context context) {
        return sp(context).getLong(KEY_APK_TIME, 0);
    }

    /**
     * This and the two getters below read keys that no constant here names and no method in this
     * class writes.
     */
    public static long getCoolingCleanTime(Context context) {
        return sp(context).getLong("clean_time_temperature", 0);
    }

    public static long getPowerCleanTime(Context context) {
        return sp(context).getLong("clean_time_battery", 0);
    }

    public static long getWechatCleanTime(Context context) {
        return sp(context).getLong("clean_time_wechat", 0);
    }

    public static int getBoostPercent(Context context) {
        return sp(context).getInt(KEY_BOOST_PERCENT, 0);
    }

    public static int getCleanedAppCount(Context context) {
        return sp(context).getInt(KEY_BOOST_APPS, 0);
    }

    /** The last junk clean as a percent of the device's storage. */
    public static double getSavedPercent(Context context) {
        long total = FileSizeUtils.getTotalRom();
        // The multiply by 100.0 works in double, so small fractions survive. For example, 2 GB
        // cleaned of 64 GB gives 3.125. A total of 0 or less returns 0 and avoids dividing by
        // zero.
        return total <= 0 ? 0 : getCleanedJunkSize(context) * 100.0 / total;
    }

    /**
     * This and getTotalSize return the same total storage and ignore the context.
     */
    public static long getStorageSize(Context context) {
        return FileSizeUtils.getTotalRom();
    }

    public static long getTotalSize(Context context) {
        return FileSizeUtils.getTotalRom();
    }

    public static long getFreeSpace(Context context) {
        return FileSizeUtils.getAvailableRom();
    }
}
