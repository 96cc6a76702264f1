package com.qb.adsdk.callback;

/**
 * A loaded ad; its listener hears when it shows, is clicked, is closed or fails to show.
 */
public interface AdResponse {
    interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        /**
         * The code and message come from the network or the SDK's Err table.
         */
        void onAdShowError(int code, String msg);
    }
}
