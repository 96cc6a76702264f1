/*
 * Builds the extra fields that go with every report log: a copy of the core's request headers,
 * with the app's package name added to that copy.
 */
package com.qb.adsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields every log of the SDK's report stream carries.
 */
public class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getReportConfig(Context context) {
        Map<String, String> config = new HashMap<>(AdSdkCore.getInstance().getRequestHeaders());
        // The package name is added after the headers are copied, so it replaces any header
        // already named package.
        config.put("package", context.getPackageName());
        return config;
    }
}
