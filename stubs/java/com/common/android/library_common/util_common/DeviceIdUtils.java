// Stand-in for the maker's library (not published): device ids without a Context argument; all come from
// the Android id of the app's context.
package com.common.android.library_common.util_common;

import com.common.android.library_common.application.CommonApplication;

public class DeviceIdUtils {
    public static String getAndroidId() {
        return AppInfoUtils.getDeviceId(CommonApplication.getContext());
    }

    public static String getSmId() {
        return getAndroidId();
    }

    public static String getRsmId() {
        return getAndroidId();
    }
}
