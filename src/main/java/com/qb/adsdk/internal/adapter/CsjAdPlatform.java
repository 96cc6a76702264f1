/*
 * Connects the TTAdSdk library to the AdPlatform contract. Initialisation builds a TTAdConfig from
 * the vendor config and the init params, then starts asynchronous init. Only the success callback
 * reports back to the base class through asynInitSuccess. Registration maps each ad type key to
 * the Csj adapter constructor that serves it. The version and init state are read from TTAdSdk on
 * demand.
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.csj.CsjBannerAdapter;
import com.qb.adsdk.internal.csj.CsjDrawFeedAdapter;
import com.qb.adsdk.internal.csj.CsjFullVideoAdapter;
import com.qb.adsdk.internal.csj.CsjInterstitial1Adapter;
import com.qb.adsdk.internal.csj.CsjInterstitialAdapter;
import com.qb.adsdk.internal.csj.CsjMixAdapter;
import com.qb.adsdk.internal.csj.CsjNative2Adapter;
import com.qb.adsdk.internal.csj.CsjNativeAdapter;
import com.qb.adsdk.internal.csj.CsjRewardVideoAdapter;
import com.qb.adsdk.internal.csj.CsjSplashAdapter;

public class CsjAdPlatform extends AdPlatform {

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig cfg, PlatformInitParams params) {
        // App id and name come from the vendor config, and debug and multi-process support follow
        // the init params; every other builder value is fixed.
        final TTAdConfig a = new TTAdConfig.Builder()
                .appId(cfg.getUnionAppId())
                .useTextureView(true)
                .appName(cfg.getAppName())
                .titleBarTheme(-1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(params.isDebug())
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(params.isSupportMultiProcess())
                .build();

        QBAdLog.d("TTAdSdk TTAdSdk.Init thread main ---{}", Looper.myLooper() == Looper.getMainLooper());

        // b is the start time that the success callback subtracts to log init duration, e.g. a
        // start of 1000 and a callback at 1350 logs 350.
        long b = System.currentTimeMillis();
        TTAdSdk.init(context, a, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // The base class is notified before the logging, so the success report does not
                // depend on the getAdVersion call below.
                asynInitSuccess();
                QBAdLog.d("TTAdSdk TTAdSdk.InitCallback debug ---{}", a.isDebug());
                QBAdLog.d("TTAdSdk TTAdSdk.InitCallback version ---{}", getAdVersion());
                QBAdLog.d("TTAdSdk TTAdSdk.InitCallback success ---{}", System.currentTimeMillis() - b);
            }

            @Override
            public void fail(int code, String msg) {
                // Failure is only logged; asynInitSuccess is not called on this path.
                QBAdLog.d("TTAdSdk TTAdSdk.InitCallback fail ---{} {}", code, msg);
            }
        });
    }

    @Override
    public String platformName() {
        return "csj";
    }

    @Override
    public boolean hasAdActivity(String activity) {
        // Matches any activity name containing the TTAdSdk package prefix.
        return activity.contains("com.bytedance.sdk.openadsdk");
    }

    @Override
    public void registerAdType() {

        // Each constructor reference creates a new adapter every time it is invoked.
        registerAdapterFetcher(
                "splash",
                CsjSplashAdapter::new);

        registerAdapterFetcher(
                "interstitial",
                CsjInterstitialAdapter::new);

        registerAdapterFetcher(
                "banner",
                CsjBannerAdapter::new
        );

        registerAdapterFetcher(
                "full_video",
                CsjFullVideoAdapter::new);

        registerAdapterFetcher(
                "draw_feed",
                CsjDrawFeedAdapter::new
        );

        registerAdapterFetcher(
                "native",
                CsjNativeAdapter::new
        );

        registerAdapterFetcher(
                "reward_video",
                CsjRewardVideoAdapter::new
        );

        registerAdapterFetcher(
                "native2",
                CsjNative2Adapter::new
        );

        registerAdapterFetcher(
                "interstitial1",
                CsjInterstitial1Adapter::new);

        // full_video and full_video1 both map to CsjFullVideoAdapter, so either key yields the
        // same adapter type.
        registerAdapterFetcher(
                "full_video1",
                CsjFullVideoAdapter::new);

        registerAdapterFetcher(
                "mix20",
                CsjMixAdapter::new
        );

    }

    @Override
    public String getAdVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public boolean initAdPlatformSuccess() {
        // Asks TTAdSdk directly rather than tracking the callback result in this class.
        return TTAdSdk.isInitSuccess();
    }
}
