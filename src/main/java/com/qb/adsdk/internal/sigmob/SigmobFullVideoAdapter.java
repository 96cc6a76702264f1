/*
 * Wraps a Sigmob WindInterstitialAd behind the SDK's full-video response interface. load creates
 * the ad and turns Sigmob's load callbacks into AdAdapter's onLoadSuccess and onLoadError. show
 * then checks the ad and the activity, stores the caller's listener and plays the ad, after which
 * Sigmob's show, click, close and play-error events reach that listener. sendWinNotification keeps
 * the winning price so show can pass it to setBidEcpm, and getECPM reports Sigmob's eCPM as an
 * int. Before load, the notification and eCPM methods do nothing on the Sigmob side.
 */
package com.qb.adsdk.internal.sigmob;

import android.app.Activity;

import com.qb.adsdk.callback.AdFullVideoResponse;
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

public class SigmobFullVideoAdapter extends AdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse> implements AdFullVideoResponse{
    // 插屏实例对象,
    private WindInterstitialAd interstitialAd;
    /**
     * Winning price kept from sendWinNotification; 0 means no win was recorded, and show then
     * leaves Sigmob's bid eCPM untouched.
     */
    private int bidPrice = 0;

    /**
     * Assigned only by a show call that passes every check, so events arriving before that, or
     * after a failed show, are dropped.
     */
    private AdFullVideoInteractionListener listener;

    @Override
    public void load() {
        QBAdLog.d("SigmobFullVideoAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
        // 检测context 是否为 activity，不是则禁止请求，减少无效请求
        if (!isActivityContext()) {
            onLoadError(-400, "不支持非Activity请求广告");
            return;
        }

        onLoadStart();

        WindInterstitialAdRequest request = new WindInterstitialAdRequest(getAdUnitId(),null,null);

        // Each load replaces the previous instance, so later show, eCPM and bid calls act on the
        // newest one.
        interstitialAd = new WindInterstitialAd(request);
        interstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                QBAdLog.d("SigmobFullVideoAdapter onInterstitialAdLoadSuccess");
                // 广告数据加载成功回调
                onLoadSuccess(SigmobFullVideoAdapter.this);
            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                // Preload results are only logged; the adapter reports the load outcome solely
                // through the load success and load error callbacks.
                QBAdLog.d("SigmobFullVideoAdapter onInterstitialAdPreLoadFail");

            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
                QBAdLog.d("SigmobFullVideoAdapter onInterstitialAdPreLoadSuccess");

            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                //视频开始播放，广告展示成功
                QBAdLog.d("SigmobFullVideoAdapter onInterstitialAdPlayStart");
                if(listener != null){
                    listener.onAdShow();
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
                QBAdLog.d("SigmobFullVideoAdapter onInterstitialAdPlayEnd");

            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
                int errorCode = windAdError.getErrorCode();
                String errorMsg = windAdError.getMessage();
                QBAdLog.d("SigmobFullVideoAdapter onInterstitialAdPlayError code({}) message({}) extra[{}] ", errorCode, errorMsg, placementId);
                if(listener != null){
                    listener.onAdShowError(errorCode,errorMsg);
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {

                int errorCode = windAdError.getErrorCode();
                String errorMsg = windAdError.getMessage();
                // Sigmob's error code and message are forwarded unchanged to onLoadError.
                QBAdLog.d("SigmobFullVideoAdapter onInterstitialAdLoadError code({}) message({}) extra[{}] ", errorCode, errorMsg, placementId);
                // 广告数据加载错误回调
                onLoadError(errorCode,errorMsg);
            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                QBAdLog.d("SigmobFullVideoAdapter onInterstitialAdClicked");
                if(listener != null){
                    listener.onAdClick();
                }
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                QBAdLog.d("SigmobFullVideoAdapter onInterstitialAdClosed");
                if(listener != null){
                    listener.onAdDismiss();
                }
            }
        });

        interstitialAd.loadAd();

    }

    @Override
    public int getECPM() {
        if(interstitialAd == null){
            return 0;
        }
        // A numeric string such as 120 gives 120. A null, empty or decimal value such as 12.5
        // makes parseInt throw, so the method logs and returns 0.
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
        // The superclass step always runs. The Sigmob loss notice is sent only once an ad exists
        // and carries the winning price in CNY, the low-price reason code and the fixed ADN_ID
        // shown.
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
        if(interstitialAd == null){return;}
        // Stored only when an ad exists, for show to hand to setBidEcpm.
        this.bidPrice = bidPrice;
        Map<String,Object> winInfo = new HashMap<>();
        winInfo.put("AUCTION_PRICE",bidPrice);
        winInfo.put("HIGHEST_LOSS_PRICE",nextBestBidPrice);
        winInfo.put("CURRENCY","CNY");
        interstitialAd.sendWinNotificationWithInfo(winInfo);
    }

    @Override
    public boolean show(Activity activity, AdFullVideoInteractionListener listener) {
        // onShowStart runs before the checks, so a show that fails below still records a start.
        // Each failure reports a sigmob- prefixed error to the passed listener, which must not be
        // null, returns false and leaves the stored listener unchanged.
        onShowStart();

        // 对象为null
        if(interstitialAd == null){
            Err err = Err.AD_SHOW_FAIL_NO_OBJECT;
            listener.onAdShowError(err.code,"sigmob-"+err.msg);
            return false;
        }
        // 广告已经不可用
        if(!interstitialAd.isReady()){
            Err err = Err.AD_SHOW_NOT_VALID;
            listener.onAdShowError(err.code,"sigmob-"+err.msg);
            return false;
        }

        if (!ActivityUtils.isAvailable(activity)) {
            Err err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
            listener.onAdShowError(err.code,"sigmob-"+err.msg);
            return false;
        }

        this.listener = listener;
        if(bidPrice != 0){
            interstitialAd.setBidEcpm(bidPrice);
        }
        // The activity is used only for the availability check above; Sigmob is given null here.
        interstitialAd.show(null);
        return true;
    }

    @Override
    public boolean show(Activity activity, String scene, AdFullVideoInteractionListener listener) {
        // Records the scene on adInfo before delegating, so the scene is set even when the show
        // then fails.
        adInfo.scene = scene;
        return show(activity, listener);
    }


}
