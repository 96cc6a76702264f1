package com.qb.adsdk.internal.adapter;

import android.content.Context;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.internal.bd.BdSplashAdapter;

/**
 * Registers the Baidu splash adapter under the name bd. The Baidu SDK needs no start of its own:
 * each ad is made with the context and its ad place.
 */
public class BdAdPlatform extends AdPlatform {

    @Override
    public String getAdVersion() {
        return "mobads";
    }

    @Override
    public boolean hasAdActivity(String activity) {
        // Matches any activity whose name contains the Baidu SDK package.
        return activity.contains("com.baidu.mobads");
    }

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig vendorConfig, PlatformInitParams initParams) {
    }

    @Override
    public boolean initAdPlatformSuccess() {
        // Always ready, since initActual has nothing to start.
        return true;
    }

    @Override
    public String platformName() {
        return "bd";
    }

    @Override
    public void registerAdType() {
        // Only splash is served; createAdapter returns null for every other type.
        registerAdapterFetcher("splash", BdSplashAdapter::new);
    }
}
