package com.melnetec.superclean.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.common.android.library_common.application.CommonApplication;
import com.common.android.library_common.util_common.AppInfoUtils;
import com.qb.adsdk.AdEventTracker;
import com.qb.adsdk.AdSdk;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Ads of the tool screens: feed ads into their containers, and the interstitial that may close
 * the screen after it.
 */
public class AdUtils {
    /** The id the ad platforms credit rewards to: the device id. */
    public static String getAdUserId() {
        return AppInfoUtils.getDeviceId(CommonApplication.getContext());
    }

    /** Shows a feed ad in each container, keyed by its position id. */
    public static void loadAds(Activity activity, HashMap<String, ViewGroup> containers, int style) {
        // With no listener, a failed load only hides its container.
        for (Map.Entry<String, ViewGroup> entry : containers.entrySet()) {
            AdManager.getInstance().showNativeAd(entry.getValue(), entry.getKey(), null);
        }
    }

    /**
     * Shows the position's interstitial in a scene; with finishAfter the screen closes once the
     * ad is gone, whether it showed or not.
     */
    public static void showInterstitial(Activity activity, String adId, String scene, boolean finishAfter) {
        // isFullVideo is not used. The screen closes on dismiss, show error or load failure, but
        // not when the activity is already gone.
        AdManager.getInstance().showInterstitialAd(activity, adId, isFullVideo -> {
            if (finishAfter) {
                activity.finish();
            }
        });
    }

    public static void showInterstitial(Activity activity, String adId, boolean finishAfter) {
        // The position id also serves as the scene.
        showInterstitial(activity, adId, adId, finishAfter);
    }

    /**
     * Shows the feed ad of a list row, loading it once per key; the loaded ad is kept in the cache
     * under the key.
     */
    public static void loadNativeAd(Activity activity, ViewGroup container, HashMap<String, AdNativeExpressResponse> cache, String key) {
        // The tag records which key the container is showing now. A row reused for another key
        // does not get the late ad.
        container.setTag(key);
        AdSdk.getInstance().loadNativeExpress(activity, "l305", 0, new AdSdk.NativeLoadCallback() {
            @Override
            public void onLoaded(AdNativeExpressResponse response) {
                // Cached even when the row has moved on, so the caller can show it from the cache
                // later.
                cache.put(key, response);
                if (key.equals(container.getTag())) {
                    AdManager.showFeed(container, response, null);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /** Reports that a position was reached, for the ad statistics. */
    public static void reportEvent(Activity activity, String adId, Object extra) {
        AdEventTracker.report(adId, AdEventTracker.EVENT_REQUEST);
    }
}
