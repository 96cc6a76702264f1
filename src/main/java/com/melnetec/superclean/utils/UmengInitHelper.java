/*
 * Wraps Umeng's UMConfigure set-up. preInit registers the app key and channel, configure records
 * the user's consent in AppConfig.isStatisticsEnabled, and init starts the SDK as a phone device.
 */
package com.melnetec.superclean.utils;

import android.content.Context;

import com.common.android.library_common.util_common.AppConfig;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng set-up: preInit before consent, the full init once the user agreed.
 */
public class UmengInitHelper {
    static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    public static void preInit(Context context, String channel, boolean agreed) {
        UMConfigure.preInit(context, APP_KEY, channel);
    }

    public static void configure(String channel, boolean agreed) {
        AppConfig.isStatisticsEnabled = agreed;
    }

    public static void init(Context context, String channel) {
        // The last argument is Umeng's push secret, which is passed empty.
        UMConfigure.init(context, APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
