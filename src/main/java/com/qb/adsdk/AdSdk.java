/*
 * Gives the app a singleton front to the ad SDK. Set-up and status queries are forwarded to
 * AdSdkCore. Its generic load is wrapped into typed calls for splash, full-screen and feed ads.
 * Each load passes the set of ad types the position must have. AdSdkCore checks the position
 * against the policy and answers on the main thread, and these methods cast or wrap that answer
 * into NativeAd, NativeExpressAd or FullScreenAd for the app's own callbacks. showAd chains a
 * full-screen load straight into a show.
 */
package com.qb.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.internal.adapter.AdAdapter;

import java.lang.ref.WeakReference;
import java.util.Collections;

import adcallback.AdCallback;

/**
 * What the app calls: set-up, and loading and showing ads by the app's position ids. Each
 * position's type and platform come from the ad policy.
 */
public class AdSdk {
    /**
     * Called once the background policy fetch has finished, on the main thread. onSuccess means a
     * policy, cached or fresh, is in place, and onFailure means none is.
     */
    public interface InitCallback {
        void onFailure();

        void onSuccess();
    }

    /** A feed ad the app puts into a container. */
    public static class NativeAd {
        /**
         * show passes null as the listener, so the app gets no interaction callbacks through this
         * path.
         */
        final AdNativeExpressResponse response;

        NativeAd(AdNativeExpressResponse response) {
            this.response = response;
        }

        public void show(ViewGroup container) {
            response.show(container, null);
        }
    }

    /** A feed ad rendered by the platform. */
    public static class NativeExpressAd extends NativeAd {
        /**
         * Differs from NativeAd only in its type; loadNativeExpressAd wraps its responses in this
         * class.
         */
        NativeExpressAd(AdNativeExpressResponse response) {
            super(response);
        }
    }

    /** A loaded interstitial, full-screen video or rewarded video. */
    public static class FullScreenAd {
        /**
         * Held as Object because it may be any of the three full-screen response types; show picks
         * one with instanceof.
         */
        private final Object response;

        FullScreenAd(Object response) {
            this.response = response;
        }

        /**
         * Forwards the four common events to the one app listener. Any response that is neither an
         * interstitial nor a full-screen video is handled as a rewarded video, and that video's
         * onVideoComplete and onReward go nowhere.
         */
        public void show(Activity activity, String scene, AdResponse.AdInteractionListener listener) {
            if (response instanceof AdInterstitialResponse) {
                ((AdInterstitialResponse) response).show(activity, scene, new AdInterstitialResponse.AdInterstitialInteractionListener() {
                    @Override public void onAdShow() { listener.onAdShow(); }
                    @Override public void onAdClick() { listener.onAdClick(); }
                    @Override public void onAdDismiss() { listener.onAdDismiss(); }
                    @Override public void onAdShowError(int code, String msg) { listener.onAdShowError(code, msg); }
                });
            } else if (response instanceof AdFullVideoResponse) {
                ((AdFullVideoResponse) response).show(activity, scene, new AdFullVideoResponse.AdFullVideoInteractionListener() {
                    @Override public void onAdShow() { listener.onAdShow(); }
                    @Override public void onAdClick() { listener.onAdClick(); }
                    @Override public void onAdDismiss() { listener.onAdDismiss(); }
                    @Override public void onAdShowError(int code, String msg) { listener.onAdShowError(code, msg); }
                });
            } else {
                ((AdRewarResponse) response).show(activity, scene, new AdRewarResponse.AdRewardInteractionListener() {
                    @Override public void onAdShow() { listener.onAdShow(); }
                    @Override public void onAdClick() { listener.onAdClick(); }
                    @Override public void onAdDismiss() { listener.onAdDismiss(); }
                    @Override public void onAdShowError(int code, String msg) { listener.onAdShowError(code, msg); }
                    @Override public void onVideoComplete() { }
                    @Override public void onReward() { }
                });
            }
        }

        /**
         * True for anything that is not an interstitial, so full-screen video and rewarded video
         * both count.
         */
        public boolean isFullVideo() {
            return !(response instanceof AdInterstitialResponse);
        }
    }

    public interface FullScreenLoadCallback {
        void onLoaded(FullScreenAd ad);

        void onError(int code, String msg);
    }

    public interface SplashLoadCallback {
        void onLoaded(AdSplashResponse splash);

        void onError(int code, String msg);
    }

    public interface NativeLoadCallback {
        void onLoaded(AdNativeExpressResponse response);

        void onError(int code, String msg);
    }

    /**
     * Every call goes through this single instance, and all of its state lives in AdSdkCore except
     * the activity below.
     */
    private static final AdSdk INSTANCE = new AdSdk();
    /**
     * Held weakly so the SDK keeps no finished activity alive. getActivity returns null before
     * setActivity is called and after the activity has been collected.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Calling this again re-applies the cached policy and fetches a new one. The platforms, report
     * handler and attribution helper are created on the first call only.
     */
    public void init(Context context, AdConfig config, InitCallback callback) {
        AdSdkCore.getInstance().init(context, config, callback);
    }

    public String getSdkInfo() {
        return AdSdkCore.getInstance().getSdkInfo();
    }

    /** Whether the ad server counts this user as a member. */
    public boolean isVip() {
        return AdSdkCore.getInstance().isVip();
    }

    /**
     * False until a policy is in place, and whenever the policy turns ads off.
     */
    public boolean isAdOpen() {
        return AdSdkCore.getInstance().isAdOpen();
    }

    /** The activity ads are shown over when the app gives none. */
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }

    /**
     * Passes the SPLASH type set with width 0, so only a position whose policy type is splash
     * loads; the response is cast to AdSplashResponse.
     */
    public void loadSplashAd(Activity activity, String adId, SplashLoadCallback callback) {
        AdSdkCore.getInstance().load(activity, adId, AdSdkCore.SPLASH, 0, new AdSdkCore.LoadCallback() {
            @Override
            public void onLoaded(AdAdapter<?, ?> adapter, Object response) {
                callback.onLoaded((AdSplashResponse) response);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Accepts any type in FULL_SCREEN. The response is wrapped unread into FullScreenAd, which
     * works out its kind when shown.
     */
    public void loadFullScreenAd(Activity activity, String adId, FullScreenLoadCallback callback) {
        AdSdkCore.getInstance().load(activity, adId, AdSdkCore.FULL_SCREEN, 0, new AdSdkCore.LoadCallback() {
            @Override
            public void onLoaded(AdAdapter<?, ?> adapter, Object response) {
                callback.onLoaded(new FullScreenAd(response));
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Accepts positions of type native, native2, banner or draw_feed. widthDp reaches the
     * adapter's ad parameters.
     */
    public void loadNativeExpress(Activity activity, String adId, float widthDp, NativeLoadCallback callback) {
        AdSdkCore.getInstance().load(activity, adId, AdSdkCore.NATIVE, widthDp, new AdSdkCore.LoadCallback() {
            @Override
            public void onLoaded(AdAdapter<?, ?> adapter, Object response) {
                callback.onLoaded((AdNativeExpressResponse) response);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /** Loads a feed ad of the position; every caller asks for one (count 1). */
    public void loadNativeAd(Activity activity, String adId, float widthDp, int count, ads.AdLoadCallback callback) {
        // count is not passed on; the single response becomes a one-item list. On error only the
        // message reaches ads.AdLoadCallback, and the code is dropped.
        loadNativeExpress(activity, adId, widthDp, new NativeLoadCallback() {
            @Override
            public void onLoaded(AdNativeExpressResponse response) {
                callback.onAdLoaded(Collections.singletonList(new NativeAd(response)));
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * Works like loadNativeAd but for adcallback.AdLoadCallback, and wraps the response in
     * NativeExpressAd. count is likewise not passed on, and the error code is dropped.
     */
    public void loadNativeExpressAd(Activity activity, String adId, float widthDp, int count, adcallback.AdLoadCallback callback) {
        loadNativeExpress(activity, adId, widthDp, new NativeLoadCallback() {
            @Override
            public void onLoaded(AdNativeExpressResponse response) {
                callback.onLoaded(Collections.singletonList(new NativeExpressAd(response)));
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * Loads the full-screen ad of a position and shows it at once (every caller passes showNow);
     * the callback hears when it was closed or why it failed.
     */
    public void showAd(Activity activity, String adId, boolean showNow, AdCallback callback) {
        // The show reuses the same activity, and the position id also serves as the scene name.
        loadFullScreenAd(activity, adId, new FullScreenLoadCallback() {
            @Override
            public void onLoaded(FullScreenAd ad) {
                ad.show(activity, adId, new AdResponse.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    // Only the close is reported as finished; show and click events are not
                    // forwarded.
                    @Override
                    public void onAdDismiss() {
                        callback.onAdFinished(adId);
                    }

                    @Override
                    public void onAdShowError(int code, String msg) {
                        callback.onError(adId, code, msg);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // Load errors reach the same onError as show errors, each tagged with the position
                // id.
                callback.onError(adId, code, msg);
            }
        });
    }
}
