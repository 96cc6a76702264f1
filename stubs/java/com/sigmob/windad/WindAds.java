// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt). It serves a plain placeholder for
// the placements in PLACEMENTS once started; any other placement fails with the SDK's error.
// Callbacks arrive on the main thread, as the real SDK delivers them.
package com.sigmob.windad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class WindAds {
    public static final Set<String> PLACEMENTS = new HashSet<>(Arrays.asList(
            "sigmob_splash", "sigmob_interstitial", "sigmob_full_video", "sigmob_reward"));
    private static final WindAds SHARED = new WindAds();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private boolean init;

    public static String getVersion() {
        return "4.9.0-standin";
    }

    public static WindAds sharedAds() {
        return SHARED;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        init = options != null && options.appId != null && !options.appId.isEmpty();
        return init;
    }

    public boolean isInit() {
        return init;
    }

    /** The error a load of this placement ends with, or null when the placement is served. */
    public static WindAdError checkPlacement(String placementId) {
        if (!SHARED.init) {
            return WindAdError.ERROR_SIGMOB_NOT_INIT;
        }
        return PLACEMENTS.contains(placementId) ? null : WindAdError.ERROR_SIGMOB_PLACEMENT_NOT_FOUND;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
