/*
 * A loaded feed ad that show places into a view container. Its listener hears when the ad shows,
 * is clicked, is closed, or fails to render. onAdDismiss hands back the response, so one listener
 * can tell several feed ads apart.
 */
package com.qb.adsdk.callback;

import android.view.ViewGroup;

import com.qb.adsdk.bean.AdInfo;

/**
 * A rendered feed ad placed into a container by show.
 */
public interface AdNativeExpressResponse {
    interface AdNativeExpressInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss(AdNativeExpressResponse response);

        void onAdShowError(int code, String msg);
    }

    AdInfo getAdInfo();

    void show(ViewGroup container, AdNativeExpressInteractionListener listener);

    void show(ViewGroup container, String scenario, AdNativeExpressInteractionListener listener);
}
