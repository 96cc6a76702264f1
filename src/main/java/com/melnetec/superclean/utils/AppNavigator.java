package com.melnetec.superclean.utils;

import android.app.Activity;

import com.common.android.library_common.fragment.utils.AdConstants;

/**
 * The steps between a clean animation, its result page and the way back.
 */
public class AppNavigator {
    /**
     * Called once the interstitial is over, whether or not it was a full-screen video.
     */
    public interface CleanResultCallback {
        void onFlowFinished();
    }

    /** Leaves a result page; cleanType tells which clean it showed. */
    public static void navigateBack(Activity activity, int cleanType) {
        // A null activity logs nothing and finishes nothing.
        if (activity != null) {
            StatisticsUtils.onEventValue(StatisticsUtils.JUNK_CLEAN_RESULT_BACK, String.valueOf(cleanType));
            activity.finish();
        }
    }

    /**
     * Shows the result interstitial, then opens the result; without a live activity the result
     * is not opened.
     */
    public static void startResultFlow(Activity activity, int resultType, CleanResultCallback callback) {
        // When the activity is not alive, nothing is logged, no ad is shown and the callback is
        // never called.
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        StatisticsUtils.onEventValue(StatisticsUtils.EVENT_RESULT_PAGE, String.valueOf(resultType));
        // The result opens only through the callback, when the ad's listener fires; callback must
        // not be null, and isFullVideo is not used.
        AdManager.getInstance().showInterstitialAd(activity, AdConstants.INTER_AD_ID, isFullVideo -> callback.onFlowFinished());
    }
}
