// Stand-in for the Pangle (TTAdSdk) ad SDK (an ad service, not rebuilt): loads placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        String error = TTAdSdk.check(slot.codeId);
        TTAdSdk.MAIN.post(() -> {
            if (error != null) {
                listener.onError(TTAdSdk.ERROR_CODE_ID, error);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTNativeExpressAd(context, slot.codeId));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        String error = TTAdSdk.check(slot.codeId);
        TTAdSdk.MAIN.post(() -> {
            if (error != null) {
                listener.onError(TTAdSdk.ERROR_CODE_ID, error);
            } else {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        String error = TTAdSdk.check(slot.codeId);
        TTAdSdk.MAIN.post(() -> {
            if (error != null) {
                listener.onError(TTAdSdk.ERROR_CODE_ID, error);
            } else {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            }
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        String error = TTAdSdk.check(slot.codeId);
        // The timeoutMillis argument is ignored here; in the Pangle SDK a splash that does not
        // load within it fails through onError.
        TTAdSdk.MAIN.post(() -> {
            if (error != null) {
                listener.onError(TTAdSdk.ERROR_CODE_ID, error);
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }
}
