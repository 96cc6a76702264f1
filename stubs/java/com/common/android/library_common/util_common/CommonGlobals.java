// Stand-in for the maker's library (not published): process-wide values read at start.
package com.common.android.library_common.util_common;

public class CommonGlobals {
    public static boolean startupValue;
}
