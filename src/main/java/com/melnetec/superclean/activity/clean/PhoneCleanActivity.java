/*
 * Hosts the phone-clean flow by swapping fragments into R.id.frame_content. On creation it shows
 * the scan fragment if the cache scan manager reports a scan running or expired; otherwise it
 * shows the rubbish list directly. The scan fragment later calls showRubbishFragment, and
 * showCleaningFragment installs the cleaning fragment. currentFragment records which fragment is
 * shown, and the back press and the quit dialog branch on its type. A payment started from the
 * dialog returns through onActivityResult under request code 10111.
 */
package com.melnetec.superclean.activity.clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.common.android.library_common.util_common.ToastUtil;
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

/**
 * 手机清理页
 */
public class PhoneCleanActivity extends AC_Base {
    public static final String extraType = "extra_type";
    private static final String extraRubbishSize = "extra_rubbish_size";
    private static final int PAGE_RUBBISH = 0;
    private static final int PAGE_SCAN = 1;
    private static final int PAGE_RESULT = 2;
    /**
     * Kept in a field so the anonymous listener's callbacks can dismiss the same dialog they were
     * attached to.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Set just before each replace commit, so it always names the fragment most recently put into
     * frame_content; type checks on it drive back handling and cleaning.
     */
    private Fragment currentFragment;

    /**
     * Builds a plain intent with no extras; the two entry points below build the identical intent,
     * so the page cannot tell which one opened it.
     */
    public static void startCleanPage(Context app) {
        app.startActivity(new Intent(app, PhoneCleanActivity.class));
    }

    public static void startCleanFromHome(Context app) {
        app.startActivity(new Intent(app, PhoneCleanActivity.class));
    }


    public static void startCleanFromNotice(Context app) {
        app.startActivity(new Intent(app, PhoneCleanActivity.class));
    }


    @Override
    public void finish() {
        super.finish();
        // Pairs with the enter transition in onCreate: the page slides out to the right while the
        // page beneath stays still.
        overridePendingTransition(R.anim.no_anim, R.anim.page_out_right);
    }

    public void showQuitDialog() {
        StatisticsUtils.onEvent("one_click_clear_detail_page_quit");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The size shown is the scan manager's current total, formatted for display.
        String size = FileSizeUtils.formatSize(mActivity, CacheScanManager.Companion.getInstance().getTotalSize());
        stringBuilder.append(size).append("垃圾未清理，垃圾过多会造成手机卡顿");
        // The span covers exactly size.length() characters, so only the leading size figure is
        // coloured, not the warning sentence after it.
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ColorSerious)), 0, size.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        (confirmDialog = new ConfirmDialog(this).setTitle("确认要退出吗？")
                .setMessage(stringBuilder)
                .setCancelText("确认退出")
                .setConfirmText("继续清理")
                .setListener(new DialogListener() {
                    // The button labels are swapped against their callbacks: the cancel button
                    // reads 确认退出 and closes the page, while the confirm button reads 继续清理 and
                    // keeps cleaning.
                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                        StatisticsUtils.onEvent("one_click_clear_detail_page_confirm_quit");
                        StatisticsUtils.onEvent(StatisticsUtils.EVENT_QUIT_CONFIRM);
                        finish();
                    }

                    @Override
                    public void onConfirm() {
                        // The later cast to PhoneRubbishFragment assumes the dialog was opened
                        // while the rubbish list is shown, which is the only case in which
                        // onBackPressed opens it.
                        confirmDialog.dismiss();
                        StatisticsUtils.onEvent("one_click_clear_detail_page_go_clean");
                        StatisticsUtils.onEvent(StatisticsUtils.EVENT_GO_CLEAN);
                        AccelerateLogger.onEvent("one_clean_rubbish_click");
                        //判断是否需要付费
                        if (FileSizeUtils.isPayEnabled()) {
                            Intent intentPay = new Intent(PhoneCleanActivity.this, ChoosePayActivity.class);
                            intentPay.putExtra("from", 2);
                            // Request code 10111 and extra from=2 are what onActivityResult
                            // matches when the payment page returns.
                            startActivityForResult(intentPay, 10111);
                            // Cleaning is deferred here; it runs only after onActivityResult sees
                            // a successful payment.
                            return;
                        }
                        // Cleaning only starts with a non-zero total, and cleans the ticked items
                        // as the list's 清理 button does; a zero total gives a toast and the user
                        // stays on the current page.
                        if (CacheScanManager.Companion.getInstance().getTotalSize() > 0) {
                            ((PhoneRubbishFragment) currentFragment).cleanSelected();
                        } else {
                            ToastUtil.showToast(PhoneCleanActivity.this, "未选择清理目标");
                        }
                    }
                }))
                .show();
    }

    public void showCleaningFragment(long cleanSize) {
        StatisticsUtils.onEvent("one_click_clear_animation_process");
        currentFragment = PhoneCleaningFragment.newInstance(cleanSize);
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, currentFragment).commitAllowingStateLoss();
    }

    public void showRubbishFragment() {
        currentFragment = PhoneRubbishFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, currentFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, or with no data intent, are ignored.
        if (requestCode == 10111 && data != null) {
            // Objects.equals is null-safe, so a missing payStatus extra simply counts as not
            // successful.
            if (Objects.equals(data.getStringExtra("payStatus"), "success")) {
                // The scan time is reset after a successful payment.
                CacheScanManager.Companion.getInstance().resetScanTime();
                DialogHelper.INSTANCE.showVipPaySuccessDialog(this, CleanDataManager.getInstance().getUserEntity(), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Checked again because the shown fragment may have changed while the
                        // payment page was open.
                        if (currentFragment instanceof PhoneRubbishFragment) {
                            ((PhoneRubbishFragment) currentFragment).cleanSelected();
                        }
                        return null;
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only the rubbish list and the result page react to back; while the scan or cleaning
        // fragment is shown, the press is swallowed.
        if (currentFragment instanceof PhoneRubbishFragment) {
            showQuitDialog();
        } else if (currentFragment instanceof PhoneCleanResultFragment) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        StatisticsUtils.onEvent("one_click_clear_detail_page");
        // The enter transition slides the page in from the right; finish plays the reverse.
        overridePendingTransition(R.anim.page_in_right,R.anim.no_anim);
        // isScanningOrExpired() decides whether to run the scan animation first or go straight to
        // the cached rubbish list.
        if (CacheScanManager.Companion.getInstance().isScanningOrExpired()) {
            // The scan fragment calls showRubbishFragment when its progress reaches 100%.
            currentFragment = PhoneCleanScanFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, currentFragment).commitAllowingStateLoss();
        } else {
            showRubbishFragment();
        }
    }


    /**
     * 判断 Activity 是否为手机清理页
     *
     * @param activity
     * @return true:是手机清理页
     */
    public static boolean isPhoneCleanActivity(@Nullable Activity activity) {
        // A null activity fails instanceof, so null returns false.
        if (activity instanceof PhoneCleanActivity) {
            return true;
        }
        return false;
    }
}
