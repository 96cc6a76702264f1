/*
 * Loads one feed ad that the network renders, and later puts its view into the app's container.
 * load asks TTAdSdk for a single ad and keeps the first one it gets; the adapter itself is passed
 * on as the response. show sets the interaction listener, moves the ad's view into the container
 * and starts rendering. After that, the network's callbacks are passed on to the app's listener.
 */
package com.qb.adsdk.internal.csj;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.bean.AdInfo;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.internal.adapter.AdAdapter;

import java.util.List;

/**
 * Pangle feed ads rendered by the network (native, banner and draw-feed types): the loaded view is
 * put into the container on show.
 */
public class CsjExpressAdapter extends AdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, AdNativeExpressResponse>
        implements AdNativeExpressResponse {
    /**
     * Set only when a load succeeds. It stays null when loading failed or never ran, and show
     * checks for that case.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Kept in a field so the callbacks read the listener from the latest show call; each show call
     * replaces it.
     */
    private AdNativeExpressInteractionListener listener;

    @Override
    public void load() {
        onLoadStart();
        // Asks for one ad. The accepted width is adParam.widthDp, which stays 0f unless the caller
        // set it.
        AdSlot slot = new AdSlot.Builder().setCodeId(getAdUnitId()).setAdCount(1)
                .setExpressViewAcceptedSize(adParam.widthDp, 0).build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A successful callback with no ads is treated as no fill, so the load still ends
                // with exactly one outcome.
                if (ads == null || ads.isEmpty()) {
                    onLoadError(Err.AD_NO_FILL.code, Err.AD_NO_FILL.msg);
                    return;
                }
                expressAd = ads.get(0);
                // onLoadSuccess in AdAdapter passes on only the first outcome, so an answer that
                // comes after a timeout or an error is ignored.
                onLoadSuccess(CsjExpressAdapter.this);
            }
        });
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void show(ViewGroup container, AdNativeExpressInteractionListener listener) {
        // The show event is reported before the check below, so an attempt on an ad that never
        // loaded is counted as a show too.
        onShowStart();
        if (expressAd == null) {
            if (listener != null) {
                listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, "csj-" + Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            }
            return;
        }
        this.listener = listener;
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (CsjExpressAdapter.this.listener != null) {
                    CsjExpressAdapter.this.listener.onAdClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (CsjExpressAdapter.this.listener != null) {
                    CsjExpressAdapter.this.listener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (CsjExpressAdapter.this.listener != null) {
                    CsjExpressAdapter.this.listener.onAdShowError(code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onAdDismiss() {
                // The container is emptied before the listener is told, so the listener sees the
                // ad already gone.
                container.removeAllViews();
                if (CsjExpressAdapter.this.listener != null) {
                    CsjExpressAdapter.this.listener.onAdDismiss(CsjExpressAdapter.this);
                }
            }
        });
        View view = expressAd.getExpressAdView();
        // A View can have only one parent, so the view is taken out of any earlier container.
        // Without this, addView throws IllegalStateException when the same ad is shown a second
        // time.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        // Rendering starts only after the view is in the container; onRenderFail passes any error
        // to the listener.
        expressAd.render();
    }

    @Override
    public void show(ViewGroup container, String scenario, AdNativeExpressInteractionListener listener) {
        // Stores the scene on adInfo, then shows the ad the same way as the form without a scene.
        adInfo.scene = scenario;
        show(container, listener);
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
