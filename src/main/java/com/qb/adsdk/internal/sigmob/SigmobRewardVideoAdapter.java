/*
 * Wraps a Sigmob WindRewardVideoAd behind the SDK's reward-video response interface. load() builds
 * a request that carries the user id and custom data. It registers a listener that reports load
 * results to the base adapter's onLoadSuccess and onLoadError, and forwards playback events to the
 * interaction listener. It then starts loading with CNY as the currency. The ad object is stored
 * only after a load-success callback, so getECPM, the bidding notifications, destroy and show do
 * nothing or report an error until then. show stores the listener that the playback callbacks
 * read, and applies any price recorded by sendWinNotification before playing.
 */
package com.qb.adsdk.internal.sigmob;

import android.app.Activity;

import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sigmob激励视频适配器
 */
public class SigmobRewardVideoAdapter extends AdAdapter
        <AdRewarResponse.AdRewardInteractionListener, AdRewarResponse> implements AdRewarResponse {
    /**
     * Set only in onRewardAdLoadSuccess; stays null while a first load is pending or after it
     * fails.
     */
    private WindRewardVideoAd rewardVideoAd;
    /**
     * Assigned in show only after every check passes; until then the SDK callbacks see null and
     * forward nothing.
     */
    private AdRewardInteractionListener listener;

    /**
     * Keeps the custom data of the latest load under the key customData and is passed to show, so
     * the value sent with the request is sent again at play time.
     */
    final HashMap<String, String> customData = new HashMap<>(1);

    /**
     * Price stored by sendWinNotification; 0 means no win was recorded, and show then leaves the
     * SDK bid price unset.
     */
    private int bidEcpm = 0;

    @Override
    public void load() {
        QBAdLog.d("SigmobRewardVideoAdapter load unitId {}", getAdUnitId());
        // Loading needs an Activity context; otherwise the failure is reported with code -400 and
        // onLoadStart is never called.
        if(!isActivityContext()){
            onLoadError(-400, "\u4e0d\u652f\u6301\u975eActivity\u8bf7\u6c42\u5e7f\u544a");
            return;
        }
        onLoadStart();

        // Missing user info gives empty strings for both the id and the custom data, not nulls.
        String userId = userInfo == null ? "" : userInfo.getUserId();
        String customData = userInfo == null ? "" : userInfo.getCustomData();
        Map<String, Object> options = new HashMap<>(1);
        // Overwritten on each load, so a later show uses the data of the most recent request.
        this.customData.put("customData", customData);
        options.put("customData", customData);
        //Sigmob激励视频广告
        WindRewardAdRequest windRewardAdRequest = new WindRewardAdRequest(getAdUnitId(), userId, options);
        WindRewardVideoAd rewardAd = new WindRewardVideoAd(windRewardAdRequest) ;
        rewardAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdClicked(String s) {
                QBAdLog.d("SigmobRewardVideoAdapter onRewardAdClicked");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onRewardAdClosed(String s) {
                QBAdLog.d("SigmobRewardVideoAdapter onRewardAdClosed");
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onRewardAdLoadError(WindAdError windAdError, String s) {
                int code = windAdError.getErrorCode();
                String message = windAdError.getMessage();
                QBAdLog.d("SigmobRewardVideoAdapter onRewardAdLoadError code({}) message({}) extra[{}] ", code, message, s);
                onLoadError(code, message);
            }

            @Override
            public void onRewardAdLoadSuccess(String s) {
                QBAdLog.d("SigmobRewardVideoAdapter onRewardAdLoadSuccess " +rewardAd.getEcpm());
                // The ad is published to the field only here, so a failed load leaves any earlier
                // object in place.
                rewardVideoAd = rewardAd;
                onLoadSuccess(SigmobRewardVideoAdapter.this);
            }

            @Override
            public void onRewardAdPlayEnd(String s) {
                QBAdLog.d("SigmobRewardVideoAdapter onRewardAdPlayEnd");
                if(listener != null){
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onRewardAdPlayError(WindAdError windAdError, String s) {
                QBAdLog.d("SigmobRewardVideoAdapter onRewardAdPlayError");
                int code = windAdError.getErrorCode();
                String message = windAdError.getMessage();
                QBAdLog.d("SigmobRewardVideoAdapter onVideoAdPlayError code({}) message({}) extra[{}] ", code, message, s);
                if(listener != null){
                    listener.onAdShowError(code, message);
                }
            }

            @Override
            public void onRewardAdPlayStart(String s) {
                QBAdLog.d("SigmobRewardVideoAdapter onRewardAdPlayStart bidEcpm {}", bidEcpm);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            // Preload outcomes are only logged; load success or failure comes from the load
            // callbacks.
            @Override
            public void onRewardAdPreLoadFail(String s) {
                QBAdLog.d("SigmobRewardVideoAdapter onRewardAdPreLoadFail");
            }

            @Override
            public void onRewardAdPreLoadSuccess(String s) {
                QBAdLog.d("SigmobRewardVideoAdapter onRewardAdPreLoadSuccess");
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
                QBAdLog.d("SigmobRewardVideoAdapter onRewardAdRewarded " + windRewardInfo.isReward());
                // Only a reward marked valid triggers onReward; other results are logged and
                // dropped.
                if (windRewardInfo.isReward()) {
                    if (listener != null) {
                        listener.onReward();
                    }
                }
            }
        });

        // Same currency as the one sent in the win and loss notifications.
        rewardAd.setCurrency("CNY");
        rewardAd.loadAd();

    }

    @Override
    public void destroy() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
    }

    @Override
    public int getECPM() {
        if (rewardVideoAd == null) {
            return 0;
        }
        int ecpm = 0;
        try {
            // A null price string returns 0. A non-numeric one such as "12.5" makes parseInt
            // throw, which is logged, and 0 is returned.
            if (rewardVideoAd.getEcpm() == null) {
                return 0;
            }
            ecpm = Integer.parseInt(rewardVideoAd.getEcpm());
        } catch (Exception e) {
            QBAdLog.e(e, "Integer.parseInt error");
        }
        return ecpm;
    }

    @Override
    public void sendLossNotification(int winPrice, int loseReason, String adnId) {
        super.sendLossNotification(winPrice, loseReason, adnId);
        if(rewardVideoAd == null){
            return;
        }
        // winPrice is sent as the auction price, while currency, loss reason and ADN id are fixed
        // values.
        Map<String, Object> lossMap = new HashMap<>();
        lossMap.put("AUCTION_PRICE", winPrice);
        lossMap.put("CURRENCY", "CNY");
        lossMap.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
        lossMap.put("ADN_ID", "10001");
        rewardVideoAd.sendLossNotificationWithInfo(lossMap);
    }

    @Override
    public void sendWinNotification(int nextPrice, int winPrice) {
        super.sendWinNotification(nextPrice, winPrice);
        if(rewardVideoAd == null){
            return;
        }
        // Stored only when a loaded ad exists. nextPrice becomes both the reported auction price
        // and the bid applied at show, and winPrice is sent as the highest losing price.
        this.bidEcpm = nextPrice;
        Map<String, Object> win = new HashMap<>();
        win.put("AUCTION_PRICE", nextPrice);
        win.put("HIGHEST_LOSS_PRICE", winPrice);
        win.put("CURRENCY", "CNY");
        rewardVideoAd.sendWinNotificationWithInfo(win);
    }

    @Override
    public void show(Activity activity, AdRewardInteractionListener listener) {
        // Runs before the checks, so the show-start hook fires even when showing then fails.
        super.onShowStart();
        if (rewardVideoAd == null) {
            Err err = Err.AD_SHOW_FAIL_NO_OBJECT;
            listener.onAdShowError(err.code, "sigmob-" + err.msg);
            return;
        }
        // An ad that loaded but is no longer ready is rejected before the Activity is checked.
        if(!rewardVideoAd.isReady()){
            Err err = Err.AD_SHOW_NOT_VALID;
            listener.onAdShowError(err.code, "sigmob-" + err.msg);
            return;
        }
        if (ActivityUtils.isAvailable(activity)) {
            this.listener = listener;
            // For example, after a win at 300 the SDK is told 300 before playing; without a win no
            // bid is set.
            if(bidEcpm != 0){
                rewardVideoAd.setBidEcpm(bidEcpm);
            }
            rewardVideoAd.show(customData);
        } else {
            Err err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
            listener.onAdShowError(err.code, "sigmob-" + err.msg);
        }
    }

    @Override
    public void show(Activity activity, String scenes, AdRewardInteractionListener listener) {
        // Records the scene on the shared ad parameters, then delegates to the two-argument show.
        adParam.scenes = scenes;
        show(activity, listener);
    }
}
