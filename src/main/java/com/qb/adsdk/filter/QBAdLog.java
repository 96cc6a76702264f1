/*
 * Logs through android.util.Log under one fixed tag. format fills each "{}" in turn with the next
 * argument.
 */
package com.qb.adsdk.filter;

import android.util.Log;

/**
 * The ad SDK's log; d fills "{}" placeholders with its arguments in order.
 */
public class QBAdLog {
    private static final String TAG = "QBAdSdk";
    private static boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String format(String fmt, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int argIndex = 0;
        int at;
        // The loop stops at whichever runs out first, placeholders or arguments. For example,
        // format("a {} b {}", 1) finds "{}" at 2, appends "a 1" and moves from to 4; then argIndex
        // reaches 1, the length of args, so the loop stops. Left-over placeholders stay as they
        // are, and extra arguments are dropped.
        while ((at = fmt.indexOf("{}", from)) >= 0 && argIndex < args.length) {
            sb.append(fmt, from, at).append(args[argIndex++]);
            from = at + 2;
        }
        // Appends the text after the last placeholder that was filled, or the whole fmt if none
        // was filled.
        return sb.append(fmt.substring(from)).toString();
    }

    public static void d(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable t, String msg) {
        Log.e(TAG, msg, t);
    }
}
