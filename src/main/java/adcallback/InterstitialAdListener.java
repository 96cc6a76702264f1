package adcallback;

import com.melnetec.superclean.utils.AdHelper;

/**
 * Hears an interstitial show and go away; onAdDismiss also comes when it could not show.
 */
public class InterstitialAdListener implements AdHelper.OnAdCloseListener {
    public void onAdShow() {
    }

    public void onAdDismiss() {
    }

    /**
     * Final, so every close, full-screen video or not, ends in onAdDismiss.
     */
    @Override
    public final void onClose(boolean isFullVideo) {
        onAdDismiss();
    }
}
