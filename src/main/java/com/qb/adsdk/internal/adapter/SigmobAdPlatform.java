/*
 * Connects the WindAds SDK to the AdPlatform contract. Initialisation splits a combined credential
 * from the vendor config into an app id and an app key. Registration maps four ad type keys to
 * Sigmob adapter constructors. The version and init state are read back from the WindAds shared
 * instance.
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.sigmob.SigmobFullVideoAdapter;
import com.qb.adsdk.internal.sigmob.SigmobInterstitialAdapter;
import com.qb.adsdk.internal.sigmob.SigmobRewardVideoAdapter;
import com.qb.adsdk.internal.sigmob.SigmobSplashAdapter;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

public class SigmobAdPlatform extends AdPlatform {
    public static final String NAME = "sigmob";

    @Override
    public String getAdVersion() {
        return WindAds.getVersion();
    }

    @Override
    public boolean hasAdActivity(String activity) {
        return activity.contains("com.sigmob.windad");
    }

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig vendorCfg, PlatformInitParams initParams) {
        WindAds ad = WindAds.sharedAds();
        // The union app id must split on '#' into exactly two parts, e.g. "123#abc" gives appId
        // 123 and appKey abc; any other count is logged and init is skipped.
        String[] array = vendorCfg.getUnionAppId().split("#");
        if (array.length != 2) {
            QBAdLog.e("sigmob init error，appId is Illegal Argument!");
            return;
        }
        String appId = array[0];
        String appKey = array[1];
        ad.startWithOptions(context, new WindAdOptions(appId, appKey));
    }

    @Override
    public boolean initAdPlatformSuccess() {
        WindAds ad = WindAds.sharedAds();
        // Reads init state from the same shared instance that initActual starts.
        return ad.isInit();
    }

    @Override
    public String platformName() {
        return NAME;
    }

    @Override
    public void registerAdType() {
        registerAdapterFetcher(
                "splash",
                SigmobSplashAdapter::new);
        registerAdapterFetcher(
                "full_video",
                SigmobFullVideoAdapter::new);
        registerAdapterFetcher(
                "interstitial",
                SigmobInterstitialAdapter::new);
        registerAdapterFetcher(
                "reward_video",
                SigmobRewardVideoAdapter::new);
    }
}
