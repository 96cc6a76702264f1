package ad;

import com.qb.adsdk.callback.AdNativeExpressResponse;

/**
 * Hears a feed ad in a container: shown, closed by the user, failed to show, or failed to load.
 */
public class AdListener {
    /**
     * All callbacks are empty, so a subclass overrides only the events it needs.
     */
    public void onAdShow() {
    }

    public void onAdDismiss(AdNativeExpressResponse response) {
    }

    public void onAdShowError(int code, String msg) {
    }

    public void onAdFailed(String adId, int code, String msg) {
    }
}
