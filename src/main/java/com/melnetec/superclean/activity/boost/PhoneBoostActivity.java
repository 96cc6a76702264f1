/*
 * Hosts the phone-boost flow in one frame, swapping a scan fragment, a running-apps list and a
 * boosting fragment into R.id.frame_content and remembering the shown one in currentFragment.
 * onCreate starts with the scan fragment. onBackPressed reads currentFragment to open the quit
 * dialog, swallow the press, defer to the boosting fragment, or finish. Continuing from the quit
 * dialog either shows the boosting fragment directly or, when payment is enabled, goes through
 * ChoosePayActivity, whose result onActivityResult handles.
 */
package com.melnetec.superclean.activity.boost;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.common.android.library_common.util_common.SpHelper;
import com.common.android.library_common.util_ui.AC_Base;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.home.ChoosePayActivity;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.customview.DialogListener;
import com.melnetec.superclean.manager.CacheScanManager;
import com.melnetec.superclean.utils.DialogHelper;
import com.melnetec.superclean.utils.AccelerateLogger;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.melnetec.superclean.utils.FileSizeUtils;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PhoneBoostActivity extends AC_Base {

    /**
     * Set only by the three show methods and cleared in onDestroy; while it is null, back simply
     * finishes.
     */
    private Fragment currentFragment;
    private ConfirmDialog quitDialog;

    /**
     * True only for a PhoneBoostActivity; a null activity fails instanceof and gives false.
     */
    public static boolean isInstance(@Nullable Activity activity) {
        return activity instanceof PhoneBoostActivity;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, PhoneBoostActivity.class);
        context.startActivity(intent);
    }

    public static void relaunch(Context context) {
        Intent intent = new Intent(context, PhoneBoostActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so the page slides out to the right while the next screen
        // does not animate.
        overridePendingTransition(R.anim.no_anim, R.anim.page_out_right);
    }

    public void showQuitDialog() {
        // The dialog is stored in quitDialog before show(), so the field is already set when
        // either button callback dismisses it.
        StatisticsUtils.onEvent("push_to_pass_detail_page_quit");
        (quitDialog = new ConfirmDialog(this)
                .setTitle("确认要退出吗？")
                .setMessage("常驻软件过多会造成手机卡顿")
                .setConfirmText("确认退出")
                .setCancelText("继续清理")
                .setListener(new DialogListener() {
                    @Override
                    public void onCancel() {
                        quitDialog.dismiss();
                        StatisticsUtils.onEvent("push_to_pass_detail_page_go_clean");
                        AccelerateLogger.onEvent("one_accelerate_detail_click");
                        // With payment on, the boost waits for ChoosePayActivity, and request code
                        // 10110 must match the check in onActivityResult; with it off, the
                        // boosting fragment is shown at once.
                        if (FileSizeUtils.isPayEnabled()) {
                            Intent intent = new Intent(PhoneBoostActivity.this, ChoosePayActivity.class);
                            intent.putExtra("from", 2);
                            startActivityForResult(intent, 10110);
                        } else {
                            showSpeedUpFragment();
                        }
                    }

                    @Override
                    public void onConfirm() {
                        quitDialog.dismiss();
                        StatisticsUtils.onEvent("push_to_pass_detail_page_confirm_quit");
                        finish();
                    }
                }))
                .show();
    }

    public void showSpeedUpFragment() {
        StatisticsUtils.onEvent("push_to_pass_detail_page_speed_up_animation");
        currentFragment = PhoneBoostingFragment.newInstance();
        // replace() removes whatever fragment was in the frame, so each show method leaves a
        // single fragment there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_content, currentFragment)
                .commit();
    }

    public void showScanFragment() {
        StatisticsUtils.onEvent("push_to_pass_detection_animation");
        currentFragment = PhoneBoostScanFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_content, currentFragment)
                .commit();
    }

    public void showRunningAppsFragment() {
        StatisticsUtils.onEvent("push_to_pass_detail_page");
        currentFragment = RunningAppFragment.newInstance();
        // commitAllowingStateLoss lets this switch run after the activity state has been saved,
        // where a plain commit() would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_content, currentFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pay request with data is handled; a null intent, a missing extra or any
        // payStatus other than "success" leaves the current screen as it is.
        if (requestCode == 10110 && data != null) {
            if (Objects.equals(data.getStringExtra("payStatus"), "success")) {
                // On success the scan time is reset and the VIP dialog opens; its callback shows
                // the boosting fragment and returns null for the Kotlin Unit result.
                CacheScanManager.Companion.getInstance().resetScanTime();
                DialogHelper.instance.showVipPaySuccessDialog(this, CleanDataManager.getInstance().getUserEntity(),
                        new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                showSpeedUpFragment();
                                return null;
                            }
                        }
                );
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The running-apps list asks for confirmation, the scan animation swallows the press, the
        // boosting fragment closes only when canExit() agrees, and anything else, including null,
        // finishes.
        if (currentFragment instanceof RunningAppFragment) {
            showQuitDialog();
        } else if (currentFragment instanceof PhoneBoostScanFragment) {
            // 拦截返回事件
        } else if (currentFragment instanceof PhoneBoostingFragment) {
            if (((PhoneBoostingFragment) currentFragment).canExit()) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost);

        // 进场转场动画
        overridePendingTransition(R.anim.page_in_right, R.anim.no_anim);

        // 展示扫描序列帧动画
        showScanFragment();

        // For a launch from the boost notification: notification 313 is cancelled, the last show
        // time is stored, and the show count goes up by one, e.g. a stored 2 becomes 3, and a
        // missing count becomes 1.
        if (getIntent() != null && getIntent().hasExtra("notificationutils")) {
            StatisticsUtils.onEventValue("user_active_click","点击加速提醒通知");
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(313);

            SpHelper spHelper = new SpHelper(this);
            spHelper.put("notification_boost_last_show_time", System.currentTimeMillis());
            spHelper.put("notification_boost_show_times",
                    spHelper.getInt("notification_boost_show_times", 0) + 1);

            StatisticsUtils.onEvent("speed_up_alert_click");
        }
    }

    /**
     * 在Activity销毁时，确保释放Fragment的引用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentFragment = null; // 清除Fragment的引用
    }
}
