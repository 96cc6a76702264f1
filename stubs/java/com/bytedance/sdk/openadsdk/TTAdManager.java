// Stand-in for the Pangle (TTAdSdk) ad SDK (an ad service, not rebuilt): the SDK's entry object.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public String getSDKVersion() {
        // Fixed here, unlike the real SDK.
        return "5.9.0-standin";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
