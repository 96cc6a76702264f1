/*
 * Wraps a Baidu SplashAd as an AdSplashResponse. Loading creates the ad with fixed request extras
 * and an SDK listener. That listener turns load callbacks into the base class's success or error,
 * and it turns display callbacks into show, click and dismiss events once show has stored a
 * listener. Bidding outcomes go first to the base class and then to the SDK. Showing refuses to
 * display when the ad object is missing or not ready.
 */
package com.qb.adsdk.internal.bd;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;

public class BdSplashAdapter extends AdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse> implements AdSplashResponse {
    /**
     * Created by load and null until then; show and both bidding notices check for null.
     */
    private SplashAd splashAd;
    private boolean adLoaded;
    /**
     * Stored by show just before display, so SDK callbacks that arrive earlier are dropped by the
     * null checks.
     */
    private AdSplashResponse.AdSplashInteractionListener interactionListener;

    @Override
    public void load() {
        QBAdLog.d("BdSplashAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
        // Called before the SDK request is built, so the base class sees the start before any
        // result callback.
        onLoadStart();
        // The size is fixed at 360 by 640, and the timeout extra is getTimeout() as text, e.g.
        // 5000 becomes "5000".
        RequestParameters.Builder builder = new RequestParameters.Builder()
                .setHeight(640).setWidth(360)
                .addExtra("timeout", String.valueOf(getTimeout()))
                .addExtra("fetchAd", "false")
                .addExtra("displayDownloadInfo", "true")
                .addExtra("use_dialog_frame", "true");
        splashAd = new SplashAd(context, getAdUnitId(), builder.build(), new SplashInteractionListener() {

            @Override
            public void onADLoaded() {
                QBAdLog.d("BdSplashAdapter onADLoaded");
                adLoaded = true;
                // Passes this adapter itself as the loaded response, so the caller later calls
                // show on the same object.
                onLoadSuccess(BdSplashAdapter.this);
            }

            @Override
            public void onAdDismissed() {
                QBAdLog.d("BdSplashAdapter onAdDismissed");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onAdFailed(String s) {
                QBAdLog.d("BdSplashAdapter onAdFailed {}", s);
                // Load failures always carry code -1 with the SDK's message.
                onLoadError(-1, s);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdSplashAdapter onAdClick");
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onLpClosed() {
                // Closing the landing page is also reported as a dismiss, so both this callback
                // and onAdDismissed lead to onAdDismiss.
                QBAdLog.d("BdSplashAdapter onLpClosed");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            // Cache results are ignored; a load completes on onADLoaded alone.
            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onAdPresent() {
                QBAdLog.d("BdSplashAdapter onAdPresent");
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }
        });
        splashAd.load();
    }

    /**
     * Called only after load() has created splashAd. An empty level gives 0. A non-numeric level
     * throws NumberFormatException.
     */
    @Override
    public int getECPM() {
        String ecpmLevel = splashAd.getECPMLevel();
        if (TextUtils.isEmpty(ecpmLevel)) {
            return 0;
        }
        return Integer.parseInt(ecpmLevel);
    }

    @Override
    public void sendLossNotification(int winEcpm, int adnId, String reason) {
        super.sendLossNotification(winEcpm, adnId, reason);
        if (splashAd != null) {
            // The base class records the loss first; the SDK then gets a fixed code rather than
            // the winning price or reason.
            splashAd.biddingFail("203");
        }
    }

    @Override
    public void sendWinNotification(int ecpm, int secEcpm) {
        super.sendWinNotification(ecpm, secEcpm);
        if (splashAd != null) {
            // The SDK gets this adapter's own ecpm as text, e.g. 1200 becomes "1200"; secEcpm goes
            // only to the base class call.
            splashAd.biddingSuccess(String.valueOf(ecpm));
        }
    }

    @Override
    public void show(ViewGroup container, AdSplashResponse.AdSplashInteractionListener listener) {
        // onShowStart runs even when a check below fails, and each failure goes to the passed
        // listener instead of being thrown.
        onShowStart();
        if (splashAd == null) {
            Err adErr = Err.AD_SHOW_FAIL_NO_OBJECT;
            listener.onAdShowError(adErr.code, adErr.msg);
            return;
        }
        if (!splashAd.isReady()) {
            Err adErr = Err.AD_SHOW_NOT_VALID;
            listener.onAdShowError(adErr.code, adErr.msg);
            return;
        }
        // The listener is stored before display, so onAdPresent and later callbacks can reach it.
        interactionListener = listener;
        splashAd.show(container);
    }

    @Override
    public boolean show(ViewGroup container, String reason, AdSplashResponse.AdSplashInteractionListener listener) {
        // Records the reason in adInfo and always returns true, even when the inner show reported
        // an error to the listener.
        adInfo.showReason = reason;
        show(container, listener);
        return true;
    }
}
