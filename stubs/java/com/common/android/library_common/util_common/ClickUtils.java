// Stand-in for the maker's library (not published): a tap throttle: a tap counts only when the last
// counted one is older than the interval. ClickUtil is another name for it.
package com.common.android.library_common.util_common;

import android.os.SystemClock;

public class ClickUtils {
    public static final long INTERVAL = 500;
    public static final long SLOW_INTERVAL = 1000;
    private static long lastClick = -SLOW_INTERVAL;

    static synchronized boolean allow(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < interval) {
            return false;
        }
        lastClick = now;
        return true;
    }

    public static boolean canClick() {
        return allow(INTERVAL);
    }

    public static boolean isNotFastClick() {
        return allow(INTERVAL);
    }

    public static boolean isNotRepeatClick() {
        return allow(INTERVAL);
    }

    public static boolean isClickAllowed() {
        return allow(INTERVAL);
    }
}
