/*
 * Runs the battery-saving animation: a spinning icon, a colour gradient and a rolling list of
 * randomly chosen user-installed apps whose counter climbs to the list size. initData creates the
 * preferences, starts the rotation and calls initAppList, which samples the apps and wires the
 * roll view's count callback. When the count reaches the list size, the callback stores the finish
 * time, posts an ET_Clean event and moves to ResultActivity. A sticky interstitial-ad event can
 * also trigger that move, but only once the adDone flag set by the callback is true. Back presses
 * are swallowed, and returning to the screen closes it.
 */
package com.melnetec.superclean.activity.battery;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.bean.eventtypes.ET_InterADShow;
import com.melnetec.superclean.customview.AutoVerRollImageView;
import com.melnetec.superclean.customview.GradienteView;
import com.melnetec.superclean.utils.ActivityUtils;
import com.melnetec.superclean.utils.SpeedUtil;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BatteryCleanActivity extends BaseActivity {
    @BindView(R.id.tv_app_count)
    TextView tvAppCount;
    @BindView(R.id.tv_sleep_app)
    TextView tvSleepApp;
    @BindView(R.id.avriv_auto)
    AutoVerRollImageView rollImageView;
    @BindView(R.id.iv_battery_clean)
    ImageView ivBatteryClean;
    private ObjectAnimator animator;

    /**
     * adDone is set only when the roll finishes, so an ad event arriving earlier just records
     * adResult and waits.
     */
    private boolean adDone;
    private boolean scanDone;
    private Boolean adResult;
    private SpHelper sp;
    @BindView(R.id.gv_bg)
    GradienteView gvBg;

    private void initAppList() {
        // The number of apps to roll is 5 if never stored, matching the default that
        // ActivityRegistry shows in the battery notification title.
        int num = sp.getInt("save_power_app_num", 5);
        LogUtil.log("getPackageInfo-- num =" + num);
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> allPackages = packageManager.getInstalledPackages(0);
        List<PackageInfo> apps = new ArrayList<>();
        // Shuffled so that each run takes a different random sample.
        Collections.shuffle(allPackages);
        for (PackageInfo packageInfo : allPackages) {
            // 判断是否为系统应用
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Only packages without FLAG_SYSTEM are kept; if fewer than num exist, the list
                // ends short and completion is measured against that shorter size.
                apps.add(packageInfo);
                if (apps.size() == num) {
                    break;
                }
            }
        }

        // The gradient lasts 250 ms per app, for example 1250 ms for the default five.
        showGradientBg(num * 250);
        rollImageView.setApps( apps,packageManager);
        if (tvAppCount != null) {
            tvAppCount.setText("0");
        }
        if (tvSleepApp != null) {
            tvSleepApp.setText("正在休眠应用减少耗电 0/" + num);
        }

        rollImageView.setOnAppCountChange(new AutoVerRollImageView.OnAppCountChangeListener() {
            @Override
            public void onAppCountChange(int count) {
                // Bails out unless ActivityUtils.isAlive passes, so no view is touched and no
                // navigation starts for a dead activity.
                if (!ActivityUtils.isAlive(BatteryCleanActivity.this)) {
                    return;
                }
                if (tvAppCount != null) {
                    tvAppCount.setText(String.valueOf(count));
                }
                if (tvSleepApp != null) {
                    tvSleepApp.setText("正在休眠应用减少耗电 " + count + "/" + apps.size());
                }
                // Completion compares against the actual sampled list size, not num; both flags
                // are set before navigating, which marks the run finished for onEventShowAD.
                if (count == apps.size()) {
                    sp.put("save_battery_more_time", SpeedUtil.getCurrentTime());
                    EventBus.getDefault().post(new ET_Clean(600));
                    scanDone = true;
                    adDone = true;
                    goToResult();
                }
            }
        });
        // Requests the t201 interstitial; onEventShowAD reacts to events carrying this id or its
        // load-error variant.
        AdManager.getInstance().showInterstitialAd(this, "t201", null);
    }

    private void goToResult() {
        // Unregisters from EventBus before leaving so that no further ad event reaches this
        // instance, then passes result_act 112 and result_fg_need_interest to the result screen.
        EventBus.getDefault().unregister(this);
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("result_act", 112);
        intent.putExtra("result_fg_need_interest", true);
        startActivity(intent);
        finish();
    }

    private void startRotateAnimation() {
        // Two full turns per second, repeated until onDestroy cancels it.
        animator = ObjectAnimator.ofFloat(ivBatteryClean, "rotation", 0, 720);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows the back key so the animation cannot be left mid-run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initData() {
        sp = new SpHelper(this);
        startRotateAnimation();
        initAppList();
        StatisticsUtils.onEvent("power_saving_animation_during");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_battery_clean;
    }

    /**
     * Sticky, so an event posted before this activity subscribed is still delivered, and it is
     * removed at once so later subscribers do not get it. Both the shown id and the load-error id
     * lead to goToResult only once adDone is true.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventShowAD(ET_InterADShow adShow) {
        EventBus.getDefault().removeStickyEvent(adShow);
        if (adShow.getAdId().equals("t201")) {
            adResult = true;
            if (adDone) {
                goToResult();
            }
        } else if (adShow.getAdId().equals("t201AD_LOAD_ERROR")) {
            adResult = false;
            if (adDone) {
                goToResult();
            }
        }
    }

    @Override
    protected void onRestart() {
        // Any return to this activity after it was stopped closes it instead of resuming the
        // animation.
        super.onRestart();
        finish();
    }

    private void showGradientBg(int ms) {
        // Each colour step of the gradient is pushed to the status bar, so the bar follows the
        // background.
        gvBg.startGradient(ms, 0, 0, 0, new GradienteView.ColorListener() {
            @Override
            public void onColorChanged(int color) {
                ImmersionBar.with(BatteryCleanActivity.this).statusBarColorInt(color)
                        .navigationBarColor(R.color.color_f8f8f8).statusBarDarkFont(false).navigationBarDarkIcon(true).fitsSystemWindows(true).init();
            }
        });
    }
}
