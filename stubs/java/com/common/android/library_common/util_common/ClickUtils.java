// Stand-in for the maker's library (not published): tap throttles: a tap counts only when the last
// one that its throttle counted is older than the interval. ClickUtil is another name for them.
package com.common.android.library_common.util_common;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class ClickUtils {
    public static final long INTERVAL = 500;
    public static final long SLOW_INTERVAL = 1000;
    /** The last counted tap of each throttle, by its name. */
    private static final Map<String, Long> lastClicks = new HashMap<>();

    static synchronized boolean allow(String throttle, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(throttle);
        if (last != null && now - last < interval) {
            return false;
        }
        lastClicks.put(throttle, now);
        return true;
    }

    public static boolean canClick() {
        return allow("canClick", INTERVAL);
    }

    public static boolean isNotFastClick() {
        return allow("isNotFastClick", INTERVAL);
    }

    public static boolean isNotRepeatClick() {
        return allow("isNotRepeatClick", INTERVAL);
    }

    public static boolean isClickAllowed() {
        return allow("isClickAllowed", INTERVAL);
    }
}
