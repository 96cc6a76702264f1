// Stand-in for the maker's library (not published): another name for AppInfoUtils.
package com.common.android.library_common.util_common;

import android.content.Context;

public class AppUtils extends AppInfoUtils {
    public static String getDeviceIdentifier(Context context) {
        return getDeviceId(context);
    }
}
