/*
 * Plays a looping red-packet animation for a fixed 1.5 seconds, then posts an ET_Clean event and
 * opens ResultActivity. initData records a timestamp, starts the animation and schedules the
 * hand-off on a background Timer. Back presses are blocked, and coming back to the screen after it
 * was stopped closes it.
 */
package com.melnetec.superclean.activity.redpacket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class RedPacketAnimActivity extends BaseActivity {
    @BindView(R.id.lottie_anim)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;

    private void scheduleResultPage() {
        // Timer runs on its own thread. Starting an activity works from there; the timer is
        // cancelled once its single run is done, and it fires even after this screen has finished.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The event is posted from the timer thread before the result page starts.
                EventBus.getDefault().post(new ET_Clean(605));
                Intent resultIntent = new Intent(RedPacketAnimActivity.this, ResultActivity.class);
                resultIntent.putExtra("result_act", 115);
                resultIntent.putExtra("result_fg_need_interest", true);
                startActivity(resultIntent);
                // Cancelling after the single run lets the timer's thread end instead of waiting
                // for more tasks.
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }, 1500);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both key down and key up, so the animation cannot be skipped.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initData() {
        ImmersionBar.with(this).statusBarColorInt(ContextCompat.getColor(this, R.color.color_21)).fitsSystemWindows(true).init();
        // The time is saved as the animation starts, before the result page opens.
        new SpHelper(this).putLong("clean_time_red_packet", System.currentTimeMillis());
        // Image layers that the JSON refers to are looked up in the assets images folder.
        lottieAnimationView.setImageAssetsFolder("images");
        lottieAnimationView.setAnimation("red_package.json");
        // Looping keeps the animation playing until the screen is left; the timer, not the end of
        // the animation, decides when to move on.
        lottieAnimationView.loop(true);
        lottieAnimationView.playAnimation();
        scheduleResultPage();
        StatisticsUtils.onEvent("red_quick_during");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning here after being stopped, for example from the result page, closes this
        // screen.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_red_packet_anim;
    }
}
