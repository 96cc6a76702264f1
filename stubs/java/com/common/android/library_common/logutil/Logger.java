// Stand-in for the maker's library (not published): tagged logging, through LogUtil.
package com.common.android.library_common.logutil;

public class Logger {
    public static void d(String tag, String msg) {
        LogUtil.logWithTag(tag, msg);
    }

    public static void log(String msg) {
        LogUtil.log(msg);
    }
}
