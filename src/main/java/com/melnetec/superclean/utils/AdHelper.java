package com.melnetec.superclean.utils;

public class AdHelper {
    /** Hears a full-screen ad go away, whether it showed or not. */
    public interface OnAdCloseListener {
        /**
         * AdManager also passes false when the ad failed to load, so a close always arrives.
         */
        void onClose(boolean isFullVideo);
    }
}
