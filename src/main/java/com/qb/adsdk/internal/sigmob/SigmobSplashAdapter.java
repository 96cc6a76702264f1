/*
 * Wraps a Sigmob WindSplashAD for the SDK's splash response interface. load() creates the ad
 * object at once, using the configured timeout as the fetch delay. It routes load outcomes to the
 * base adapter and forwards click, show, error, skip and close events to the listener stored by
 * show. Because splashAd is assigned before loading finishes, getECPM and the bidding
 * notifications act on it even if the load has not yet succeeded. show checks the host Activity
 * when the container has one, applies any won bid, then renders into the given container.
 */
package com.qb.adsdk.internal.sigmob;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Sigmob开屏广告适配
 */
public class SigmobSplashAdapter extends AdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse> implements AdSplashResponse {

    /**
     * Assigned in load before loadAd is called, not on load success.
     */
    private WindSplashAD splashAd;
    /**
     * Null until show passes its checks, so events that arrive earlier are not forwarded.
     */
    private AdSplashInteractionListener listener;
    /**
     * Price stored by sendWinNotification; 0 means show leaves the SDK bid price unset.
     */
    private int bidEcpm = 0;

    @Override
    public void load() {
        QBAdLog.d("SigmobSplashAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
        // Needs an Activity context; otherwise the failure is reported with code -400 and
        // onLoadStart is never called.
        if(!isActivityContext()){
            onLoadError(-400, "\u4e0d\u652f\u6301\u975eActivity\u8bf7\u6c42\u5e7f\u544a");
            return;
        }
        onLoadStart();


        // No user id or extra options are sent with the splash request.
        WindSplashAdRequest request = new WindSplashAdRequest(getAdUnitId(), null, null);
        // The adapter timeout becomes the SDK fetch delay.
        request.setFetchDelay(getTimeout());
        splashAd = new WindSplashAD(request, new WindSplashADListener() {
            @Override
            public void onSplashAdClick(String placementId) {
                QBAdLog.d("SigmobSplashAdapter onSplashAdClick " + placementId);
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onSplashAdClose(String placementId) {
                QBAdLog.d("SigmobSplashAdapter onSplashAdClose " + placementId);
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onSplashAdLoadFail(WindAdError windAdError, String placementId) {
                int code = windAdError.getErrorCode();
                String message = windAdError.getMessage();
                QBAdLog.d("SigmobSplashAdapter onSplashAdLoadFail code({}) message({}) extra[{}] ", code, message, placementId);
                onLoadError(code, message);
            }

            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                QBAdLog.d("SigmobSplashAdapter onSplashAdLoadSuccess " + placementId);
                onLoadSuccess(SigmobSplashAdapter.this);
            }

            @Override
            public void onSplashAdShow(String placementId) {
                QBAdLog.d("SigmobSplashAdapter onSplashAdShow " + placementId);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onSplashAdShowError(WindAdError windAdError, String placementId) {
                int code = windAdError.getErrorCode();
                String message = windAdError.getMessage();
                QBAdLog.d("SigmobSplashAdapter onSplashAdShowError code({}) message({}) extra[{}] ", code, message, placementId);
                if (listener != null) {
                    listener.onAdShowError(code, message);
                }
            }

            // A skip reports onAdDismiss just as a close does.
            @Override
            public void onSplashAdSkip(String placementId) {
                QBAdLog.d("SigmobSplashAdapter onSplashAdSkip " + placementId);
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        });
        splashAd.loadAd();
    }


    @Override
    public int getECPM() {
        if (splashAd == null) {
            return 0;
        }
        int ecpm = 0;
        try {
            // There is no null check here: a null or non-numeric price makes parseInt throw, which
            // is logged, and 0 is returned.
            ecpm = Integer.parseInt(splashAd.getEcpm());
        } catch (Exception e) {
            QBAdLog.e(e, "Integer.parseInt error");
        }
        return ecpm;
    }

    @Override
    public void sendLossNotification(int winPrice, int loseReason, String adnId) {
        super.sendLossNotification(winPrice, loseReason, adnId);
        if(splashAd == null){
            return;
        }
        // winPrice is sent as the auction price, while currency, loss reason and ADN id are fixed
        // values.
        Map<String, Object> lossMap = new HashMap<>();
        lossMap.put("AUCTION_PRICE", winPrice);
        lossMap.put("CURRENCY", "CNY");
        lossMap.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
        lossMap.put("ADN_ID", "10001");
        splashAd.sendLossNotificationWithInfo(lossMap);
    }

    @Override
    public void sendWinNotification(int nextPrice, int winPrice) {
        super.sendWinNotification(nextPrice, winPrice);
        if(splashAd == null){
            return;
        }
        // nextPrice is both the reported auction price and the bid applied later in show; winPrice
        // is sent as the highest losing price.
        this.bidEcpm = nextPrice;
        Map<String, Object> win = new HashMap<>();
        win.put("AUCTION_PRICE", nextPrice);
        win.put("HIGHEST_LOSS_PRICE", winPrice);
        win.put("CURRENCY", "CNY");
        splashAd.sendWinNotificationWithInfo(win);
    }

    @Override
    public void show(ViewGroup parent, AdSplashInteractionListener listener) {
        if (splashAd == null) {
            Err err = Err.AD_SHOW_FAIL_NO_OBJECT;
            listener.onAdShowError(err.code, "sigmob-" + err.msg);
            return;
        }
        Context context = parent.getContext();
        // Availability is checked only when the container's context is an Activity; any other
        // context goes straight to showing.
        if (context instanceof Activity) {
            if (!ActivityUtils.isAvailable((Activity) context)) {
                Err err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
                listener.onAdShowError(err.code, "sigmob-" + err.msg);
                return;
            }
        }
        this.listener = listener;
        if(bidEcpm != 0){
            splashAd.setBidEcpm(bidEcpm);
        }
        splashAd.show(parent);
    }

    @Override
    public boolean show(ViewGroup parent, String scenes, AdSplashInteractionListener listener) {
        adParam.scenes = scenes;
        show(parent, listener);
        // Returns true even when show reported an error through the listener.
        return true;
    }
}
