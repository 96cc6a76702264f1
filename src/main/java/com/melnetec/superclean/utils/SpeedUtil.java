package com.melnetec.superclean.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.common.android.library_common.application.CommonApplication;

import java.util.Random;

/**
 * Figures shown by the battery, network and temperature features.
 */
public class SpeedUtil {
    /**
     * One generator shared by the random figures below.
     */
    private static final Random RANDOM = new Random();
    /**
     * -1 means no reading yet, so the first call returns 0 and only sets the baseline.
     */
    private static long lastBytes = -1;
    private static long lastTime;

    /** How many of the running apps the battery saver puts to sleep: at least 3, at most 12. */
    public static int calcSavePowerAppNum(int runningApps) {
        return Math.max(3, Math.min(12, runningApps));
    }

    /** The speed-up a network boost reports, 10 to 30 percent. */
    public static int randomNetSpeedUp() {
        return 10 + RANDOM.nextInt(21);
    }

    /** A CPU temperature for devices that report none in range: 30 to 42 degrees. */
    public static int randomCpuTemp() {
        return 30 + RANDOM.nextInt(13);
    }

    /** The download speed since the last call, in Mbps. */
    public static synchronized double getCurrentSpeed() {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        double mbps = 0;
        // The first reading, a negative (unsupported) counter or no elapsed time all leave the
        // speed at 0.
        if (bytes >= 0 && lastBytes >= 0 && now > lastTime) {
            // Bytes times 8 gives bits, and dividing by 1000 and by the elapsed milliseconds gives
            // Mbps. For example, 250,000 bytes in 1000 ms is 2,000,000 / 1000 / 1000 = 2.0 Mbps.
            mbps = (bytes - lastBytes) * 8.0 / 1000.0 / (now - lastTime);
        }
        lastBytes = bytes;
        lastTime = now;
        // A counter lower than last time gives a negative difference, which is reported as 0.
        return Math.max(0, mbps);
    }

    /**
     * The standby time the battery saver adds, from the battery level: a fuller battery gains
     * more, 10 to 60 minutes.
     */
    public static String getCurrentTime() {
        Intent battery = CommonApplication.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // With no battery broadcast, or missing extras, the level counts as 50 of 100.
        int level = battery == null ? 50 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 50);
        int scale = battery == null ? 100 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int percent = scale > 0 ? level * 100 / scale : 50;
        // Integer arithmetic: 75 percent gives 45 minutes, and 16 percent gives 9, which is raised
        // to the 10-minute floor.
        return Math.max(10, Math.min(60, percent * 60 / 100)) + "分钟";
    }
}
