/*
 * Animates a speed dial up to the saved boost value, then either opens a payment screen or records
 * the boost and opens the result page. The dial's progress callback updates both text views.
 * Reaching full progress picks the branch by whether payment is enabled. A successful payment, or
 * no payment step at all, ends in finishWithRecord, which saves a timestamp, posts an ET_Clean
 * event and hands over to ResultActivity.
 */
package com.melnetec.superclean.activity.netspeed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.home.ChoosePayActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.customview.NetSpeedDialPlateView;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.SpeedUtil;
import com.melnetec.superclean.utils.StatisticsUtils;

import org.greenrobot.eventbus.EventBus;

public class NetSpeedScanActivity extends BaseActivity {
    @BindView(R.id.nsdpv_plate)
    NetSpeedDialPlateView nsdpvPlate;
    @BindView(R.id.tv_net_percent)
    TextView tvNetPercent;
    @BindView(R.id.tv_net_speed)
    TextView tvNetSpeed;
    private boolean scanning;
    private Boolean cleanDone;


    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both key down and key up, so the back button cannot leave this
        // screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10113 is the request code used when launching ChoosePayActivity below; any other code,
        // or a result with no Intent, is ignored here.
        if (requestCode == 10113 && data != null) {
            String result = data.getStringExtra("payStatus");
            // Only the exact status "success" records the boost; any other status closes the
            // screen without recording.
            if (result.equals("success")) {
                finishWithRecord();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void initData() {
        StatisticsUtils.onEvent("network_speed_up_during");
        // The stored int, or 30 when nothing is saved, is the dial's target and the base of the
        // percent text.
        float netSpeed = new SpHelper(this).getInt("save_net_speed_up", 30);
        nsdpvPlate.animateTo(0, 100, netSpeed, new NetSpeedDialPlateView.ProgressListener() {
            @Override
            public void onProgress(float percent) {
                // The value is truncated, not rounded: netSpeed 30 at percent 0.42 prints as about
                // 12.6, and cutting at the dot leaves "12".
                String netStr = String.valueOf(netSpeed * percent);
                netStr = netStr.substring(0, netStr.indexOf("."));
                if (tvNetPercent != null) {
                    tvNetPercent.setText(netStr + "%");
                }

                // String.format uses the default locale, so the single decimal may show with a
                // comma.
                String currentSpeed = String.format("%.1f", SpeedUtil.getCurrentSpeed() + percent);
                if (tvNetSpeed != null) {
                    tvNetSpeed.setText("现在网速" + currentSpeed + "Mbps");
                    // The completion step sits inside this null check, so it runs only while the
                    // speed view is still bound.
                    if (percent >= 1) {
                        Log.i("NetSpeedScan", "现在网速" + currentSpeed + "Mbps");
                        if (FileSizeUtils.isPayEnabled()) {
                            Intent intent = new Intent(context, ChoosePayActivity.class);
                            intent.putExtra("from", 2);
                            startActivityForResult(intent, 10113);
                        } else {
                            finishWithRecord();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // Coming back after the screen was stopped closes it instead of showing a finished or
        // half-run dial.
        super.onRestart();
        finish();
    }

    private void finishWithRecord() {
        new SpHelper(this).putLong("clean_time_net_speed", System.currentTimeMillis());
        EventBus.getDefault().post(new ET_Clean(606));
        openResultPage();
    }

    private void openResultPage() {
        EventBus.getDefault().unregister(this);

        Intent resultIntent = new Intent(this, ResultActivity.class);
        resultIntent.putExtra("result_act", 114);
        resultIntent.putExtra("result_fg_need_interest", true);
        startActivity(resultIntent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_net_speed_scan;
    }
}
