/*
 * Scan screen that runs a three-second, linear 0–100% progress counter over a rotating background,
 * after preloading two ads. When the counter reaches 100 it sets animationDone and asks the host
 * PhoneCleanActivity to show the rubbish list. A sticky EventBus handler for interstitial-ad
 * events records whether the ad loaded or failed. If the animation has already finished, the
 * handler also opens the rubbish page.
 */
package com.melnetec.superclean.activity.clean;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.common.android.library_common.fragment.utils.AdConstants;
import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseFragment;
import com.melnetec.superclean.bean.eventtypes.ET_InterADShow;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.AnimatorUtils;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneCleanScanFragment extends BaseFragment {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    private ValueAnimator progressAnimator;

    /**
     * Written only by the progress listener at 100%; the ad-event handler reads it to decide
     * whether to open the rubbish page.
     */
    private boolean animationDone;
    private Boolean adLoaded;


    public static PhoneCleanScanFragment newInstance() {
        PhoneCleanScanFragment fragment = new PhoneCleanScanFragment();
        // The argument bundle is empty; nothing is read from it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_clean_scan;
    }

    @Override
    protected void initData() {
        ImmersionBar.with(getActivity()).statusBarColorInt(ContextCompat.getColor(getActivity(), R.color.ColorPrimary)).fitsSystemWindows(true).init();
        // Both preloads start before the animation, so loading overlaps the three-second scan.
        AdManager.getInstance().preloadAd(getActivity(), "l305");
        AdManager.getInstance().preloadInterAd(getActivity(), "t201");
        //启动转圈动画
        AnimatorUtils.startRotateAnimation(ivBg);
        startProgressAnimation();
        StatisticsUtils.onEvent("clean_animation_show");
        StatisticsUtils.onEvent(StatisticsUtils.EVENT_CLEAN_ANIMATION_SHOW);
    }


    private void startProgressAnimation() {
        // Linear over 3000 ms, so each percent takes about 30 ms; the final frame delivers exactly
        // 100.
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(3000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Skips updates once the fragment is detached, so the views are not touched.
                if (isDetached()) {
                    return;
                }
                int progressInt = (Integer) animation.getAnimatedValue();
                tvProgress.setText(progressInt + "%");
                // Reaching 100 is the only trigger for leaving the scan page from the animation
                // side.
                if (progressInt == 100) {
                    animationDone = true;
                    openRubbishPage();
                }
            }
        });
        progressAnimator.start();
    }

    private void openRubbishPage() {
        // getActivity() returns null once the fragment is detached, so the null check prevents a
        // crash.
        PhoneCleanActivity a = (PhoneCleanActivity) getActivity();
        if (a != null) {
            a.showRubbishFragment();
        }
    }

    /**
     * 插屏广告曝光
     *
     * @param etAdShow
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventInterShowAD(ET_InterADShow etAdShow) {
        // Removing the sticky event stops it from being delivered again when a later subscriber
        // registers.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(etAdShow);
        if (etAdShow.getAdId().equals(AdConstants.INTER_AD_ID)) {
            adLoaded = true;
            if (animationDone) {
                openRubbishPage();
            }
        } else if (etAdShow.getAdId().equals(AdConstants.INTER_AD_ID + "AD_LOAD_ERROR")) {
            adLoaded = false;
            if (animationDone) {
                openRubbishPage();
            }
        }
    }
}
