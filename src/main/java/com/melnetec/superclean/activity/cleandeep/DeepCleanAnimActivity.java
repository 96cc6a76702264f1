/*
 * Reads the selected files and their total size from the intent and deletes the files at once.
 * Meanwhile it plays a gradient, a spinning image and a 1.5-second count-down of the size. When
 * the count-down reaches zero it moves to the ad step, and from there to ResultActivity with the
 * size actually deleted. Back is swallowed for the whole screen.
 */
package com.melnetec.superclean.activity.cleandeep;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.BigFileBean;
import com.melnetec.superclean.customview.GradienteView;
import com.melnetec.superclean.utils.AnimatorUtils;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.qb.adsdk.AdSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adcallback.AdCallback;

//深度清理删除动画
public class DeepCleanAnimActivity extends BaseActivity {

    @BindView(R.id.gradient_view)
    GradienteView gradientView;
    @BindView(R.id.iv_anim)
    ImageView ivAnim;
    @BindView(R.id.tv_progress)
    TextView tvProgress;

    private List<BigFileBean> files = new ArrayList<>();
    /**
     * Starts as the selected total and loses the size of each file that could not be deleted, so
     * it ends as the size freed.
     */
    private long totalSize;

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up back events are consumed, so the user cannot leave mid-clean.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.act_deep_clean_anim;
    }

    @Override
    protected void initData() {
        totalSize = getIntent().getLongExtra("size", 0);
        files = getIntent().getParcelableArrayListExtra("list");

        gradientView.startGradient(2000, 0,0, 0, new GradienteView.ColorListener() {
            @Override
            public void onColorChanged(int color) {
                // Each color step of the gradient is also applied to the status bar.
                ImmersionBar.with(DeepCleanAnimActivity.this)
                        .statusBarColorInt(color)
                        .fitsSystemWindows(true)
                        .init();
            }
        });

        AnimatorUtils.startRotateAnimation(ivAnim);

        startProgressAnimation();
        // Deletion runs synchronously right after the animation starts. A file that is not deleted
        // is left out of the cleaned size.
        deleteFiles();
    }

    /**
     * Subtracts the size of every file whose delete returns false; 50 MB selected with a 10 MB
     * file that fails leaves 40 MB.
     */
    private void deleteFiles() {
        for (BigFileBean file : files) {
            File _f = new File(file.getFilePath());
            if (!_f.delete()) {
                totalSize -= file.getFileSize();
            }
        }
    }

    private void startProgressAnimation() {
        // Counts from 100 down to 0 over 1.5 s. Each frame shows that percentage of totalSize,
        // with the percentage cut to a whole number first, so 37.8 of 2000 bytes shows 740 bytes.
        ValueAnimator animator = ValueAnimator.ofFloat(100, 0);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                tvProgress.setText(FileSizeUtils.formatSize(context, totalSize*(long)value/100));

                // The final frame carries 0, which starts the ad and, through it, the result
                // screen.
                if(value == 0) {
                    showAd(DeepCleanAnimActivity.this, "fv1902", true);
                }

            }
        });
        animator.start();
    }

    /**
     * The result screen opens after the ad finishes; on an ad error, or when ads are off, it opens
     * at once.
     */
    public void showAd(Activity activity, String adId, boolean finishActivity) {
        logAdState(CleanDataManager.getInstance().isAdOpen(), adId);
        if (CleanDataManager.getInstance().isAdOpen()) {
            AdSdk.getInstance().showAd(activity, adId, true,
                    new AdCallback() {
                        @Override
                        public void onAdFinished(String code) {
                            super.onAdFinished(code);
                            if(finishActivity) {
                                openResult(activity);
                            }
                        }

                        @Override
                        public void onError(String code, int errorCode, String message) {
                            super.onError(code, errorCode, message);

                            if(finishActivity) {
                                openResult(activity);
                            }
                        }
                    });
        } else {
            if(finishActivity) {
                openResult(activity);
            }
        }
    }

    private void openResult(Activity activity) {
        Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra("result_act",116);
        // The result screen receives the freed size and result_fg_need_interest set to true.
        intent.putExtra("size",totalSize);
        intent.putExtra("result_fg_need_interest",true);

        startActivity(intent);
        activity.finish();
    }

    private static final void logAdState(boolean adIsOpen, String adId) {
        com.common.android.library_common.logutil.AppLogger.e("AD_SDK", "adIsOpen = " + adIsOpen + "  " + adId);
    }

}
