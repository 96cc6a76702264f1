// Stand-in for the Umeng analytics SDK (not served by a registry): records its set-up calls in the
// log and remembers whether full initialisation ran.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        Log.i("UMConfigure", "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
        Log.i("UMConfigure", "init " + appKey + " " + channel);
    }

    public static boolean isInit() {
        return initialized;
    }
}
