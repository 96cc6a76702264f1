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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adcallback.AdCallback;

/**
 * What the app calls: set-up, and loading and showing ads by the app's position ids. Each
 * position's type and platform come from the ad policy.
 */
public class AdSdk {
    public interface InitCallback {
        void onFailure();

        void onSuccess();
    }

    /** A feed ad the app puts into a container. */
    public static class NativeAd {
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
        NativeExpressAd(AdNativeExpressResponse response) {
            super(response);
        }
    }

    /** A loaded interstitial, full-screen video or rewarded video. */
    public static class FullScreenAd {
        private final Object response;

        FullScreenAd(Object response) {
            this.response = response;
        }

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

    private static final AdSdk INSTANCE = new AdSdk();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static AdSdk getInstance() {
        return INSTANCE;
    }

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

    /** Loads count feed ads of the position, one request each. */
    public void loadNativeAd(Activity activity, String adId, float widthDp, int count, ads.AdLoadCallback callback) {
        loadFeeds(activity, adId, widthDp, count, new NativeLoadCallback() {
            final List<NativeAd> loaded = new ArrayList<>();

            @Override
            public void onLoaded(AdNativeExpressResponse response) {
                loaded.add(new NativeAd(response));
                if (loaded.size() == Math.max(1, count)) {
                    callback.onAdLoaded(loaded);
                }
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(msg);
            }
        });
    }

    public void loadNativeExpressAd(Activity activity, String adId, float widthDp, int count, adcallback.AdLoadCallback callback) {
        loadFeeds(activity, adId, widthDp, count, new NativeLoadCallback() {
            final List<NativeExpressAd> loaded = new ArrayList<>();

            @Override
            public void onLoaded(AdNativeExpressResponse response) {
                loaded.add(new NativeExpressAd(response));
                if (loaded.size() == Math.max(1, count)) {
                    callback.onLoaded(Collections.unmodifiableList(loaded));
                }
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(msg);
            }
        });
    }

    private void loadFeeds(Activity activity, String adId, float widthDp, int count, NativeLoadCallback callback) {
        boolean[] failed = {false};
        for (int i = 0; i < Math.max(1, count); i++) {
            loadNativeExpress(activity, adId, widthDp, new NativeLoadCallback() {
                @Override
                public void onLoaded(AdNativeExpressResponse response) {
                    if (!failed[0]) {
                        callback.onLoaded(response);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (!failed[0]) {
                        failed[0] = true;
                        callback.onError(code, msg);
                    }
                }
            });
        }
    }

    /**
     * Loads the full-screen ad of a position and, with showNow, shows it at once; the callback
     * hears when it was closed or why it failed.
     */
    public void showAd(Activity activity, String adId, boolean showNow, AdCallback callback) {
        loadFullScreenAd(activity, adId, new FullScreenLoadCallback() {
            @Override
            public void onLoaded(FullScreenAd ad) {
                if (!showNow) {
                    return;
                }
                ad.show(activity, adId, new AdResponse.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                    }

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
                callback.onError(adId, code, msg);
            }
        });
    }
}
