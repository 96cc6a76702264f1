/*
 * Adapts a Sigmob WindInterstitialAd to the SDK's interstitial response interface. load builds the
 * ad and maps Sigmob's load success and failure onto AdAdapter's onLoadSuccess and onLoadError.
 * show validates the ad and activity, keeps the caller's listener and plays the ad, so later show,
 * click, close and play-error events reach that listener. A price from sendWinNotification is
 * applied through setBidEcpm at show time, getECPM converts Sigmob's eCPM text to an int, and
 * destroy releases the Sigmob instance. show returns nothing, so its failures surface only as
 * onAdShowError on the listener.
 */
package com.qb.adsdk.internal.sigmob;

import android.app.Activity;

import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

import java.util.HashMap;
import java.util.Map;

public class SigmobInterstitialAdapter extends AdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse> implements AdInterstitialResponse {
    // 插屏实例对象,
    private WindInterstitialAd interstitialAd;
    /**
     * Stays 0 until sendWinNotification records a win while an ad exists; show skips setBidEcpm
     * while it is 0.
     */
    private int bidPrice = 0;
    /**
     * Set only by a show call that passes all checks, so events before that, or after a failed
     * show, are ignored.
     */
    private AdInterstitialInteractionListener listener;


    @Override
    public void load() {
        QBAdLog.d("SigmobInterstitialAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
        // 检测context 是否为 activity，不是则禁止请求，减少无效请求
        if (!isActivityContext()) {
            onLoadError(-400, "不支持非Activity请求广告");
            return;
        }

        onLoadStart();

        WindInterstitialAdRequest request = new WindInterstitialAdRequest(getAdUnitId(),null,null);

        // A new instance is created on each load, so show, destroy, eCPM and bid notices act on
        // the most recent one.
        interstitialAd = new WindInterstitialAd(request);
        interstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                QBAdLog.d("SigmobInterstitialAdapter onInterstitialAdLoadSuccess");
                // 广告数据加载成功回调
                onLoadSuccess(SigmobInterstitialAdapter.this);
            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                // Preload callbacks only log; the load outcome is reported only by the load
                // success and load error callbacks.
                QBAdLog.d("SigmobInterstitialAdapter onInterstitialAdPreLoadFail");

            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
                QBAdLog.d("SigmobInterstitialAdapter onInterstitialAdPreLoadSuccess");

            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                //视频开始播放，广告展示成功
                QBAdLog.d("SigmobInterstitialAdapter onInterstitialAdPlayStart");
                // Playback start is the point at which the listener is told the ad was shown.
                if(listener != null){
                    listener.onAdShow();
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
                QBAdLog.d("SigmobInterstitialAdapter onInterstitialAdPlayEnd");

            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
                int errorCode = windAdError.getErrorCode();
                String errorMsg = windAdError.getMessage();
                QBAdLog.d("SigmobInterstitialAdapter onInterstitialAdPlayError code({}) message({}) extra[{}] ", errorCode, errorMsg, placementId);
                if(listener != null){
                    listener.onAdShowError(errorCode,errorMsg);
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {

                int errorCode = windAdError.getErrorCode();
                String errorMsg = windAdError.getMessage();
                // Forwards Sigmob's code and message unchanged to onLoadError.
                QBAdLog.d("SigmobInterstitialAdapter onInterstitialAdLoadError code({}) message({}) extra[{}] ", errorCode, errorMsg, placementId);
                // 广告数据加载错误回调
                onLoadError(errorCode,errorMsg);
            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                QBAdLog.d("SigmobInterstitialAdapter onInterstitialAdClicked");
                if(listener != null){
                    listener.onAdClick();
                }
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                QBAdLog.d("SigmobInterstitialAdapter onInterstitialAdClosed");
                if(listener != null){
                    listener.onAdDismiss();
                }
            }
        });

        interstitialAd.loadAd();

    }

    @Override
    public void show(Activity activity, AdInterstitialInteractionListener listener) {
        // Called before any check, so a failed show still counts as started. Each check below
        // reports a sigmob- prefixed error to the passed listener, which must be non-null, and
        // returns without storing it.
        onShowStart();

        // 对象为null
        if(interstitialAd == null){
            Err err = Err.AD_SHOW_FAIL_NO_OBJECT;
            listener.onAdShowError(err.code,"sigmob-"+err.msg);
            return;
        }
        // 广告已经不可用
        if(!interstitialAd.isReady()){
            Err err = Err.AD_SHOW_NOT_VALID;
            listener.onAdShowError(err.code,"sigmob-"+err.msg);
            return;
        }

        if (!ActivityUtils.isAvailable(activity)) {
            Err err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
            listener.onAdShowError(err.code,"sigmob-"+err.msg);
            return;
        }

        this.listener = listener;

        if(bidPrice != 0){
            interstitialAd.setBidEcpm(bidPrice);
        }
        // The activity serves only the availability check; Sigmob's show receives null.
        interstitialAd.show(null);
    }

    @Override
    public void show(Activity activity, String scene, AdInterstitialInteractionListener listener) {
        // The scene is written to adInfo before delegating, so it stays set even if the show
        // fails.
        adInfo.scene = scene;
        show(activity, listener);
    }

    @Override
    public void destroy() {
        // Before any load there is nothing to release; the field keeps its reference after
        // destroy.
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
    }
    @Override
    public int getECPM() {
        if(interstitialAd == null){
            return 0;
        }
        // Text such as 120 gives 120. Null, empty or decimal text makes parseInt throw, which is
        // logged and yields 0, and before load the result is 0.
        int ecpm = 0;
        try {
            ecpm = Integer.parseInt(interstitialAd.getEcpm());
        }catch (Exception e){
            QBAdLog.e(e,"Integer.parseInt error");
        }

        return ecpm;
    }

    @Override
    public void sendLossNotification(int winBidPrice, int reason, String adnId) {
        // The superclass step runs first regardless. Sigmob receives the loss notice only once an
        // ad exists, with the winning price in CNY, the low-price reason and the fixed ADN_ID.
        super.sendLossNotification(winBidPrice, reason, adnId);
        if(interstitialAd == null){return;}
        Map<String,Object> loseInfo = new HashMap<>();
        loseInfo.put("AUCTION_PRICE",winBidPrice);
        loseInfo.put("CURRENCY","CNY");
        loseInfo.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
        loseInfo.put("ADN_ID","10001");
        interstitialAd.sendLossNotificationWithInfo(loseInfo);
    }

    @Override
    public void sendWinNotification(int bidPrice, int nextBestBidPrice) {
        super.sendWinNotification(bidPrice, nextBestBidPrice);
        // Without an ad the price is not stored, so show would not set a bid eCPM.
        if(interstitialAd == null){return;}
        this.bidPrice = bidPrice;
        Map<String,Object> winInfo = new HashMap<>();
        winInfo.put("AUCTION_PRICE",bidPrice);
        winInfo.put("HIGHEST_LOSS_PRICE",nextBestBidPrice);
        winInfo.put("CURRENCY","CNY");
        interstitialAd.sendWinNotificationWithInfo(winInfo);
    }

}
