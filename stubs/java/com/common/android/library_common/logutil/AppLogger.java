// Stand-in for the maker's library (not published): tagged error logging.
package com.common.android.library_common.logutil;

import android.util.Log;

public class AppLogger {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
