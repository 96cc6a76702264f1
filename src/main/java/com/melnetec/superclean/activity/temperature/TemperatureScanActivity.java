/*
 * Runs a three-second cooling animation. It reads a CPU temperature, counts the shown number down
 * by a computed drop, then either opens the pay screen or goes straight to the result. The start
 * value and the drop are fields because goToResult may run later, from onActivityResult, once the
 * pay screen returns. The back key is swallowed for the whole life of the screen.
 */
package com.melnetec.superclean.activity.temperature;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ActivityRegistry;
import com.melnetec.superclean.activity.home.ChoosePayActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.utils.ActivityUtils;
import com.melnetec.superclean.utils.AnimatorUtils;
import com.melnetec.superclean.utils.CpuTemperatureReader;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.SpeedUtil;
import com.melnetec.superclean.utils.StatisticsUtils;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;

/**
 * Reads the phone's temperature and counts it down over three seconds while cooling, records the
 * cooling for the result page and opens it; the pay screen comes first when payment is required.
 */
public class TemperatureScanActivity extends BaseActivity {
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    private ValueAnimator animator;
    private int temperature;
    private int drop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temperature_scan;
    }

    @Override
    protected void initData() {
        SpHelper sp = new SpHelper(this);
        // Only when launched from the cooling notification: removes that notification, stores when
        // it was opened and adds one to the count kept under the show-times key.
        if (getIntent() != null && getIntent().hasExtra(ActivityRegistry.NOTIFICATION_EXTRA)) {
            StatisticsUtils.onEventValue("user_active_click", "点击降温提醒通知");
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(ActivityRegistry.NOTIFY_TEMPERATURE);
            sp.put("notification_temperature_last_show_time", System.currentTimeMillis());
            sp.put("notification_temperature_show_times", sp.getInt("notification_temperature_show_times", 0) + 1);
        }
        temperature = CpuTemperatureReader.getInstance().getTemperature();
        // Readings outside 25 to 48 are replaced as on the home screen.
        if (temperature > 48 || temperature < 25) {
            temperature = SpeedUtil.randomCpuTemp();
        }
        // One third of the excess over 30, at least 1. A start of 40 gives (40-30)/3 = 3, so the
        // text runs from 40 to 37, and 48 gives 6. For 25, integer division gives -5/3 = -1, so
        // the floor of 1 applies.
        drop = Math.max(1, (temperature - 30) / 3);
        AnimatorUtils.startRotateAnimation(ivBg);
        animator = ValueAnimator.ofInt(temperature, temperature - drop);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // Updates can still arrive while the screen is going away; they are ignored once
            // ActivityUtils.isAlive reports the activity gone.
            if (!ActivityUtils.isAlive(TemperatureScanActivity.this)) {
                return;
            }
            tvTemperature.setText(animation.getAnimatedValue() + "℃");
            // Only the final frame of the linear run reaches the fraction 1 and triggers the
            // hand-off.
            if (animation.getAnimatedFraction() == 1f) {
                tvDesc.setText("降温完成");
                if (FileSizeUtils.isPayEnabled()) {
                    Intent intent = new Intent(this, ChoosePayActivity.class);
                    intent.putExtra("from", 2);
                    // The answer comes back to onActivityResult under the same request code,
                    // 10114.
                    startActivityForResult(intent, 10114);
                    return;
                }
                goToResult();
            }
        });
        animator.start();
        StatisticsUtils.onEvent("instant_cooling_animation_show");
    }

    private void goToResult() {
        SpHelper sp = new SpHelper(this);
        sp.put("clean_time_temperature", System.currentTimeMillis());
        // Stores the end temperature and the drop, such as 37 and 3 for a start of 40.
        sp.put("save_temper_real", temperature - drop);
        sp.put("save_temper_num", drop);
        // Ten seconds per degree, so a drop of 3 is saved as "30S".
        sp.putString("save_temper_time", drop * 10 + "S");
        EventBus.getDefault().post(new ET_Clean(601));
        ResultActivity.start(this, 113, true);
        // Closes the scan screen so it does not stay under the result screen.
        finish();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, both down and up, so the user cannot leave during or
        // after the animation.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an answer that carries data is handled: a "success" payStatus continues to the
        // result, and any other value closes the screen without saving anything.
        if (requestCode == 10114 && data != null) {
            if ("success".equals(data.getStringExtra("payStatus"))) {
                goToResult();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animator so no further update reaches the listener after the screen is
        // destroyed.
        animator.cancel();
    }
}
