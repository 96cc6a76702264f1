package adcallback;

import com.qb.adsdk.AdSdk;

import java.util.List;

/**
 * Hears the platform-rendered feed ads a load brought, or why it failed.
 */
public abstract class AdLoadCallback {
    /**
     * Optional: a failed load is ignored unless a subclass overrides this.
     */
    public void onError(String msg) {
    }

    public abstract void onLoaded(List<AdSdk.NativeExpressAd> list);
}
