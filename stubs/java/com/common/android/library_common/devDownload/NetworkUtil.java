// Stand-in for the maker's library class com.common.android.library_common.devDownload.NetworkUtil
// (not published): the same network check as NetworkUtils.
package com.common.android.library_common.devDownload;

import android.content.Context;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
