/*
 * Shows a one-second scan from 0 to 100 percent, then hands over to BatteryCleanActivity, passing
 * through a payment screen first when payment is enabled. When launched from the battery
 * notification built by ActivityRegistry, initData records the click, removes the notification,
 * and updates the show count and last-show time that ActivityRegistry.calcDelay later reads. At
 * 100 the progress listener decides whether ChoosePayActivity comes first; its result arrives in
 * onActivityResult, which goes on to goToClean only on a success status.
 */
package com.melnetec.superclean.activity.battery;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ActivityRegistry;
import com.melnetec.superclean.activity.home.ChoosePayActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.AnimatorUtils;
import com.melnetec.superclean.utils.ActivityUtils;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.melnetec.superclean.utils.FileSizeUtils;

public class BatteryScanActivity extends BaseActivity {
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    private ValueAnimator animator;

    private void startProgressAnimation() {
        // Linear over one second, so the percentage text advances evenly; the update at 100
        // triggers the hand-over.
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(1000); // 动画持续时间 1秒
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!ActivityUtils.isAlive(BatteryScanActivity.this)) {
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                tvProgress.setText(value + "%");
                if (value == 100) {
                    // With payment enabled, the scan waits for ChoosePayActivity (from 2, request
                    // 10112) instead of cleaning, and onActivityResult takes over.
                    if (FileSizeUtils.isPayEnabled()) {
                        Intent intent = new Intent(context, ChoosePayActivity.class);
                        intent.putExtra("from", 2);
                        startActivityForResult(intent, 10112);
                        return;
                    }

                    goToClean();
                }
            }
        });
        animator.start();
    }

    private void goToClean() {
        // Stores the clean time under clean_time_battery, then opens the clean screen and
        // finishes, so pressing back there does not return to this scan.
        SpHelper sp = new SpHelper(BatteryScanActivity.this);
        sp.put("clean_time_battery", System.currentTimeMillis());
        Intent intent = new Intent(BatteryScanActivity.this, BatteryCleanActivity.class);
        startActivity(intent);
        finish();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is swallowed for the whole scan.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initData() {
        SpHelper sp = new SpHelper(this);
        // In the shown code, NOTIFICATION_EXTRA is put only by ActivityRegistry's click intent, so
        // this branch runs only for notification launches.
        if (getIntent() != null && getIntent().hasExtra(ActivityRegistry.NOTIFICATION_EXTRA)) {
            StatisticsUtils.onEventValue("user_active_click", "点击省电提醒通知");
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Removes the battery notification by the same id it was posted with.
            notificationManager.cancel(ActivityRegistry.NOTIFY_BATTERY);
            // The count goes up on a click, not when the notification is shown; calcDelay stops
            // scheduling for the day once it reaches three, and the stored time starts the
            // one-hour spacing. For example, the third click of a day sets the count to 3, so the
            // next init gets -1 and no battery Timer.
            sp.put("notification_battery_last_show_time", System.currentTimeMillis());
            sp.put("notification_battery_show_times", sp.getInt("notification_battery_show_times", 0) + 1);
            StatisticsUtils.onEvent("save_electricity_alert_click");
        }
        AnimatorUtils.startRotateAnimation(ivBg);
        // Preloads the l305 ad and requests the t201 interstitial, the same id
        // BatteryCleanActivity listens for.
        AdManager.getInstance().preloadAd(this, "l305");
        AdManager.getInstance().showInterstitialAd(this, "t201", null);
        startProgressAnimation();
        StatisticsUtils.onEvent("power_saving_animation_scaning");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_battery_scan;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment request code is handled: a success status continues to cleaning, any
        // other status closes the scan, and null data leaves the activity open at 100 percent.
        if (requestCode == 10112) {
            if (data != null) {
                String payStatus = data.getStringExtra("payStatus");
                if (payStatus.equals("success")) {
                    goToClean();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further update callbacks once the activity is destroyed.
        if (animator != null) {
            animator.cancel();
        }
    }
}
