package com.melnetec.superclean.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.home.BN_AppInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import entity.UserInfo;

/**
 * Sizes of memory and storage read from the device, their formatting, and the pay checks that
 * decide whether a feature needs membership first.
 */
public class FileSizeUtils {
    /**
     * Binary units: 1 KB is 1024 bytes.
     */
    private static final long UNIT = 1024;

    public interface ScanProgressListener {
        void onProgress(float progress, long size);
    }

    public static void init() {
        new DecimalFormat("0.00");
    }

    /** Binary units with two decimals and no blank, for example "1.50KB" or "5.00MB". */
    public static String formatSize(Context context, long size) {
        // Sizes below 1024 are shown as whole bytes; a negative size shows as 0B.
        if (size < UNIT) {
            return Math.max(size, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int index = -1;
        // For example, 1536 gives 1.50KB and 5,242,880 gives 5.00MB; division stops at TB, so 2048
        // TB stays 2048.00TB.
        do {
            value /= UNIT;
            index++;
        } while (value >= UNIT && index < units.length - 1);
        return new DecimalFormat("0.00").format(value) + units[index];
    }

    public static String formatFileSizeReplaceBlank(Context context, long size) {
        return formatSize(context, size).replace(" ", "");
    }

    /** Like formatSize with one decimal. */
    public static String formatShortFileSize(Context context, long size) {
        String full = formatSize(context, size);
        int dot = full.indexOf('.');
        // The second decimal is cut, not rounded: "1.58KB" gives "1.5KB"; without a '.', the text
        // comes back whole.
        return dot < 0 ? full : full.substring(0, dot + 2) + full.substring(dot + 3);
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    public static long getTotalRam(Context context) {
        // RAM values are in bytes, as ActivityManager reports them.
        return memoryInfo(context).totalMem;
    }

    public static long getAvailableRam(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getUsedRam(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info.totalMem - info.availMem;
    }

    /**
     * Storage values are in bytes and refer to the data partition.
     */
    public static long getTotalRom() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getAvailableRom() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getUsedRom() {
        return getTotalRom() - getAvailableRom();
    }

    public static int getRunningAppNum(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list counts as 0.
        return processes == null ? 0 : processes.size();
    }

    /**
     * The user's apps with their installed size; progress runs to 1 with the running total of the
     * sizes.
     */
    public static List<BN_AppInfo> scanInstalledApps(Activity activity, ScanProgressListener listener) {
        PackageManager pm = activity.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<BN_AppInfo> apps = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < packages.size(); i++) {
            ApplicationInfo info = packages.get(i).applicationInfo;
            // System apps are skipped; cacheSize holds the length of the APK file, not a cache.
            if (info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                BN_AppInfo app = new BN_AppInfo();
                app.setPackageName(info.packageName);
                app.setAppName(String.valueOf(info.loadLabel(pm)));
                app.setIcon(info.loadIcon(pm));
                app.setPath(info.sourceDir);
                app.cacheSize = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
                total += app.cacheSize;
                apps.add(app);
            }
            if (listener != null) {
                // Progress counts every package, skipped ones included, so it reaches 1 at the
                // last; the 3rd of 120 gives 0.025. With no packages the listener is never called.
                listener.onProgress((i + 1f) / packages.size(), total);
            }
        }
        return apps;
    }

    /** The color between two colors for a percent of 0 to 100. */
    public static int getColorForPercent(float percent, int startColor, int endColor) {
        // The percent is clamped: 150 gives 1 and -10 gives 0.
        return evaluateColor(Math.max(0f, Math.min(1f, percent / 100f)), startColor, endColor);
    }

    public static int evaluateColor(float fraction, int startColor, int endColor) {
        // Each channel is mixed on its own; fraction 0.5 from 0xFF000000 to 0xFFFFFFFF gives
        // 0xFF7F7F7F, since 127.5 is cut to 127.
        int a = (int) (((startColor >> 24) & 0xff) + fraction * (((endColor >> 24) & 0xff) - ((startColor >> 24) & 0xff)));
        int r = (int) (((startColor >> 16) & 0xff) + fraction * (((endColor >> 16) & 0xff) - ((startColor >> 16) & 0xff)));
        int g = (int) (((startColor >> 8) & 0xff) + fraction * (((endColor >> 8) & 0xff) - ((startColor >> 8) & 0xff)));
        int b = (int) ((startColor & 0xff) + fraction * ((endColor & 0xff) - (startColor & 0xff)));
        // An alpha of 128 or more sets the sign bit, as Android color ints do.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** A value of the app config: config[module] is a JSON object kept as a string. */
    public static String getSwitchValue(String module, String key) {
        try {
            // Any parse failure gives "".
            JSONObject config = new JSONObject(CleanDataManager.getInstance().getConfigJson());
            // A module stored as a JSON object rather than a string also works, since optString
            // returns its JSON text; a missing key gives "".
            return new JSONObject(config.optString(module, "{}")).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The paid features are open to a member: a permanent member, or one whose membership started
     * and has not expired.
     */
    public static boolean isNotVip() {
        UserInfo user = CleanDataManager.getInstance().getUserEntity();
        // No cached user counts as not a member.
        if (user == null) {
            return true;
        }
        boolean member = user.isPermanent || (!TextUtils.isEmpty(user.startDateTime) && !user.isExpired);
        return !member;
    }

    /** The paywall stands before a user who is not a member. */
    public static boolean isPayEnabled() {
        return isNotVip();
    }

    /** Whether every permission the fix list offers is granted. */
    public static boolean isAllFixed() {
        // Storage, usage access and notification listener must all be granted.
        return PermissionHelper.instance.isAllGranted();
    }

    /**
     * The app config's moduleSwitch.scopedStorage = "1" makes the scan skip Android/data, so no
     * folder grant is asked for.
     */
    public static boolean isScopedStorageEnabled() {
        // Only the exact text "1" turns this on; a missing config or key leaves it off.
        return "1".equals(getSwitchValue("moduleSwitch", "scopedStorage"));
    }

    public static String readFileContent(String assetName, Context context) {
        // The whole asset is read as UTF-8; any failure gives "{}", so callers can always parse
        // the result as JSON.
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return "{}";
        }
    }
}
