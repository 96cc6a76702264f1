// Stand-in for the maker's library (not published): whether a network is connected.
package com.common.android.library_common.util_common;

import android.content.Context;

import com.common.android.library_common.devDownload.NetworkUtils;

public class NetworkUtil {
    public static boolean isAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
