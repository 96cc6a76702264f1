// Stand-in for the maker's library (not published): the second logger name the screens use; it writes
// through logutil.LogUtil.
package com.common.android.library_common.util_common;

public class LogUtil {
    public static void log(String msg) {
        com.common.android.library_common.logutil.LogUtil.log(msg);
    }

    public static void debug(String msg) {
        com.common.android.library_common.logutil.LogUtil.debug(msg);
    }

    public static void d(String msg) {
        com.common.android.library_common.logutil.LogUtil.debug(msg);
    }

    public static void error(String msg) {
        com.common.android.library_common.logutil.LogUtil.error(msg);
    }

    public static void e(String msg) {
        com.common.android.library_common.logutil.LogUtil.error(msg);
    }
}
