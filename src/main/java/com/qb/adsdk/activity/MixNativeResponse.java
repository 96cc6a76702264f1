/*
 * Shows a native express ad inside the activity supplied by MixResponseProxy and treats it as a
 * rewarded ad. show starts a six-second countdown in the tips label, and when it runs out the
 * close button appears and onReward is sent once. Native ad events are forwarded to the reward
 * listener. Tapping close, a dismiss, a show error or returning after a click each finish the
 * screen.
 */
package com.qb.adsdk.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb.adsdk.AdEventTracker;
import com.qb.adsdk.R;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdRewarResponse;

public class MixNativeResponse extends MixResponseProxy {

    /**
     * Stays null when the constructor's listener is not a reward listener, so each callback here
     * checks it before use.
     */
    protected AdRewarResponse.AdRewardInteractionListener mRewardInteractionListener;
    protected AdNativeExpressResponse mNativeResponse;
    private ViewGroup adContainer;
    private ViewGroup adNativeContainer;
    private TextView tvTips;
    private CountDownTimer mCountDownTimer;
    /**
     * Set by onAdClick and read in onResume, so coming back to this screen after a click closes it
     * and reports a dismiss.
     */
    private boolean isClicked = false;

    /**
     * Any interaction listener is accepted, but it is kept only if it is a reward listener;
     * otherwise no events reach the caller.
     */
    public MixNativeResponse(AdNativeExpressResponse mNativeResponse, AdResponse.AdInteractionListener mRewardInteractionListener) {
        this.mNativeResponse = mNativeResponse;
        if (mRewardInteractionListener instanceof AdRewarResponse.AdRewardInteractionListener) {
            this.mRewardInteractionListener = (AdRewarResponse.AdRewardInteractionListener) mRewardInteractionListener;
        }
    }

    private boolean isReward = false;

    private void reward() {
        // Guard so the close button is revealed and onReward sent at most once, since both
        // onTick and onFinish can reach here.
        if (isReward) {
            return;
        }
        isReward = true;
        tvTips.setVisibility(View.GONE);
        activity.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
        if (mRewardInteractionListener != null) {
            mRewardInteractionListener.onReward();
        }
    }

    @Override
    public void initView() {
        super.initView();
        adContainer = activity.findViewById(R.id.rl_native);
        adNativeContainer = activity.findViewById(R.id.rl_native_ad_container);
        tvTips = activity.findViewById(R.id.tvTips);
        // A manual close finishes and reports a dismiss but does not send onReward, so closing
        // early gives no reward.
        activity.findViewById(R.id.iv_close).setOnClickListener(v -> {
            finish();
            if (mRewardInteractionListener != null) {
                mRewardInteractionListener.onAdDismiss();
            }
        });
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no later tick touches tvTips or the close button after teardown.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isClicked) {
            finish();
            if (mRewardInteractionListener != null) {
                mRewardInteractionListener.onAdDismiss();
            }
        }

    }

    @Override
    public void show() {
        // A repeated show call replaces the running timer, so two countdowns never run at once.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Six seconds with one-second ticks. millisUntilFinished is whole-divided, so 5999 ms
        // shows 5, and any value under 1000 gives 0 and triggers the reward; onFinish covers the
        // case where that last tick does not arrive.
        mCountDownTimer = new CountDownTimer(6 * 1000, 1000) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(final long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                tvTips.setText(String.format("奖励将于 %d 秒后获得", secondsLeft));
                if (secondsLeft <= 0) {
                    reward();
                }
            }

            @Override
            public void onFinish() {
                reward();
            }
        }.start();
        // Reports event code 2 for this ad id before rendering starts.
        AdEventTracker.report(mNativeResponse.getAdInfo().adId, 2);
        // The timer was started first, so the countdown runs from the moment show is called rather
        // than from onAdShow.
        mNativeResponse.show(adNativeContainer, this.scenario, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
            @Override
            public void onAdShow() {
                if (mRewardInteractionListener != null) {
                    mRewardInteractionListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                isClicked = true;
                if (mRewardInteractionListener != null) {
                    mRewardInteractionListener.onAdClick();
                }
            }

            @Override
            public void onAdDismiss(AdNativeExpressResponse response) {
                finish();
                if (mRewardInteractionListener != null) {
                    mRewardInteractionListener.onAdDismiss();
                }
            }

            @Override
            public void onAdShowError(int code, String msg) {
                // On a render failure the error code and message go to the listener in place of
                // onAdDismiss.
                finish();
                if (mRewardInteractionListener != null) {
                    mRewardInteractionListener.onAdShowError(code, msg);
                }
            }
        });
    }
}
