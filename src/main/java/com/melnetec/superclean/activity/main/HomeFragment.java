/*
 * Drives the home tab of a phone cleaning app: it binds the dashboard views, animates a scan
 * indicator while a shared CacheScanManager scans storage, and fills the junk, RAM, storage, big
 * file and APK summaries from that scanner and from timestamps kept by CleanUtils. A Handler polls
 * the scanner every 200 ms from startScan until the scan ends or a 2 second window passes, then
 * stopScan freezes the animations; a ScanEvent of type 1 arriving through EventBus can end the
 * polling early. Click handlers record analytics, then either open a feature screen directly or
 * store a page code in pendingPage and ask the hosting MainActivity for storage access, with
 * openPendingPage turning that code into a screen. Each summary picks between a recently cleaned
 * text and fresh scan data by whether more than two minutes have passed since the matching
 * cleanup.
 */
package com.melnetec.superclean.activity.main;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.common.android.library_common.devDownload.NetworkUtil;
import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.util_common.AppUtils;
import com.common.android.library_common.util_common.ClickUtil;
import com.common.android.library_common.util_common.CommonConfig;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.SpHelper;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.apk.PhoneApkManagerActivity;
import com.melnetec.superclean.activity.app.PhoneAppManagerActivity;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.bigfile.PhoneBigFileManagerActivity;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.activity.cleanaudio.AudioCleanActivity;
import com.melnetec.superclean.activity.cleanpicture.PictureCleanActivity;
import com.melnetec.superclean.activity.cleanvideo.VideoCleanActivity;
import com.melnetec.superclean.activity.home.ChoosePayActivity;
import com.melnetec.superclean.activity.home.FG_FunFixed;
import com.melnetec.superclean.activity.netspeed.NetSpeedScanActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.activity.setting.AboutUsActivity;
import com.melnetec.superclean.activity.setting.FeedBackActivity;
import com.melnetec.superclean.activity.setting.SettingActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;
import com.melnetec.superclean.activity.wechat.WeChatCleanActivity;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.bean.eventtypes.ScanEvent;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.customview.BezierCurvePercentView;
import com.melnetec.superclean.customview.HorizonMenuView;
import com.melnetec.superclean.customview.progress.WaveBezierView;
import com.melnetec.superclean.manager.CacheScanManager;
import com.melnetec.superclean.service.CleanService;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.DialogHelper;
import com.melnetec.superclean.utils.SpanUtils;
import com.melnetec.superclean.utils.ScreenUtil;
import com.melnetec.superclean.utils.CleanCooldown;
import com.melnetec.superclean.utils.AnalyticsHelper;
import com.melnetec.superclean.utils.AccelerateLogger;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.WeChatUtils;
import com.melnetec.superclean.utils.PermissionHelper;
import com.melnetec.superclean.utils.CleanUtils;
import com.google.android.material.navigation.NavigationView;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import entity.UserInfo;
import ad.AdListener;

/**
 * Extends FG_Tab, whose inflateLayout and setupRootView supply the root view; onViewCreated is
 * where colors, preferences, listeners and animations are first set, so any method that reads
 * seriousColor or the animators depends on it having run.
 */
public class HomeFragment extends FG_Tab {
    /**
     * Request code passed to requestPermissions in checkStoragePermission; the permission result
     * comes back tagged with this value.
     */
    private static final int PERMISSION_REQUEST_STORAGE = 1024;
    /**
     * Stays null until startRotateAnimations runs; stopScan and the scan completion step cancel it
     * without a null check, so a scan must already have been started, which onViewCreated does
     * through startPulseAnimation.
     */
    protected ObjectAnimator rotateAnimator;
    /**
     * Scale animation on the clean button, created once in startPulseAnimation and repeated
     * without end.
     */
    private ObjectAnimator pulseAnimator;
    private ObjectAnimator floatingAnimator;
    /**
     * Set to 2 just before the temperature screen opens and forwarded as its TEMPERATURE_STATUS
     * extra.
     */
    private int temperatureTag;

    /**
     * Bytes shown so far by startScanTask, derived from the running progress; the final value is
     * saved through CleanUtils when the scan completes.
     */
    protected long scannedBytes;
    /**
     * All three colors are resolved in onViewCreated and stay 0 (fully transparent) before that;
     * highlightColor marks the size in buildRubbishLabel, while goodColor and seriousColor are the
     * two ends of the background blend in updateScanProgress.
     */
    private int highlightColor;
    private int goodColor;

    private int seriousColor;
    /**
     * Storage usage as a whole percent from 0 to 100, rewritten by the storage summary code; for
     * example 32 GB free of 128 GB gives 25, so it holds 75.
     */
    private int romUsedPercent;

    @BindView(R.id.iv_expand)
    ImageView mIvExpand;

    @BindView(R.id.lottie_layer_name)
    LottieAnimationView lottie_layer_name;

    @BindView(R.id.iv_fixed)
    ImageView iv_fixed;

    @BindView(R.id.main_menu_height)
    View main_menu_height;

    @BindView(R.id.home_clear)
    TextView home_clear;

    @BindView(R.id.title_color)
    View title_color;

    @BindView(R.id.hide_show_clear)
    RelativeLayout hideShowClear;

    @BindView(R.id.home_clear_gro)
    RelativeLayout home_clear_gro;

    @BindView(R.id.iv_rotate)
    ImageView mIvRotate;

    @BindView(R.id.iv_floating_bg)
    ImageView mIvFloatingBg;

    /**
     * Wave progress view: startRotateAnimations starts it, and both stopScan and the scan
     * completion step pin it at 1.0, stop it and hide it.
     */
    @BindView(R.id.wv_water)
    WaveBezierView mWvWater;

    /**
     * Both gauges take a fraction from 0 to 1, so every caller divides a percent by 100 or a used
     * size by the total.
     */
    @BindView(R.id.wbcv_ram)
    BezierCurvePercentView wbcvRam;

    @BindView(R.id.wbcv_rom)
    BezierCurvePercentView wbcvRom;

    @BindView(R.id.view_bg)
    View mViewBg;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.nav_view)
    NavigationView mNavView;

    @BindView(R.id.statusBar)
    View statusBar;

    /**
     * Its title becomes CommonConfig.customerServiceName, or a fixed default when that value is
     * empty; a tap opens FeedBackActivity.
     */
    @BindView(R.id.hmv_connection_custom)
    HorizonMenuView hmvCustomer;
    /**
     * Receives the version hint text in initViews; a tap opens AboutUsActivity.
     */
    @BindView(R.id.hmv_about_us)
    HorizonMenuView mVisionName;

    @BindView(R.id.tv_rubbish_wait_clean)
    TextView tvRubbishWaitClean;

    @BindView(R.id.tv_battery)
    TextView tvBattery;

    @BindView(R.id.tv_ram_total)
    TextView tvRamTotal;

    @BindView(R.id.tv_ram_used)
    TextView tvRamUsed;

    @BindView(R.id.tv_rom_total)
    TextView tvRomTotal;

    @BindView(R.id.tv_rom_used)
    TextView tvRomUsed;

    @BindView(R.id.tv_cpu_temp)
    TextView tvCpuTemp;

    @BindView(R.id.tv_battery_temp)
    TextView tvBatteryTemp;

    @BindView(R.id.tv_battery_level)
    TextView tvBatteryLevel;

    @BindView(R.id.tv_clean_battery)
    TextView tvCleanBattery;

    @BindView(R.id.tv_clean_temperature)
    TextView tvCleanTemperature;

    @BindView(R.id.tv_net_speed_up)
    TextView tvNetSpeedUp;

    @BindView(R.id.tv_status_clean_ram)
    TextView tvStatusCleanRam;

    @BindView(R.id.tv_status_clean_rom)
    TextView tvStatusCleanRom;

    @BindView(R.id.tvCleanSubTitle)
    TextView tvCleanSubTitle;


    @BindView(R.id.tvBoostSubTitle)
    TextView tvBoostSubTitle;

    @BindView(R.id.tvBigFileSubTitle)
    TextView tvBigFileSubTitle;

    @BindView(R.id.tvApkFileSubTitle)
    TextView tvApkFileSubTitle;

    @BindView(R.id.tv_one_key_clean)
    TextView tvOneKeyClean;
    /**
     * Container for the native ad; loadNativeAd fills it only while it is not visible, and the ad
     * callbacks hide it again on dismiss or show error.
     */
    @BindView(R.id.rl_205)
    ViewGroup mRl205;
    /**
     * Shown with a click listener only for a user who is not permanent, hidden for a permanent
     * one, and left as the layout defines it when no user entity exists.
     */
    @BindView(R.id.vipIv)
    View vipIv;

    /**
     * Becomes true only when startScanTask finishes; onResume then shows the saved garbage size
     * again once the last cleanup is more than two minutes old.
     */
    protected boolean scanFinished = false;
    SpHelper sugarBeanPrefs = null;
    private boolean dataReady = false;
    private boolean hasPendingSync = false;

    private long createTime = System.currentTimeMillis();
    /**
     * Polls scan progress on the main thread; every message carries what 256, and since
     * handleMessage never reads msg, only the timing of messages matters.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Clearing the queue first means each run leaves at most one poll queued behind it, so
            // repeated triggers cannot stack parallel polling chains.
            uiHandler.removeCallbacksAndMessages(null);

            // Until the host reports storage permission, retry every 200 ms during the first 2000
            // ms after scanStartTime, then give up and freeze the scan UI.
            if (!isMainReady()) {
                //权限未准备好
                if (System.currentTimeMillis() - scanStartTime <= 2000) {
                    uiHandler.sendEmptyMessageDelayed(256, 200);
                } else {
                    stopScan();
                }
                return;
            }

            CacheScanManager cacheScanManager = CacheScanManager.Companion.getInstance();
            // When the scanner is not running, a scan that has not begun yet still gets the rest
            // of the 2 second window; once that window is over, for example after a scan that ran
            // 5 seconds and just finished, the next poll stops the animations at once.
            if (!cacheScanManager.isScanning()) {
                //扫描是否完成

                if (System.currentTimeMillis() - scanStartTime <= 2000) {
                    uiHandler.sendEmptyMessageDelayed(256, 200);
                } else {
                    stopScan();
                }
            } else {
                // While scanning, the next poll is queued before the label is updated, so the loop
                // keeps going every 200 ms for as long as isScanning stays true.
                uiHandler.sendEmptyMessageDelayed(256, 200);
                // The junk total is read while the scan is still running, so the label grows with
                // each poll.
                String cleanSize = cacheScanManager.formatSize(cacheScanManager.getFileScanner().getJunkSize());
                cleanSize = cleanSize + "垃圾待清理";
                // The suffix appended above is five characters long, so the span from 0 to length
                // minus 5 highlights exactly the formatted size and leaves the suffix uncolored.
                tvRubbishWaitClean.setText(SpanUtils.getHighlightText(cleanSize, 0, cleanSize.length() - 5, seriousColor));
            }
        }
    };

    /**
     * True only when hosted by MainActivity and that activity reports storage permission; any
     * other host, or no host at all, counts as not ready.
     */
    private boolean isMainReady() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).hasStoragePermission();
        }
        return false;
    }

    /**
     * Set by startScan and used as the start of the handler's 2 second grace window; while it is
     * still 0 the elapsed time equals the whole epoch time, so any poll would stop the scan
     * immediately.
     */
    private long scanStartTime = 0;

    /**
     * Returns early when ClickUtil.canClick refuses the tap; request code 10111 is the one
     * onActivityResult checks before showing the payment success dialog.
     */
    private void onVipClick(View v) {
        if (!ClickUtil.canClick()) {
            return;
        }
        AccelerateLogger.onEvent("home_vip_click");
        Intent intent = new Intent(getActivity(), ChoosePayActivity.class);
        intent.putExtra("from", 1);
        startActivityForResult(intent, 10111);
    }

    /**
     * Stores page code 124, then asks MainActivity for storage access; only when
     * checkStorageAccess returns true is onStorageReady called right away, otherwise the code
     * simply stays in pendingPage.
     */
    private void onApkFileClick(View v) {
        AnalyticsHelper.instance.onEvent("package_click");
        pendingPage = 124;
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            // This fragment relies only on the boolean from checkStorageAccess to decide whether
            // to continue now.
            if (mainActivity.checkStorageAccess()) {
                mainActivity.onStorageReady();
            }
        }
    }

    /**
     * An empty installed-app list while no scan is running is treated as missing app-list
     * permission, so the user is sent to grant it instead of reaching the manager.
     */
    private void onAppManagerClick(View v) {
        AnalyticsHelper.instance.onEvent("app_click");
        CacheScanManager cacheScanManager = CacheScanManager.Companion.getInstance();
        if (cacheScanManager.isScanning() || !cacheScanManager.getInstalledApps().isEmpty()) {
            PhoneAppManagerActivity.start(requireActivity());
        } else {
            ToastUtil.show(getContext(), "请打开应用列表权限");
            openAccessibilityPermission();
        }
    }

    /**
     * Same storage-access flow as onApkFileClick, with page code 125.
     */
    private void onBigFileClick(View v) {
        AnalyticsHelper.instance.onEvent("big_file_click");
        pendingPage = 125;
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.checkStorageAccess()) {
                mainActivity.onStorageReady();
            }
        }
    }

    /**
     * Only the analytics event depends on which view was tapped; every source then stores page
     * code 122 and follows the same storage-access flow.
     */
    private void onCleanClick(View v) {
        int mId = v.getId();
        if (mId == R.id.item_phone_clean) {
            AnalyticsHelper.instance.onEvent("phone_clean_click");
        } else if (mId == R.id.tv_status_clean_rom) {
            AnalyticsHelper.instance.onEvent("storage_click");
        } else {
            AnalyticsHelper.instance.onEvent("one_clean_click");
        }
        pendingPage = 122;
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.checkStorageAccess()) {
                mainActivity.onStorageReady();
            }
        }
    }

    /**
     * Delegates to PermissionHelper to open the screen where the app-list permission can be
     * granted.
     */
    private void openAccessibilityPermission() {
        PermissionHelper.instance.openAppListPermission(getContext());
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE; returns true when it is granted, otherwise logs the
     * prompt event, fires the system request with PERMISSION_REQUEST_STORAGE and returns false
     * before the user has answered.
     */
    private boolean checkStoragePermission() {
        List<String> permissionsNeeded = new ArrayList<>();

        if (requireActivity().checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }
        if (permissionsNeeded.isEmpty()) {
            return true;
        } else {
            AnalyticsHelper.instance.onEvent("storage_show");
            String[] permissionsArray = new String[permissionsNeeded.size()];
            permissionsNeeded.toArray(permissionsArray);
            requestPermissions(permissionsArray, PERMISSION_REQUEST_STORAGE);
            return false;
        }
    }


    private void update() {
    }

    private void adjustNavWidth() {
        // 动态设置宽度为屏幕 2/3
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams params = mNavView.getLayoutParams();
        // Integer division runs before the multiply, so a 1080 px wide screen gives 360 * 2 = 720
        // px, and a 1081 px screen also gives 720.
        params.width = screenWidth / 3 * 2;
        mNavView.setLayoutParams(params);
    }

    /**
     * Enters the visual scan state and starts the polling loop; scanStartTime is set before the
     * first message because the handler measures its 2 second window from it.
     */
    private void startScan() {

        scanStartTime = System.currentTimeMillis();

        startRotateAnimations();
        lottie_layer_name.setAnimation("home.json");
        lottie_layer_name.setRepeatCount(LottieDrawable.INFINITE);
        lottie_layer_name.playAnimation();
        tvOneKeyClean.setText("正在扫描");
        // Sent without delay, so the first poll runs on the next turn of the main loop.
        uiHandler.sendEmptyMessage(256);
    }

    /**
     * Scans installed apps on a new thread, reporting progress to the water view, background color
     * and junk label on the main thread, then stores the app list in App.instance and marks the
     * scan finished. It starts only the Lottie animation itself, yet its completion step cancels
     * rotateAnimator and floatingAnimator, so startRotateAnimations must have run earlier.
     */
    protected void startScanTask() {
        tvOneKeyClean.setText("正在扫描");
        lottie_layer_name.setAnimation("home.json");
        lottie_layer_name.setRepeatCount(LottieDrawable.INFINITE);
        lottie_layer_name.playAnimation();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long start = System.currentTimeMillis();
                    List<BN_AppInfo> appInfos = FileSizeUtils.scanInstalledApps(requireActivity(), new FileSizeUtils.ScanProgressListener() {

                        @Override
                        public void onProgress(final float progress, final long size) {
                            // Progress callbacks arrive off the main thread, so view updates are
                            // posted with runOnUiThread, and isFragmentAlive drops them once the
                            // activity is finishing or destroyed.
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentAlive()) return;

                                    mWvWater.setProgress(progress);
                                    updateScanProgress(progress);
                                    // Scales the reported total by progress: a size of 200,000,000
                                    // bytes at progress 0.25 shows 50,000,000 bytes.
                                    scannedBytes = (long) (size * progress);
                                    // Spaces are stripped from the formatted size because
                                    // buildRubbishLabel adds its own single space before the
                                    // suffix.
                                    String cleanSize = FileSizeUtils.formatSize(App.instance, scannedBytes).replace(" ", "");
                                    tvRubbishWaitClean.setText(buildRubbishLabel(cleanSize));
                                }
                            });
                        }
                    });
                    // Runs on the worker thread before the completion post, so the app list is
                    // already stored when scanFinished becomes true.
                    App.instance.setAppInfos(appInfos);
                    long end = System.currentTimeMillis();
                    LogUtil.debug("扫描安装的app耗时时间 = " + (end - start));
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentAlive()) return;

                            // The wave is forced to full before it stops, so its last frame shows
                            // 100% rather than the last reported progress.
                            mWvWater.setProgress(1.0f);
                            mWvWater.invalidate();
                            mWvWater.stopAnim();
                            mWvWater.setVisibility(View.INVISIBLE);
                            rotateAnimator.cancel();
                            floatingAnimator.cancel();

                            lottie_layer_name.setVisibility(View.GONE);
                            tvOneKeyClean.setText("一键清理");

                            // The final scannedBytes is saved first and the CleanService refresh
                            // broadcast follows, so anything reacting to the broadcast can read
                            // the new size.
                            scanFinished = true;
                            CleanUtils.saveScannedGarbageSize(requireActivity(), scannedBytes);

                            CleanService.sendRefreshBroadcast(requireActivity());
                        }
                    });


                } catch (Exception e) {
                    // A failure during the scan or the posts is only printed; nothing in this
                    // catch resets the scanning text or animations.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Blends each ARGB channel from goodColor at progress 0 to seriousColor at progress 1; at 0.5
     * every channel lands halfway between the two colors.
     */
    protected void updateScanProgress(float progress) {
        int color = (int) new ArgbEvaluator().evaluate(progress, goodColor, seriousColor);
        mViewBg.setBackgroundColor(color);
        setStatusBarColor(color);
    }


    /**
     * statusBar is a plain view sized to the status bar height in initViews, so coloring it colors
     * the top strip of the screen.
     */
    private void setStatusBarColor(int color) {
        statusBar.setBackgroundColor(color);
    }


    /**
     * Freezes the scan UI: hides the Lottie view, pins the wave at full and hides it, stops both
     * rotations and restores the button text; it assumes startRotateAnimations has already created
     * the animators.
     */
    private void stopScan() {
        lottie_layer_name.cancelAnimation();
        lottie_layer_name.setVisibility(View.GONE);
        mWvWater.setProgress(1.0f);
        mWvWater.invalidate();
        mWvWater.stopAnim();
        mWvWater.setVisibility(View.INVISIBLE);
        rotateAnimator.cancel();
        mIvRotate.clearAnimation();
        rotateAnimator.end();
        floatingAnimator.cancel();
        tvOneKeyClean.setText("一键清理");

    }

    /**
     * The keyframes 0.9, 1, 1, 0.9 start and end at the same scale, so each 500 ms cycle restarts
     * without a jump, growing in the first third, holding at full size in the middle third and
     * shrinking in the last. It then calls startScan, which makes this the entry point
     * onViewCreated uses to begin scanning.
     */
    private void startPulseAnimation() {
        // 创建缩放动画
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f, 1f, 0.9f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f, 1f, 0.9f);
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(home_clear, scaleX, scaleY);
        pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限循环
        pulseAnimator.setDuration(500);  // 动画持续时间
        pulseAnimator.start();

        startScan();

    }

    /**
     * Requests a native ad for placement l305 only when the container exists and is not visible,
     * so repeated calls while the container is visible do nothing.
     */
    public void loadNativeAd() {

        if (mRl205 != null && mRl205.getVisibility() != View.VISIBLE) {
            AdManager.getInstance().showNativeAd(mRl205, "l305", new AdListener() {
                @Override
                public void onAdDismiss(AdNativeExpressResponse adNativeExpressResponse) {
                    super.onAdDismiss(adNativeExpressResponse);
                    // Collapsing the container on dismiss, and likewise on show error, leaves no
                    // empty slot and lets a later loadNativeAd call try again.
                    mRl205.setVisibility(View.GONE);
                }

                @Override
                public void onAdShow() {
                    super.onAdShow();
                    Log.i("DelayLoadAdTag", "native ad onAdShow");
                }

                @Override
                public void onAdShowError(int i, String s) {
                    super.onAdShowError(i, s);
                    mRl205.setVisibility(View.GONE);
                    Log.i("DelayLoadAdTag", "native ad onAdShowError");
                }
            });
        }
    }

    /**
     * One handler for many home and drawer views; each case records its own analytics and then
     * either opens a screen directly or hands off to a helper that checks permissions or
     * cooldowns.
     */
    @OnClick({R.id.item_apkfile_clean,
            R.id.item_app_clean,
            R.id.item_bigfile_clean,
            R.id.tv_status_clean_ram,
            R.id.home_clear_gro,
            R.id.iv_expand,
            R.id.rl_net_speed,
            R.id.tv_clean_battery,
            R.id.tv_clean_temperature,
            R.id.tv_status_clean_rom,
            R.id.rl_we_chat,
            R.id.tv_clean_music,
            R.id.tv_clean_picture,
            R.id.tv_clean_video,
            R.id.home_clear,
            R.id.item_phone_clean,
            R.id.item_video_clean,
            R.id.hmv_mine_vip,
            R.id.hmv_permiss_mgr,
            R.id.hmv_setting,
            R.id.hmv_feed_back,
            R.id.iv_fixed,
            R.id.hmv_about_us,
            R.id.hmv_connection_custom
    })
    public void onClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        // The map is created before this check, but every path returns early whenever
        // ClickUtil.canClick refuses the tap.
        if (!ClickUtil.canClick()) {
            return;
        }
        switch (view.getId()) {
            // Opens FG_FunFixed inside the generic container activity with fromMenu set to false;
            // the drawer entry hmv_permiss_mgr opens the same fragment through createIntent with
            // no bundle.
            case R.id.iv_fixed:
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromMenu", false);
                Intent intent = AC_ContainFGBase.createIntentWithBundle(requireActivity(), FG_FunFixed.class.getName(), getResources().getString(R.string.nav_menu_1_1), bundle);
                startActivity(intent);
                break;
            case R.id.iv_expand:
                StatisticsUtils.onEvent("menu_click");
                mDrawerLayout.openDrawer(Gravity.START);
                break;
            // Both video entries share one flow; only the analytics event differs by view id.
            case R.id.item_video_clean:
            case R.id.tv_clean_video:
                StatisticsUtils.onEventValue("user_active_click", "首页点击视频删除");
                AccelerateLogger.onEvent("video_file_click");
                if (view.getId() == R.id.item_video_clean) {
                    AnalyticsHelper.instance.onEvent("video_click");
                } else {
                    AnalyticsHelper.instance.onEvent("special_video_click");
                }
                openVideoClean();
                break;
            case R.id.tv_clean_music:
                StatisticsUtils.onEventValue("user_active_click", "首页点击清除音频");
                AccelerateLogger.onEvent("sound_file_click");
                AnalyticsHelper.instance.onEvent("special_audio_click");

                openAudioClean();
                break;
            case R.id.tv_clean_picture:
                StatisticsUtils.onEventValue("user_active_click", "首页点击相册管理");
                AccelerateLogger.onEvent("photo_file_click");
                AnalyticsHelper.instance.onEvent("special_photo_click");
                openPhotoClean();
                break;
            // All four views go to onCleanClick, which chooses the analytics event and starts the
            // page 122 flow.
            case R.id.home_clear:
            case R.id.home_clear_gro:
            case R.id.item_phone_clean:
            case R.id.tv_status_clean_rom:
                onCleanClick(view);
                break;
            case R.id.item_app_clean:
                onAppManagerClick(view);
                break;
            case R.id.item_bigfile_clean:
                onBigFileClick(view);
                break;
            case R.id.item_apkfile_clean:
                onApkFileClick(view);
                break;
            case R.id.rl_net_speed:
                StatisticsUtils.onEventValue("user_active_click", "首页点击网络加速");
                StatisticsUtils.onEvent(StatisticsUtils.EVENT_NET_SPEED);
                AccelerateLogger.onEvent("network_acceleration_click");

                openNetSpeedUp();
                break;
            case R.id.rl_we_chat:
                StatisticsUtils.onEventValue("user_active_click", "首页点击微信清理");
                StatisticsUtils.onEvent(StatisticsUtils.EVENT_WECHAT);
                AccelerateLogger.onEvent("wechat_clean_click");

                openWeChatClean();
                break;
            // Builds a source map for the phone_save_electricity event and hands the chosen
            // eventId to openBatteryScan, which logs it only when the battery screen actually
            // opens.
            case R.id.tv_clean_battery: {
                StatisticsUtils.onEventValue("user_active_click", "首页点击超强省电");
                String eventId;
                String type;
                if (view.getId() == R.id.tv_clean_battery) {
                    StatisticsUtils.onEvent(StatisticsUtils.EVENT_BATTERY_CAPACITY);
                    AccelerateLogger.onEvent("phone_status_battery_capacity_click");
                    eventId = "home_page_dump_energy_false";
                    type = "首页所剩电量";
                } else {
                    StatisticsUtils.onEvent(StatisticsUtils.EVENT_POWER_SAVING);
                    AccelerateLogger.onEvent("power_saving_click");
                    type = "首页超强省电";
                    eventId = "home_page_power_saving_false";
                }
                map.put("source", type);
                StatisticsUtils.onEvent("phone_save_electricity", map);
                openBatteryScan(eventId);
                break;
            }
            // Same shape as the battery case; temperatureTag is fixed at 2 first and forwarded as
            // the screen's status extra.
            case R.id.tv_clean_temperature: {
                temperatureTag = 2;
                StatisticsUtils.onEventValue("user_active_click", "首页点击瞬间降温");
                String eventId;
                String type;
                if (view.getId() == R.id.tv_clean_temperature) {
                    StatisticsUtils.onEvent(StatisticsUtils.EVENT_BATTERY_TEMPERATURE);
                    AccelerateLogger.onEvent("phone_status_battery_temperature_click");
                    eventId = "home_page_battery_cooling_false";
                    type = "首页电池温度";
                } else {
                    type = "首页瞬间降温";
                    eventId = "home_page_instant_cooling_false";
                }
                map.put("source", type);
                StatisticsUtils.onEvent("phone_cooling", map);
                openTemperatureScan(eventId, temperatureTag);
                break;
            }
            // Switches the host to its mine tab when it is MainActivity, and closes the drawer
            // either way.
            case R.id.hmv_mine_vip:
                if (requireActivity() instanceof MainActivity) {
                    ((MainActivity) requireActivity()).selectMineTab();
                }
                mDrawerLayout.closeDrawers();
                break;
            case R.id.hmv_permiss_mgr:
                startActivity(AC_ContainFGBase.createIntent(requireActivity(), FG_FunFixed.class.getName(), getResources().getString(R.string.nav_menu_1)));
                break;
            case R.id.hmv_setting:
                startActivity(new Intent(requireActivity(), SettingActivity.class));
                break;
            case R.id.hmv_feed_back:
                AccelerateLogger.onEvent("my_feedback_click");
                startActivity(new Intent(requireActivity(), FeedBackActivity.class));
                break;
            case R.id.hmv_about_us:
                startActivity(new Intent(requireActivity(), AboutUsActivity.class));
                break;
            // Logs the same event and opens the same screen as hmv_feed_back.
            case R.id.hmv_connection_custom:
                AccelerateLogger.onEvent("my_feedback_click");
                startActivity(new Intent(requireActivity(), FeedBackActivity.class));
                break;

        }
    }

    /**
     * Uses the slower ClickUtil debounce. It opens the boost screen when more than two minutes
     * have passed since the last boost and otherwise the result page with code 121; both paths
     * require the scanner to be running or the installed-app list to be non-empty, else the
     * app-list permission screen opens.
     */
    @OnClick({R.id.item_phone_boost, R.id.tv_status_clean_ram})
    void onPhoneBoostClick(View view) {
        if (!ClickUtil.canClickSlow()) {
            return;
        }
        if (view.getId() == R.id.item_phone_boost) {
            StatisticsUtils.onEventValue("user_active_click", "首页点击一键加速");
        }
        // Defaults to the one-key boost source and switches to the memory clean source only for
        // tv_status_clean_ram.
        String type = "首页一键加速";
        if (R.id.item_phone_boost == view.getId()) {
            StatisticsUtils.onEvent(StatisticsUtils.EVENT_ONE_ACCELERATE);
            AccelerateLogger.onEvent("one_accelerate_click");
            AnalyticsHelper.instance.onEvent("one_accelerate_click");
        } else if (R.id.tv_status_clean_ram == view.getId()) {
            StatisticsUtils.onEvent(StatisticsUtils.EVENT_STATUS_RAM);
            AccelerateLogger.onEvent("phone_status_ram_click");
            AnalyticsHelper.instance.onEvent("internal_storage_click");
            type = "首页内存清理";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("source", type);
        StatisticsUtils.onEvent("phone_to_speed_up", map);
        CacheScanManager cacheScanManager = CacheScanManager.Companion.getInstance();
        if (cacheScanManager.isScanning() || !cacheScanManager.getInstalledApps().isEmpty()) {
            if (isBoostRefreshDue()) {
                PhoneBoostActivity.relaunch(requireActivity());
            } else {
                ResultActivity.start(requireActivity(), 121, true);
            }
        } else {
            ToastUtil.show(getContext(), "请打开应用列表权限");
            openAccessibilityPermission();
        }
    }

    /**
     * hasStoragePermission returns true when a permission is missing, so this branch runs only
     * when both storage permissions are granted; the screen then opens only if WeChatUtils reports
     * the app installed, otherwise a toast is shown.
     */
    private void openWeChatClean() {
        StatisticsUtils.onEvent("home_page_wechat_clean_click");
        if (!hasStoragePermission()) {
            if (WeChatUtils.isWeChatInstalled(requireActivity())) {
                startActivity(new Intent(requireActivity(), WeChatCleanActivity.class));
            } else {
                ToastUtil.show(requireActivity(), "您尚未安装微信");
            }
        } else {
            checkStoragePermission();
        }
    }

    /**
     * An unavailable network stops here with a toast; otherwise CleanCooldown decides between a
     * new scan and the result page.
     */
    private void openNetSpeedUp() {
        StatisticsUtils.onEvent("home_pange_network_speed_up_false");
        boolean wifi = NetworkUtil.isNetworkAvailable(App.instance);
        if (!wifi) {
            ToastUtil.show(App.instance, "当前网络不可用");
            return;
        }
        boolean fastnet = CleanCooldown.isNetSpeedCleanDue(App.instance);
        if (fastnet) {
            startActivity(new Intent(requireActivity(), NetSpeedScanActivity.class));
        } else {
            // When the cooldown has not passed, the result page opens with code 114 instead of a
            // new scan.
            ResultActivity.start(requireActivity(), 114, true);
        }
    }

    /**
     * Same permission gate as openWeChatClean: the audio screen opens when both permissions are
     * held, otherwise checkStoragePermission requests them.
     */
    private void openAudioClean() {
        StatisticsUtils.onEvent("home_page_audio_file_click");
        if (!hasStoragePermission()) {
            startActivity(new Intent(requireActivity(), AudioCleanActivity.class));
        } else {
            checkStoragePermission();
        }
    }

    /**
     * Same permission gate, for the picture screen.
     */
    private void openPhotoClean() {
        StatisticsUtils.onEvent("home_page_photo_files_click");
        if (!hasStoragePermission()) {
            startActivity(new Intent(requireActivity(), PictureCleanActivity.class));
        } else {
            checkStoragePermission();
        }
    }

    /**
     * Same permission gate, for the video screen.
     */
    private void openVideoClean() {
        StatisticsUtils.onEvent("home_page_video_files_click");
        if (!hasStoragePermission()) {
            startActivity(new Intent(requireActivity(), VideoCleanActivity.class));
        } else {
            checkStoragePermission();
        }
    }

    /**
     * The eventId is logged only when the cooldown allows a new scan; otherwise result page 112
     * opens and the event is not recorded.
     */
    private void openBatteryScan(String eventId) {
        boolean battery = CleanCooldown.isBatteryCleanDue(App.instance);
        if (battery) {
            StatisticsUtils.onEvent(eventId);
            startActivity(new Intent(requireActivity(), BatteryScanActivity.class));
        } else {
            ResultActivity.start(requireActivity(), 112, true);
        }
    }

    /**
     * Same cooldown pattern with result page 113; isReduceTemperature is passed through unchanged
     * as the TEMPERATURE_STATUS extra.
     */
    private void openTemperatureScan(String eventId, int isReduceTemperature) {

        if (CleanCooldown.isTemperatureCleanDue(App.instance)) {
            StatisticsUtils.onEvent(eventId);
            Intent intent = new Intent(requireActivity(), TemperatureScanActivity.class);
            intent.putExtra("TEMPERATURE_STATUS", isReduceTemperature);
            startActivity(intent);
        } else {
            ResultActivity.start(requireActivity(), 113, true);
        }
    }

    /**
     * Returns the negation of EasyPermissions.hasPermissions: true when read or write external
     * storage is not granted, false only when both are.
     */
    private boolean hasStoragePermission() {
        //判断权限
        String[] perms = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        return !EasyPermissions.hasPermissions(requireActivity(), perms);
    }


    /**
     * Refreshes every summary each time the tab resumes, because the cleanup screens opened from
     * here change the timestamps and sizes it reads.
     */
    @Override
    public void onResume() {
        super.onResume();
        // After a finished scan, once more than two minutes separate now from the last cleanup,
        // the saved garbage size is shown again with the serious colors.
        if (scanFinished && isRomRefreshDue()) {
            long cleanGarbage = CleanUtils.getGarbageSize(requireActivity());
            String cleanSize = FileSizeUtils.formatSize(requireActivity(), cleanGarbage);
            tvRubbishWaitClean.setText(buildRubbishLabel(cleanSize));
            mViewBg.setBackgroundColor(seriousColor);
            setStatusBarColor(requireActivity().getColor(R.color.ColorSerious));
        }
        // Both values are converted to MiB before the ratio: 3,072 MiB free of 8,192 gives 37.5,
        // truncated to 37, so percent becomes 63.
        long totalRam = FileSizeUtils.getTotalRam(getContext()) / 1024 / 1024;
        long availRam = FileSizeUtils.getAvailableRam(getContext()) / 1024 / 1024;
        int percent = 100 - (int) (availRam * 100f / totalRam);
        // Within two minutes of a boost the subtitle shows the optimized state in gray; after that
        // it shows the live usage percent in the serious color.
        boolean showBoostData = isBoostRefreshDue();
        if (showBoostData) {
            tvBoostSubTitle.setTextColor(getResources().getColor(R.color.ColorSerious));
            tvBoostSubTitle.setText("内存占用" + percent + "%");
        } else {
            tvBoostSubTitle.setTextColor(getResources().getColor(R.color.color_8c8c8c));
            tvBoostSubTitle.setText("已优化内存");
        }

        tvRamTotal.setText("运行总内存 " + FileSizeUtils.formatSize(requireActivity(), FileSizeUtils.getTotalRam(getContext())));
        tvRamUsed.setText("已运行内存 " + FileSizeUtils.formatSize(requireActivity(), FileSizeUtils.getUsedRam(getContext())));
        tvStatusCleanRam.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.btn_small_serious_bg));
        // Divides by 100 to get the fraction the gauge takes, so 63 becomes 0.63; this call passes
        // true where the storage gauge calls below pass false.
        wbcvRam.setPercent(percent / 100f, true);
        refreshCleanUi();
        refreshBigFileSubTitle();
        refreshApkSubTitle();
    }

    /**
     * Fills the junk label, clean subtitle and storage gauge in one of three states: no storage
     * permission yet, cleaned within the last two minutes, or due for fresh data from
     * CacheScanManager.
     */
    private void refreshCleanUi() {

        // Without permission there is no scan data, so the label shows storage usage instead; 32
        // GB free of 128 GB makes it end in 75%.
        if (!isMainReady()) {
            //权限未准备
            setStatusBarColor(App.instance.getColor(R.color.ColorSerious));
            mViewBg.setBackgroundColor(seriousColor);
            long totalRam = FileSizeUtils.getTotalRam(requireActivity());
            long usedRam = FileSizeUtils.getUsedRam(requireActivity());
            wbcvRam.setPercent((float) usedRam / totalRam, false);
            long totalRom = FileSizeUtils.getTotalRom();
            long availRom = FileSizeUtils.getAvailableRom();
            romUsedPercent = 100 - (int) (availRom * 100f / (float) totalRom);
            String cleanSize = "手机空间已占用" + romUsedPercent + "%";
            // The highlight starts at index 7 because the fixed prefix before the number is seven
            // characters, so only the percent and its sign are colored.
            tvRubbishWaitClean.setText(SpanUtils.getHighlightText(cleanSize, 7, cleanSize.length(), seriousColor));
            tvCleanSubTitle.setText("一键清理手机垃圾");
            wbcvRom.setPercent((float) romUsedPercent / 100f, false);
            tvRomTotal.setText("内部总存储 " + FileSizeUtils.formatSize(requireActivity(), totalRom));
            tvRomUsed.setText("已用总存储 " + FileSizeUtils.formatSize(requireActivity(), totalRom - availRom));
            return;
        }

        // False means the last cleanup was at most two minutes ago, so the amount already cleaned
        // is shown instead of scan results.
        boolean showCleanData = isRomRefreshDue();
        if (!showCleanData) {
            tvOneKeyClean.setText("一键清理");

            // 查询到垃圾结果 显示出来
            long cleanGarbage = CleanUtils.getCleanedJunkSize(getContext());
            String cleanSize = FileSizeUtils.formatSize(getContext(), cleanGarbage);
            tvRubbishWaitClean.setText("已清理" + cleanSize);

            // The home_cleaned_sub_title resource is formatted with the size and parsed as HTML,
            // so markup in that string styles the subtitle.
            tvCleanSubTitle.setText(HtmlCompat.fromHtml(String.format(getString(R.string.home_cleaned_sub_title), cleanSize), HtmlCompat.FROM_HTML_MODE_LEGACY));

            long totalRom = FileSizeUtils.getTotalRom();
            long availRom = FileSizeUtils.getAvailableRom();
            romUsedPercent = 100 - (int) (availRom * 100f / (float) totalRom);
            wbcvRom.setPercent((float) romUsedPercent / 100f, false);
            tvRomTotal.setText("内部总存储 " + FileSizeUtils.formatSize(requireActivity(), totalRom));
            tvRomUsed.setText("已用总存储 " + FileSizeUtils.formatSize(requireActivity(), totalRom - availRom));

            tvStatusCleanRom.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.btn_small_serious_bg));
        } else {

            setStatusBarColor(App.instance.getColor(R.color.ColorSerious));
            mViewBg.setBackgroundColor(seriousColor);

            CacheScanManager cacheScanManager = CacheScanManager.Companion.getInstance();
            long garbageSize = cacheScanManager.getFileScanner().getJunkSize();
            // A positive junk size fills the subtitle template; otherwise the text depends on
            // whether a scan is still running or has finished with nothing found.
            if (garbageSize > 0) {
                String cleanSize = FileSizeUtils.formatSize(getContext(), garbageSize);
                tvCleanSubTitle.setText(HtmlCompat.fromHtml(String.format(getString(R.string.home_clean_sub_title), cleanSize), HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                if (cacheScanManager.isScanning()) {
                    tvCleanSubTitle.setText("一键清理手机垃圾");
                } else {
                    tvCleanSubTitle.setText("暂未发现手机垃圾");
                }
            }

            long totalRom = FileSizeUtils.getTotalRom();
            long usedRom = FileSizeUtils.getUsedRom();
            // This branch reads getUsedRom directly, while the other two derive usage from
            // available space.
            wbcvRom.setPercent((float) usedRom / totalRom, false);
            tvRomTotal.setText("内部总存储 " + FileSizeUtils.formatSize(requireActivity(), totalRom));
            tvRomUsed.setText("已用总存储 " + FileSizeUtils.formatSize(requireActivity(), usedRom));
            tvStatusCleanRom.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.btn_small_serious_bg));
        }
    }


    private void refreshCleanState() {
        if (!isMainReady()) {
            //权限未准备
            setStatusBarColor(App.instance.getColor(R.color.ColorSerious));
            mViewBg.setBackgroundColor(seriousColor);
            tvOneKeyClean.setText("一键清理");

            long totalRam = FileSizeUtils.getTotalRam(requireActivity());
            long usedRam = FileSizeUtils.getUsedRam(requireActivity());
            wbcvRam.setPercent((float) usedRam / totalRam, false);

            long totalRom = FileSizeUtils.getTotalRom();
            long availMem = FileSizeUtils.getAvailableRom();
            romUsedPercent = 100 - (int) (availMem * 100f / (float) totalRom);
            String cleanSize = "手机空间已占用" + romUsedPercent + "%";
            tvRubbishWaitClean.setText(SpanUtils.getHighlightText(cleanSize, 7, cleanSize.length(), seriousColor));
            tvCleanSubTitle.setText("一键清理手机垃圾");
            return;
        }

        boolean showCleanData = isRomRefreshDue();
        if (!showCleanData) {
            // 查询到垃圾结果 显示出来
            long cleanGarbage = CleanUtils.getCleanedJunkSize(getContext());
            String cleanSize = FileSizeUtils.formatSize(getContext(), cleanGarbage);
            tvRubbishWaitClean.setText("已清理" + cleanSize);

            tvCleanSubTitle.setText(HtmlCompat.fromHtml(String.format(getString(R.string.home_cleaned_sub_title), cleanSize), HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            setStatusBarColor(App.instance.getColor(R.color.ColorSerious));
            mViewBg.setBackgroundColor(seriousColor);
            startRotateAnimations();

            lottie_layer_name.setAnimation("home.json");
            lottie_layer_name.setRepeatCount(LottieDrawable.INFINITE);
            lottie_layer_name.playAnimation();
            tvOneKeyClean.setText("正在扫描");
            uiHandler.sendEmptyMessage(256);
        }
    }

    private void refreshRamUi() {
        int percent = sugarBeanPrefs.getInt("save_phone_boost_percent", 20);
        int cleanNum = CleanUtils.getBoostPercent(requireActivity());
        int usedPercent = (percent - cleanNum);

        sugarBeanPrefs.putInt("notification_boost_present_green", usedPercent);
        LogUtil.e("saveRamUsed == " + usedPercent);
        long totalRam = FileSizeUtils.getTotalRam(requireActivity());
        float saveFloat = (1f * usedPercent) / 100f;

        wbcvRam.setPercent(saveFloat, true);
        tvRamUsed.setText("已运行内存 " + FileSizeUtils.formatSize(App.instance, (long) (totalRam * saveFloat)));
        tvStatusCleanRam.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.btn_small_good_bg));
    }

    private void refreshCleanedRom() {
        long totalRom = FileSizeUtils.getTotalRom();
        long cacheSize = CleanDataManager.getInstance().getCacheAppData().mCleanSize;
        long usedRom = FileSizeUtils.getUsedRom() - cacheSize;
        wbcvRom.setPercent((float) usedRom / totalRom, true);
        tvRomTotal.setText("内部总存储 " + FileSizeUtils.formatSize(App.instance, totalRom));
        tvRomUsed.setText("已用总存储 " + FileSizeUtils.formatSize(App.instance, usedRom));
        String cleanSize = FileSizeUtils.formatSize(App.instance, CleanUtils.getTotalCleanSize(App.instance));
        cleanSize = cleanSize.replace(" ", "");
        tvRubbishWaitClean.setText("已为您清理" + cleanSize + "垃圾");
    }

    /**
     * All four checks compare against 2 * 60 * 1000 = 120,000 ms with a strict greater-than: a
     * cleanup 90 s ago gives false, one 150 s ago gives true, and exactly 120,000 ms still counts
     * as not due.
     */
    private boolean isBoostRefreshDue() {
        return System.currentTimeMillis() - CleanUtils.getLastBoostTime(App.instance) > (2 * 60 * 1000);
    }

    private boolean isRomRefreshDue() {
        return System.currentTimeMillis() - CleanUtils.getLastCleanTime(requireContext()) > (2 * 60 * 1000);
    }

    private boolean isBigFileRefreshDue() {
        return System.currentTimeMillis() - CleanUtils.getBigFileCleanTime(App.instance) > (2 * 60 * 1000);
    }

    private boolean isApkRefreshDue() {
        return System.currentTimeMillis() - CleanUtils.getApkCleanTime(App.instance) > (2 * 60 * 1000);
    }


    /**
     * Within two minutes of a cleanup the cleaned size is shown; once due, a running scan shows
     * the default text, a result above the threshold shows its size, and smaller results show the
     * default without permission or a none-found text with it.
     */
    private void refreshBigFileSubTitle() {
        boolean showBigFile = isBigFileRefreshDue();
        if (!showBigFile) {
            long cleanGarbage = CleanUtils.getCleanedBigFileSize(getContext());
            String cleanSize = FileSizeUtils.formatSize(getContext(), cleanGarbage);
            tvBigFileSubTitle.setText(HtmlCompat.fromHtml(String.format(getString(R.string.home_cleaned_sub_title), cleanSize), HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            CacheScanManager cacheScanManager = CacheScanManager.Companion.getInstance();
            if (cacheScanManager.isScanning()) {
                tvBigFileSubTitle.setText(HtmlCompat.fromHtml(getString(R.string.home_clean_big_file_default), HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                long bigFileSize = cacheScanManager.getFileScanner().getBigFileSize();
                // Findings of 5,000,000 bytes or less are not shown as a size.
                if (bigFileSize > 5_000_000) {
                    tvBigFileSubTitle.setText(HtmlCompat.fromHtml(String.format(getString(R.string.home_clean_sub_title), FileSizeUtils.formatSize(getContext(), bigFileSize)), HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else {
                    if (!isMainReady()) {
                        tvBigFileSubTitle.setText(HtmlCompat.fromHtml(getString(R.string.home_clean_big_file_default), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    } else {
                        tvBigFileSubTitle.setText("未发现大文件");
                    }
                }
            }
        }
    }

    /**
     * Mirrors refreshBigFileSubTitle for APKs, using getApkSize and plain-text fallbacks instead
     * of the HTML default.
     */
    private void refreshApkSubTitle() {

        boolean showApkFile = isApkRefreshDue();
        if (!showApkFile) {
            long cleanGarbage = CleanUtils.getCleanedApkSize(getContext());
            String cleanSize = FileSizeUtils.formatSize(getContext(), cleanGarbage);
            tvApkFileSubTitle.setText(HtmlCompat.fromHtml(String.format(getString(R.string.home_cleaned_sub_title), cleanSize), HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            CacheScanManager cacheScanManager = CacheScanManager.Companion.getInstance();
            if (cacheScanManager.isScanning()) {
                tvApkFileSubTitle.setText("清理无用安装包");
            } else {
                long apkSize = cacheScanManager.getFileScanner().getApkSize();
                // The same 5,000,000-byte threshold and permission check apply to APKs.
                if (apkSize > 5_000_000) {
                    tvApkFileSubTitle.setText(HtmlCompat.fromHtml(String.format(getString(R.string.home_clean_sub_title), FileSizeUtils.formatSize(getContext(), apkSize)), HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else if (!isMainReady()) {
                    tvApkFileSubTitle.setText("清理无用安装包");
                } else {
                    tvApkFileSubTitle.setText("未发现安装包");
                }
            }
        }
    }

    /**
     * Closing the drawer on stop means returning to the tab shows the dashboard rather than a menu
     * left open.
     */
    @Override
    public void onStop() {
        super.onStop();
        mDrawerLayout.closeDrawers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scan polls end with the view they update
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Order matters: colors and the preferences helper are resolved before initViews and
     * startPulseAnimation, because the scan path starts painting the label with seriousColor on
     * its first polls.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // EventBus throws when the same subscriber registers twice, so this check lets
        // onViewCreated run again on a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        highlightColor = ContextCompat.getColor(requireContext(), R.color.ColorHighlight2);
        goodColor = ContextCompat.getColor(requireContext(), R.color.ColorGood);
        seriousColor = ContextCompat.getColor(requireContext(), R.color.ColorSerious);
        sugarBeanPrefs = new SpHelper(requireContext(), "sugarBean");
        initViews();
        // Starts the button pulse and, through startScan, the scan animations and the polling
        // loop.
        startPulseAnimation();
        refreshCleanEvent();
        // Broadcasts a refresh through CleanService once the view is ready.
        startCleanService();
        onRefreshData();
    }

    /**
     * Inflates fragment_home through the FG_Tab helpers and returns whatever setupRootView makes
     * of it, with an empty title string.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        int layId = R.layout.fragment_home;
        View mRootView = inflateLayout(layId, container);
        return setupRootView(mRootView, "");
    }

    protected void onRefreshData() {
    }

    private void startCleanService() {
        CleanService.sendRefreshBroadcast(requireActivity());
    }

    /**
     * Sizes the status bar placeholder to the real status bar height, fills static texts, narrows
     * the drawer to two thirds of the screen and wires the drawer header.
     */
    private void initViews() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight());
        statusBar.setLayoutParams(layoutParams);

        mVisionName.setContent(getResources().getString(R.string.version_hint, AppUtils.getVersionName(requireContext())));

        // The capacity comes from getBatteryCapacityMah, which falls back to 3500 when it cannot
        // read a positive value.
        tvBatteryLevel.setText("电池容量" + getBatteryCapacityMah() + "mAh");
        adjustNavWidth();
        setupNavHeader(mNavView);
        // TextUtils.isEmpty treats null and the empty string alike, so either one falls back to
        // the fixed title.
        hmvCustomer.setTitle(TextUtils.isEmpty(CommonConfig.customerServiceName) ? "联系客服" : CommonConfig.customerServiceName);
        UserInfo userEntity = CleanDataManager.getInstance().getUserEntity();
        // With no user entity, vipIv keeps its layout visibility and gets no click listener.
        if (userEntity != null) {
            if (userEntity.isPermanent) {
                vipIv.setVisibility(View.GONE);
            } else {
                vipIv.setVisibility(View.VISIBLE);
                vipIv.setOnClickListener(this::onVipClick);
            }
        }
    }

    /**
     * Reads the battery capacity through reflection on the platform's internal PowerProfile class;
     * any failure, or a value that is not positive, yields 3500 instead. The fractional part is
     * truncated, so 4000.7 becomes 4000.
     */
    private int getBatteryCapacityMah() {
        double capacity = 0;

        try {
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class)
                    .newInstance(requireContext());

            // Invoked on the instance built above; the result is cast to Double, so a different
            // return type also lands in the catch.
            capacity = (Double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity")
                    .invoke(powerProfile);
        } catch (Exception e) {
            e.printStackTrace();
            capacity = 0;
        }

        if (capacity > 0) {
            return (int) capacity;
        } else {
            return 3500;
        }
    }

    /**
     * Header index 0 must contain R.id.iv_icon; tapping that icon closes the start drawer.
     */
    protected void setupNavHeader(NavigationView navView) {
        View header = navView.getHeaderView(0);
        ImageView ivIcon = header.findViewById(R.id.iv_icon);

        ivIcon.setOnClickListener(v -> mDrawerLayout.closeDrawer(Gravity.START));
    }

    /**
     * Guards the main-thread posts made from the scan worker; true only while an activity is
     * attached and neither finishing nor destroyed.
     */
    public boolean isFragmentAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    /**
     * Creates new animators on every call: the inner image turns clockwise and the background
     * counter-clockwise, one linear turn per second, repeating until stopScan or the scan
     * completion cancels them.
     */
    private void startRotateAnimations() {
        rotateAnimator = ObjectAnimator.ofFloat(mIvRotate, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();

        floatingAnimator = ObjectAnimator.ofFloat(mIvFloatingBg, "rotation", 0f, -360f);
        floatingAnimator.setDuration(1000);
        floatingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        floatingAnimator.setInterpolator(new LinearInterpolator());
        floatingAnimator.start();

        // The wave view animates on its own until stopAnim is called by stopScan or the scan
        // completion step.
        mWvWater.startAnim();
    }

    /**
     * Dispatches ET_Clean task ids on the main thread: the refresh id, 600 and 601 are ignored,
     * the close-menu id shuts the drawer, 604 switches to the good colors and rebroadcasts through
     * CleanService, 602 and 609 call their refresh hooks, and any other id does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean network_refresh) {
        int taskType = network_refresh.taskId;
        if (taskType != ET_Clean.TASKID_REFRESH) {
            if (taskType == ET_Clean.TASKID_CLOSE_MENU) {
                mDrawerLayout.closeDrawer(Gravity.START);
            } else if (taskType != 600 && taskType != 601) {
                if (taskType == 602) {
                    refreshCleanEvent();
                } else if (taskType == 604) {
                    setStatusBarColor(requireActivity().getColor(R.color.ColorGood));
                    mViewBg.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.ColorGood));
                    startCleanService();
                } else if (taskType == 609) {
                    onRefreshData();
                }
            }
        }
    }


    private void refreshCleanEvent() {
    }

    /**
     * Turns the page code stored by the click handlers into a screen: 122 starts the cleaner, 125
     * the big file manager, and 124 the APK manager when the scanner found APK bytes, otherwise
     * the result page with code 124. Any other value, including the initial 0, opens nothing.
     */
    public void openPendingPage() {
        if (122 == pendingPage) {
            PhoneCleanActivity.startCleanFromHome(requireActivity());
        } else if (125 == pendingPage) {
            PhoneBigFileManagerActivity.Companion.start(requireActivity());
        } else if (124 == pendingPage) {
            // The APK total is read at dispatch time, so a scan still running may report less than
            // its final size.
            long apkCanClean = CacheScanManager.Companion.getInstance().getFileScanner().getApkSize();
            if (apkCanClean > 0) {
                PhoneApkManagerActivity.Companion.start(requireActivity());
            } else {
                ResultActivity.start(requireActivity(), pendingPage, true);
            }
        }
    }

    /**
     * Set by the clean, big file and APK handlers and by requestCleanPage; openPendingPage does
     * not reset it, so a later call repeats the last request.
     */
    private int pendingPage = 0;

    /**
     * Same storage-access flow as onCleanClick without the analytics; the payment success dialog
     * calls it.
     */
    public void requestCleanPage() {
        pendingPage = 122;
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.checkStorageAccess()) {
                mainActivity.onStorageReady();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request started in onVipClick is handled, and data may be null when that screen
        // returns without a result.
        if (requestCode == 10111 && data != null) {
            String stringExtra = data.getStringExtra("payStatus");
            if (Objects.equals(stringExtra, "success")) {
                // The callback must return a value, so it returns null after starting the clean
                // page flow.
                DialogHelper.instance.showVipPaySuccessDialog(requireActivity(), CleanDataManager.getInstance().getUserEntity(), () -> {
                    requestCleanPage();
                    return null;
                });
            }
        }
    }

    /**
     * Handles ScanEvent type 1 on the main thread: cancels pending polls, shows the scanner's
     * final junk size, freezes the animations and refreshes the clean, big file and APK summaries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPaySuccess(ScanEvent scanEvent) {
        if (1 == scanEvent.type) {
            // Cancelling first keeps a queued poll from overwriting the final label or calling
            // stopScan a second time.
            uiHandler.removeCallbacksAndMessages(null);
            String cleanSize = FileSizeUtils.formatSize(getContext(), CacheScanManager.Companion.getInstance().getFileScanner().getJunkSize());
            cleanSize = cleanSize + "垃圾待清理";
            tvRubbishWaitClean.setText(SpanUtils.getHighlightText(cleanSize, 0, cleanSize.length() - 5, seriousColor));
            stopScan();
            refreshCleanUi();
            refreshBigFileSubTitle();
            refreshApkSubTitle();
        }
    }

    /**
     * Builds size, a space and the suffix, then colors only the first len characters;
     * SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start would join the colored span while
     * text inserted at its end would not.
     */
    private SpannableStringBuilder buildRubbishLabel(String size) {
        int len = size.length();
        String all = size + " " + "垃圾待清理";
        SpannableStringBuilder sb = new SpannableStringBuilder(all);
        sb.setSpan(new ForegroundColorSpan(highlightColor), 0, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
