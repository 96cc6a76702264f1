package ads;

import com.qb.adsdk.AdSdk;

import java.util.List;

/**
 * Hears the feed ads a load brought, or why it failed.
 */
public abstract class AdLoadCallback {
    /**
     * Optional; subclasses must implement only onAdLoaded.
     */
    public void onError(String msg) {
    }

    public abstract void onAdLoaded(List<AdSdk.NativeAd> list);
}
