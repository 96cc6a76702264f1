/*
 * Loads one splash ad and shows its view inside the app's container. The load passes the slot's
 * timeout to TTAdSdk in milliseconds, and the adapter itself goes to the listener as the response.
 * show connects the splash events to the listener and replaces what the container held with the
 * splash view.
 */
package com.qb.adsdk.internal.csj;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.internal.adapter.AdAdapter;

public class CsjSplashAdapter extends AdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse>
        implements AdSplashResponse {
    /**
     * Set only by a successful load; show reports AD_SHOW_FAIL_NO_OBJECT when it is still null.
     */
    private TTSplashAd splashAd;

    @Override
    public void load() {
        onLoadStart();
        AdSlot slot = new AdSlot.Builder().setCodeId(getAdUnitId()).build();
        // The timeout is in seconds and is converted here; for example, the slot default of 5
        // becomes 5000 ms.
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadError(code, message);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                splashAd = ad;
                onLoadSuccess(CsjSplashAdapter.this);
            }
        }, getTimeout() * 1000);
    }

    @Override
    public void show(ViewGroup container, AdSplashInteractionListener listener) {
        // The show event is reported before the null check. The listener must not be null, because
        // every path calls it.
        onShowStart();
        if (splashAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, "csj-" + Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onAdShow();
            }

            @Override
            public void onAdSkip() {
                // The container is emptied before the listener is told. Skipping and the countdown
                // running out close the ad in the same way.
                container.removeAllViews();
                listener.onAdDismiss();
            }

            @Override
            public void onAdTimeOver() {
                container.removeAllViews();
                listener.onAdDismiss();
            }
        });
        // Earlier children are removed, so only the splash view is left in the container.
        container.removeAllViews();
        container.addView(splashAd.getSplashView());
    }

    @Override
    public boolean show(ViewGroup container, String scene, AdSplashInteractionListener listener) {
        // The scene is stored in adParam.scenes before the shared show runs.
        adParam.scenes = scene;
        show(container, listener);
        return true;
    }
}
