/*
 * Keeps full-screen and feed ads in two maps keyed by position id. The preload methods fill the
 * maps, and the show methods remove the entry they use, so each preloaded ad is shown at most
 * once. When nothing is stored, the show methods load an ad on the spot and show it without
 * storing it. A second preload for the same id replaces the earlier ad. showFeed is shared with
 * AdUtils, which shows row ads it loads itself.
 */
package com.melnetec.superclean.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.melnetec.superclean.bean.eventtypes.ET_InterADShow;
import com.qb.adsdk.AdSdk;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import ad.AdListener;
import adcallback.InterstitialAdListener;

/**
 * The app's ads by position id: full-screen ads and feed ads, preloaded where a screen asks for
 * it, so that showing them later is at once.
 */
public class AdManager {
    /**
     * Created eagerly, so every caller shares the same two maps.
     */
    private static final AdManager INSTANCE = new AdManager();
    /**
     * Filled only by preloadInterAd and emptied per id by showInterstitialAd.
     */
    private final Map<String, AdSdk.FullScreenAd> interstitials = new HashMap<>();
    private final Map<String, AdNativeExpressResponse> feeds = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Loads a feed ad of the position to show later. */
    public void preloadAd(Activity activity, String adId) {
        // A failed preload leaves no entry, so a later showNativeAd loads the ad itself.
        AdSdk.getInstance().loadNativeExpress(activity, adId, 0, new AdSdk.NativeLoadCallback() {
            @Override
            public void onLoaded(AdNativeExpressResponse response) {
                feeds.put(adId, response);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Loads a full-screen ad of the position to show later; the outcome is posted sticky as
     * ET_InterADShow, with "AD_LOAD_ERROR" appended to the id on failure.
     */
    public void preloadInterAd(Activity activity, String adId) {
        AdSdk.getInstance().loadFullScreenAd(activity, adId, new AdSdk.FullScreenLoadCallback() {
            @Override
            public void onLoaded(AdSdk.FullScreenAd ad) {
                interstitials.put(adId, ad);
                // Posted sticky, so a subscriber that registers after the load still receives the
                // last event.
                EventBus.getDefault().postSticky(new ET_InterADShow(adId));
            }

            @Override
            public void onError(int code, String msg) {
                // The suffix marks a failure for the same position. For example, an id x is posted
                // as xAD_LOAD_ERROR.
                EventBus.getDefault().postSticky(new ET_InterADShow(adId + "AD_LOAD_ERROR"));
            }
        });
    }

    /**
     * Shows the position's full-screen ad, the preloaded one when there is one. The listener
     * hears the close, also when nothing could be shown.
     */
    public void showInterstitialAd(Activity activity, String adId, AdHelper.OnAdCloseListener listener) {
        // Removing the ad, not just reading it, keeps the same full-screen ad from being shown
        // twice.
        AdSdk.FullScreenAd cached = interstitials.remove(adId);
        if (cached != null) {
            showLoaded(activity, adId, cached, listener);
            return;
        }
        AdSdk.getInstance().loadFullScreenAd(activity, adId, new AdSdk.FullScreenLoadCallback() {
            @Override
            public void onLoaded(AdSdk.FullScreenAd ad) {
                // A freshly loaded ad is shown at once and is not stored in the map.
                showLoaded(activity, adId, ad, listener);
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    // Reports a close with false on a load failure, so the caller can go on
                    // without the ad.
                    listener.onClose(false);
                }
            }
        });
    }

    private void showLoaded(Activity activity, String adId, AdSdk.FullScreenAd ad, AdHelper.OnAdCloseListener listener) {
        // The ad is shown only while the activity is neither finishing nor destroyed.
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        ad.show(activity, adId, new AdResponse.AdInteractionListener() {
            @Override
            public void onAdShow() {
                // Only listeners that also implement InterstitialAdListener hear the show; a plain
                // OnAdCloseListener hears only the close.
                if (listener instanceof InterstitialAdListener) {
                    ((InterstitialAdListener) listener).onAdShow();
                }
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDismiss() {
                if (listener != null) {
                    // Both a dismiss and a show error end in onClose with the ad's isFullVideo, so
                    // callers handle both the same way.
                    listener.onClose(ad.isFullVideo());
                }
            }

            @Override
            public void onAdShowError(int code, String msg) {
                if (listener != null) {
                    listener.onClose(ad.isFullVideo());
                }
            }
        });
    }

    /** Shows the position's feed ad in the container, the preloaded one when there is one. */
    public void showNativeAd(ViewGroup container, String adId, AdListener listener) {
        // Same once-only rule as for full-screen ads: the stored feed is removed as it is shown.
        AdNativeExpressResponse cached = feeds.remove(adId);
        if (cached != null) {
            showFeed(container, cached, listener);
            return;
        }
        // Uses the container's context when it is an Activity, else the activity the ad SDK
        // returns.
        Activity activity = container.getContext() instanceof Activity ? (Activity) container.getContext() : AdSdk.getInstance().getActivity();
        // Converts the container width from pixels to dp. For example, 1080 px at density 3.0
        // gives 360 dp, and a container not yet laid out gives 0.
        float widthDp = container.getWidth() / container.getResources().getDisplayMetrics().density;
        AdSdk.getInstance().loadNativeExpress(activity, adId, widthDp, new AdSdk.NativeLoadCallback() {
            @Override
            public void onLoaded(AdNativeExpressResponse response) {
                showFeed(container, response, listener);
            }

            @Override
            public void onError(int code, String msg) {
                // Hides the container on a load failure, so no empty ad space stays on screen.
                container.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAdFailed(adId, code, msg);
                }
            }
        });
    }

    /**
     * Package-private and static, so AdUtils can show a feed it loaded itself.
     */
    static void showFeed(ViewGroup container, AdNativeExpressResponse response, AdListener listener) {
        response.show(container, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDismiss(AdNativeExpressResponse r) {
                // A dismissed feed hides its container before the listener hears of it.
                container.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAdDismiss(r);
                }
            }

            @Override
            public void onAdShowError(int code, String msg) {
                if (listener != null) {
                    listener.onAdShowError(code, msg);
                }
            }
        });
    }
}
