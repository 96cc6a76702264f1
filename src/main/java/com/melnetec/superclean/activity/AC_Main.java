/*
 * Runs the home screen of a cleaning app. After binding its views, onCreate fills five status
 * cards: temperature, battery, network speed, RAM and storage. Each card asks CleanCooldown
 * whether that task is due, then shows either fresh readings with a serious-coloured button or the
 * post-clean state with a good-coloured one. While a card is cooling down it calls
 * CleanRefreshTimer.schedule with an id (600, 601, 602, 604 or 606), and
 * onEventMainThread(ET_Clean) dispatches on that same taskId back to the card's update method.
 * When the storage clean is due, a worker thread scans installed apps, and its progress tints the
 * background and updates the junk total; scanFinished keeps the clean and boost buttons closed
 * until that scan ends. Clicks open feature screens, or ResultActivity with a numeric type while a
 * task is cooling down; notification extras open clean or boost directly, and the ad flags keep
 * native and interstitial ads from stacking.
 */
package com.melnetec.superclean.activity;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.common.android.library_common.fragment.utils.FGConstants;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.util_common.AppInfoUtils;
import com.common.android.library_common.util_common.ClickUtils;
import com.common.android.library_common.util_common.DebugUtils;
import com.common.android.library_common.util_common.DensityUtils;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.SpHelper;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_custom_dialog.CustomDialog;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.activity.cleanaudio.AudioCleanActivity;
import com.melnetec.superclean.activity.cleanpicture.PictureCleanActivity;
import com.melnetec.superclean.activity.cleanvideo.VideoCleanActivity;
import com.melnetec.superclean.activity.home.FG_FunFixed;
import com.melnetec.superclean.activity.netspeed.NetSpeedScanActivity;
import com.melnetec.superclean.activity.notification.NotificationActivity;
import com.melnetec.superclean.activity.redpacket.RedPacketAnimActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.activity.setting.AboutUsActivity;
import com.melnetec.superclean.activity.setting.FeedBackActivity;
import com.melnetec.superclean.activity.setting.SettingActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;
import com.melnetec.superclean.activity.wechat.WeChatCleanActivity;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.bean.eventtypes.ET_HomeInterADShow;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.customview.BezierCurvePercentView;
import com.melnetec.superclean.customview.HorizonMenuView;
import com.melnetec.superclean.customview.progress.WaveBezierView;
import com.melnetec.superclean.service.CleanService;
import com.melnetec.superclean.utils.SpeedUtil;
import com.melnetec.superclean.utils.PreferenceStore;
import com.melnetec.superclean.utils.SpanUtils;
import com.melnetec.superclean.utils.CleanRefreshTimer;
import com.melnetec.superclean.utils.CleanCooldown;
import com.melnetec.superclean.utils.AccelerateLogger;
import com.melnetec.superclean.utils.CpuTemperatureReader;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.WeChatUtils;
import com.melnetec.superclean.utils.CleanUtils;
import com.google.android.material.navigation.NavigationView;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.report.QBReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import adcallback.InterstitialAdListener;
import ad.AdListener;
import adcallback.AdLoadCallback;

import startup.AppInitializer;

import display.ScreenUtils;

public class AC_Main extends AC_Main_Base {
    /**
     * Request code that requestWriteStoragePermission passes to requestPermissions; the answer
     * arrives in onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1024;
    protected static final String TAG = "AC_Main";
    /**
     * Set to true, together with needLogin, when the TASKID_TOKEN_LESS event restarts this
     * activity.
     */
    public static final String EXTRA_BACK_TO_HOME = "is_back_to_home";
    /**
     * Group and key read by updateHomeClearVisibility; the bottom one-key clean bar is shown only
     * when the value is exactly "1".
     */
    private static final String MODULE_SWITCH_KEY = "moduleSwitch";
    private static final String HOME_CLEAR_KEY = "home_clear";

    /**
     * 来自通知栏跳转， 清理
     */
    public static final String EXTRA_PHONE_CLEAN = "INTENT_EXTRA_PHONE_CLEAN";

    /**
     * 来自通知栏跳转， 加速
     */
    public static final String EXTRA_PHONE_BOOST = "INTENT_EXTRA_PHONE_BOOST";

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view)
    NavigationView mNavView;
    @BindView(R.id.iv_expand)
    ImageView mIvExpand;
    @BindView(R.id.view_bg)
    View mViewBg;
    @BindView(R.id.hmv_about_us)
    HorizonMenuView mVisionName;
    @BindView(R.id.iv_rotate)
    ImageView mIvRotate;
    @BindView(R.id.iv_floating_bg)
    ImageView mIvFloatingBg;
    @BindView(R.id.wv_water)
    WaveBezierView mWvWater;

    /**
     * Container that loadNativeAd hands to AdManager for the native ad at position l305.
     */
    @BindView(R.id.rl_205)
    ViewGroup mRl205;

    @BindView(R.id.rl_206)
    ViewGroup mRl206;

    @BindView(R.id.rl_207)
    ViewGroup mRl207;

    @BindView(R.id.rl_208)
    ViewGroup mRl208;

    @BindView(R.id.wbcv_ram)
    BezierCurvePercentView wbcvRam;

    @BindView(R.id.iv_fixed)
    ImageView iv_fixed;

    Unbinder unbinder;

    @BindView(R.id.tv_battery_level)
    TextView tvBatteryLevel;
    @BindView(R.id.tv_net_speed_up)
    TextView tvNetSpeedUp;
    @BindView(R.id.tv_ram_total)
    TextView tvRamTotal;
    @BindView(R.id.tv_ram_used)
    TextView tvRamUsed;
    @BindView(R.id.tv_status_clean_ram)
    TextView tvStatusCleanRam;

    @BindView(R.id.wbcv_rom)
    BezierCurvePercentView wbcvRom;
    @BindView(R.id.tv_rom_total)
    TextView tvRomTotal;
    @BindView(R.id.tv_rom_used)
    TextView tvRomUsed;
    @BindView(R.id.tv_status_clean_rom)
    TextView tvStatusCleanRom;
    @BindView(R.id.tv_rubbish_wait_clean)
    TextView tvRubbishWaitClean;
    @BindView(R.id.tv_cpu_temp)
    TextView tvCpuTemp;
    @BindView(R.id.tv_battery_temp)
    TextView tvBatteryTemp;
    @BindView(R.id.tv_battery)
    TextView tvBattery;

    /**
     * Reads "正在扫描" while startScan runs and "一键清理" once the scan ends or when the clean is still
     * cooling down.
     */
    @BindView(R.id.tv_one_key_clean)
    TextView tvOneKeyClean;

    /**
     * startScan loads and loops home.json in this view but sets it GONE both right after playing
     * and at scan end.
     */
    @BindView(R.id.lottie_layer_name)
    LottieAnimationView lottie_layer_name;

    @BindView(R.id.tv_clean_battery)
    TextView tvCleanBattery;

    @BindView(R.id.tv_clean_temperature)
    TextView tvCleanTemperature;

    @BindView(R.id.hide_show_clear)
    RelativeLayout hideShowClear;

    @BindView(R.id.home_clear_gro)
    RelativeLayout home_clear_gro;

    @BindView(R.id.home_clear)
    TextView home_clear;  // 一键清理-底部

    /**
     * Spacer that is visible only together with the bottom clean bar; title_color takes the
     * opposite visibility.
     */
    @BindView(R.id.main_menu_height)
    View main_menu_height;

    @BindView(R.id.title_color)
    View title_color;

    /**
     * 扫描是否已完成
     */
    protected boolean scanFinished = false;

    /**
     * Created only in startRotateAnimations. The scan's completion callback cancels it, so it must
     * exist before startScan's worker finishes.
     */
    protected ObjectAnimator rotateAnimator;
    private ObjectAnimator bgRotateAnimator;

    /**
     * Latest junk estimate from scan progress. It is written on the UI thread and saved through
     * CleanUtils.saveRubbishSize when the scan completes.
     */
    protected long cleanedSize;

    CustomDialog dialog;
    /**
     * Created in onCreate before the first update method runs. Every update*Info method and
     * showRamAfterClean read or write through it, so none of them may run earlier.
     */
    SpHelper prefs = null;
    /**
     * Endless pulse on the bottom clean button; onDestroy cancels it.
     */
    private ObjectAnimator pulseAnimator;
    /**
     * Set when the native ad shows and cleared when it is dismissed. While it is true,
     * loadNativeAd returns at once, so the delayed second call from onCreate and the call after an
     * interstitial closes do not stack another ad.
     */
    private boolean nativeAdShown = false;
    /**
     * Set when the interstitial shows and cleared on dismiss. handleLaunchIntent checks it so a
     * new intent does not open a second interstitial over the first.
     */
    private boolean interstitialAdShowing = false;
    private final String[] phonePermissions = new String[]{
            "android.permission.READ_PHONE_STATE"
    };

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * "press again" toast.
     */
    private long lastBackPressTime;
    /**
     * These three colours are resolved in onCreate before initViews runs, because initViews and
     * the scan callbacks use goodColor, seriousColor and highlightColor.
     */
    private int highlightColor;
    private int goodColor;
    private int seriousColor;
    /**
     * EasyPermissions.hasPermissions is true only when every listed permission is granted, so this
     * returns true if either read or write storage is missing.
     */
    private boolean lacksStoragePermission() {
        return !EasyPermissions.hasPermissions(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Starts two 1000 ms linear spins that repeat forever, the icon clockwise and its background
     * counter-clockwise, and starts the wave animation. It runs only when a scan is about to
     * start; the scan's completion and onDestroy cancel the spins.
     */
    private void startRotateAnimations() {
        rotateAnimator = ObjectAnimator.ofFloat(mIvRotate, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();

        bgRotateAnimator = ObjectAnimator.ofFloat(mIvFloatingBg, "rotation", 0f, -360f);
        bgRotateAnimator.setDuration(1000);
        bgRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        bgRotateAnimator.setInterpolator(new LinearInterpolator());
        bgRotateAnimator.start();
        mWvWater.startAnim();
    }

    private void updateBatteryInfo() {
        // Due branch: stores a power-saving app count derived from the number of running apps,
        // shows the serious button and prints the battery capacity.
        if (CleanCooldown.isBatteryCleanDue(this)) {
            int savePower = SpeedUtil.calcSavePowerAppNum(FileSizeUtils.getRunningAppNum(this));
            prefs.put("save_power_app_num", savePower);
            tvCleanBattery.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_serious_bg));
            String cap = getBatteryCapacity() + "";
            tvBatteryLevel.setText("电池容量" + cap + "mAh");
        } else {
            // The delay is 121000 ms minus the time since clean_time_battery. For example, a
            // battery clean 50000 ms ago gives 71000 ms. Id 600 is the ET_Clean taskId that calls
            // updateBatteryInfo again.
            CleanRefreshTimer.schedule(600, 121000L - (System.currentTimeMillis() - prefs.getLong("clean_time_battery", 0L)));
            prefs.putString("save_battery_more_time", "30分钟");
            tvCleanBattery.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_good_bg));
            tvBatteryLevel.setText("电池达到最佳状态");
        }
    }

    /**
     * Shows the bottom clean bar and its spacer and hides title_color when the remote switch is
     * "1"; any other value, including empty, gives the reverse.
     */
    private void updateHomeClearVisibility() {
        String value = FileSizeUtils.getSwitchValue(MODULE_SWITCH_KEY, HOME_CLEAR_KEY);
        if (!TextUtils.isEmpty(value) && "1".equals(value)) {
            hideShowClear.setVisibility(View.VISIBLE);
            main_menu_height.setVisibility(View.VISIBLE);
            title_color.setVisibility(View.GONE);
        } else {
            hideShowClear.setVisibility(View.GONE);
            main_menu_height.setVisibility(View.GONE);
            title_color.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Integer percentage, 0 to 100, of RAM in use as read in updateRamInfo's due branch; it is
     * stored under two preference keys.
     */
    private int ramPercent;

    private void updateRamInfo() {
        if (CleanCooldown.isMemoryCleanDue(this)) {
            long totalRam = FileSizeUtils.getTotalRam(this);
            long usedRam = FileSizeUtils.getUsedRam(this);
            // The float cast avoids integer division. For example, 3 GB used of 4 GB gives 0.75,
            // so ramPercent becomes 75 and both preference keys get 75.
            float usedRamRatio = usedRam / (float) totalRam;
            wbcvRam.setPercent(usedRamRatio, false);
            ramPercent = (int) (usedRamRatio * 100);
            prefs.put("save_phone_boost_percent", ramPercent);
            prefs.put("notification_boost_present_red", ramPercent);
            wbcvRam.setPercent(usedRamRatio, false);
            String totalText = "运行总内存 " + FileSizeUtils.formatSize(this, totalRam);
            tvRamTotal.setText(totalText);

            String usedText = "已运行内存 " + FileSizeUtils.formatSize(this, usedRam);
            tvRamUsed.setText(usedText);
            tvStatusCleanRam.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_serious_bg));
        } else {
            // Cooldown branch: id 602 brings updateRamInfo back when the timer ends, and the card
            // shows the reduced usage from showRamAfterClean until then.
            CleanRefreshTimer.schedule(602, 121000L - (System.currentTimeMillis() - CleanUtils.getLastBoostTime(this)));
            showRamAfterClean();
        }
        // The refresh broadcast goes out in both branches, so CleanService sees every RAM card
        // update.
        CleanService.sendRefreshBroadcast(this);
    }

    private void updateNetSpeedInfo() {
        if (CleanCooldown.isNetSpeedCleanDue(this)) {
            // The random figure is saved under save_net_speed_up, which the cooldown branch reads
            // back with a default of 10.
            int out = SpeedUtil.randomNetSpeedUp();
            prefs.put("save_net_speed_up", out);
            String speedUpText = "有效提高网速" + out + "%";
            // The highlight starts at index 6, the length of the six-character prefix "有效提高网速", so
            // only the number and % are coloured. For example, out = 25 gives "有效提高网速25%" with
            // span 6 to 9.
            CharSequence sp = SpanUtils.getHighlightText(speedUpText, 6, speedUpText.length(), highlightColor);
            tvNetSpeedUp.setText(sp);
        } else {
            // Id 606 brings updateNetSpeedInfo back. clean_time_net_speed is written by
            // openNetSpeed when the speed-up screen is launched.
            CleanRefreshTimer.schedule(606, 121000L - (System.currentTimeMillis() - prefs.getLong("clean_time_net_speed", 0L)));
            int savedSpeedUp = prefs.getInt("save_net_speed_up", 10);
            // The prefix "已加速" is three characters long, which is why the highlight starts at 3.
            String speedUpText = "已加速" + savedSpeedUp + "%";
            CharSequence sp = SpanUtils.getHighlightText(speedUpText, 3, speedUpText.length(), goodColor);
            tvNetSpeedUp.setText(sp);
        }
    }

    private void updateRomInfo() {
        // Due branch: shows live storage totals with the serious colours. The cooldown branch
        // shows used storage reduced by the last cleaned size, with the good colours.
        if (CleanCooldown.isJunkCleanDue(this)) {
            long totalRomSpace = FileSizeUtils.getTotalRom();

            long usedRomSpace = FileSizeUtils.getUsedRom();

            // Both operands are cast to float before dividing. For example, 48 GB used of 64 GB
            // gives 0.75.
            wbcvRom.setPercent((float) usedRomSpace / (float) totalRomSpace, false);

            String romTotalText = "内部总存储 " + FileSizeUtils.formatSize(this, totalRomSpace);
            tvRomTotal.setText(romTotalText);

            String romUsedText = "已用总存储 " + FileSizeUtils.formatSize(this, usedRomSpace);
            tvRomUsed.setText(romUsedText);
            tvStatusCleanRom.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_serious_bg));
            home_clear.setTextColor(getColor(R.color.ColorSerious));
        } else {
            // Id 604 maps to the ET_Clean case that first resets the background and status bar to
            // the good colour and then calls this method again.
            CleanRefreshTimer.schedule(604, 121000L - (System.currentTimeMillis() - CleanUtils.getLastCleanTime(this)));
            showRomAfterClean();
            home_clear.setTextColor(getColor(R.color.BtnSmallGood_BgColor));
            tvStatusCleanRom.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_good_bg));
        }
        CleanService.sendRefreshBroadcast(this);
    }

    private void updateTemperatureInfo() {
        if (CleanCooldown.isTemperatureCleanDue(this)) {
            tvCleanTemperature.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_serious_bg));
            // The CPU reading is trusted only between 25 and 48 inclusive. For example, 30 is
            // shown as it is, while 60 or 20 are replaced by SpeedUtil.randomCpuTemp. The shown
            // value is stored as save_temper_real for the cooldown branch.
            int standardTemp = CpuTemperatureReader.getInstance().getTemperature();
            int t;
            if (standardTemp > 48 || standardTemp < 25) {
                t = SpeedUtil.randomCpuTemp();
            } else {
                t = standardTemp;

            }
            tvCpuTemp.setText("CPU温度 " + t + "℃");
            prefs.put("save_temper_real", t);
            // One-shot receiver that fills the battery percentage and temperature, then
            // unregisters after the first matching intent.
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The broadcast can arrive after the activity is finishing. In that case the
                    // views are not touched, and the receiver still unregisters.
                    if (!isAlive()) {
                        unregisterReceiver(this);
                        return;
                    }

                    if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                        int level = intent.getIntExtra("level", 0);
                        int scale = intent.getIntExtra("scale", 100);
                        //设置电池电量  
                        if (level > 0 && scale > 0) {
                            // Integer arithmetic, with scale defaulting to 100 if the extra is
                            // missing. For example, level 45 and scale 50 give 90%.
                            int percent = level * 100 / scale;
                            String batteryText = "电池电量" + percent + "%";
                            if (tvBattery != null)
                                tvBattery.setText(batteryText);
                        }
                        int temperature = intent.getIntExtra("temperature", 0);
                        if (temperature > 0) {
                            // The temperature extra is in tenths of a degree, and integer division
                            // truncates: 325 becomes 32.
                            temperature = temperature / 10;
                            String temperatureText = "电池温度 " + temperature + "℃";
                            if (tvBatteryTemp != null)
                                tvBatteryTemp.setText(temperatureText);
                        }
                        //注销BatteryReceiver  
                        unregisterReceiver(this);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // battery state almost at once instead of waiting for the next change.
            registerReceiver(receiver, filter);
        } else {
            // Id 601 brings updateTemperatureInfo back; meanwhile the card shows the stored
            // reading, or 0 if none was ever saved.
            CleanRefreshTimer.schedule(601, 121000L - (System.currentTimeMillis() - prefs.getLong("clean_time_temperature", 0L)));
            int save_temper_real = prefs.getInt("save_temper_real", 0);
            tvCpuTemp.setText("CPU温度 " + save_temper_real + "℃");
            tvCleanTemperature.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_good_bg));
        }
    }

    /**
     * Needs the views bound and the colours resolved. If the clean cooldown is over it starts the
     * spins before the scan, because the scan's completion cancels those animators. Otherwise it
     * shows the total already cleaned in the good colour, hides the wave and scans apps on a
     * worker thread without progress updates, then sets scanFinished.
     */
    private void initViews() {
        mVisionName.setContent(getResources().getString(R.string.version_hint, AppInfoUtils.getVersionName(this)));
        String cap = getBatteryCapacity() + "";
        tvBatteryLevel.setText("电池容量" + cap + "mAh");
        adjustNavWidth();
        setupNavHeader(mNavView);
        // 判断是否在清理冷却中
        if (isCleanCooldownOver()) {
            startRotateAnimations();
            startScan();
        } else {
            tvOneKeyClean.setText("一键清理");
            String rubbishSize = FileSizeUtils.formatSize(mActivity, CleanUtils.getTotalCleanSize(mActivity));
            tvRubbishWaitClean.setText("已为您清理" + rubbishSize + "垃圾");
            setStatusBarColor(getColor(R.color.ColorGood));
            mViewBg.setBackgroundColor(goodColor);//绿色
            mWvWater.setVisibility(View.INVISIBLE);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        long startTime = System.currentTimeMillis();
                        // A null listener means no progress callbacks, so nothing on this path
                        // touches views from the worker thread.
                        List<BN_AppInfo> installedApps = FileSizeUtils.scanInstalledApps(AC_Main.this, null);
                        ((App) getApplication()).setAppInfos(installedApps);
                        LogUtil.debug("扫描安装的app耗时时间 = " + (System.currentTimeMillis() - startTime));


                        // Set only if the scan returns without an exception; otherwise the clean
                        // and boost buttons keep showing the "scanning" toast.
                        scanFinished = true;
                    } catch (
                            Exception e
                    ) {
                        e.printStackTrace();
                    }
                }
            }).

                    start();
        }
    }

    /**
     * Does nothing when ads are switched off. The ad width is the screen width minus 15 dp on each
     * side, converted back to dp; for example, 1080 px at density 3 gives 990 px, which is 330 dp.
     * Each container is made visible before loading, hidden on error, and shows only the first ad
     * returned.
     */
    private void loadBannerAds(HashMap<String, ViewGroup> containers) {
        if (!CleanDataManager.getInstance().isAdOpen()) {
            return;
        }

        float expectWidth = ScreenUtils.getScreenWidth(this) - 2 * DensityUtils.dp2px(this, 15);
        float width = DensityUtils.px2dp(this, expectWidth);
        for (String adPosition : containers.keySet()) {
            ViewGroup adContainer = containers.get(adPosition);
            adContainer.setVisibility(View.VISIBLE);
            try {
                com.qb.adsdk.AdSdk.getInstance().loadNativeExpressAd(this, "l305", width, 1, new AdLoadCallback() {
                    @Override
                    public void onError(String s) {
                        super.onError(s);
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoaded(List<com.qb.adsdk.AdSdk.NativeExpressAd> adInfoList) {
                        if (adInfoList == null || adInfoList.isEmpty()) {
                            return;
                        }

                        com.qb.adsdk.AdSdk.NativeExpressAd adInfo = adInfoList.get(0);
                        adInfo.show(adContainer);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests only WRITE_EXTERNAL_STORAGE. It returns true when that permission is already
     * granted; otherwise it fires the system request and returns false, and the outcome arrives
     * asynchronously in onRequestPermissionsResult.
     */
    private boolean requestWriteStoragePermission() {
        List<String> perms = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (perms.isEmpty()) {
            return true;
        }
        String[] permArray = new String[perms.size()];
        perms.toArray(permArray);
        requestPermissions(permArray, REQUEST_STORAGE_PERMISSION);
        return false;
    }

    private void adjustNavWidth() {
        ViewGroup.LayoutParams params = mNavView.getLayoutParams();
        // Division happens before multiplication, so the drawer gets two thirds of the screen
        // width rounded down to a multiple of 2. For example, 1080 px or 1081 px both give 720.
        params.width = (getResources().getDisplayMetrics().widthPixels / 3) * 2;
        mNavView.setLayoutParams(params);
    }

    /**
     * Asks AdManager to show the l305 native ad in mRl205 unless one is already showing; the
     * listener keeps nativeAdShown in step with show and dismiss.
     */
    private void loadNativeAd() {
        if (nativeAdShown) return;
        com.melnetec.superclean.utils.AdManager.getInstance().showNativeAd(mRl205, "l305", new AdListener() {
            @Override
            public void onAdDismiss(AdNativeExpressResponse adNativeExpressResponse) {
                super.onAdDismiss(adNativeExpressResponse);
                nativeAdShown = false;
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                nativeAdShown = true;
                Log.i("DelayLoadAdTag", "native ad onAdShow");
            }
        });
    }

    /**
     * Each 500 ms cycle scales from 0.9 up to 1.0, holds, and returns to 0.9. Because a cycle
     * starts and ends at the same scale, the infinite repeats join without a jump.
     */
    private void startHomeClearPulse() {
        PropertyValuesHolder holderCX = PropertyValuesHolder.ofFloat("scaleX",
                0.9f, 1.0f, 1.0f, 0.9f);
        PropertyValuesHolder holderCY = PropertyValuesHolder.ofFloat("scaleY",
                0.9f, 1.0f, 1.0f, 0.9f);
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(home_clear, holderCX, holderCY);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setDuration(500);
        pulseAnimator.start();
    }

    /**
     * The shown usage is the saved percentage minus the current boost percentage. For example, 75
     * saved and 20 returned give 55, so the curve shows 0.55 and the text shows 55% of total RAM.
     * The saved value defaults to 20 when nothing was stored.
     */
    private void showRamAfterClean() {
        int saveRamUsed = prefs.getInt("save_phone_boost_percent", 20);
        int usedRam = CleanUtils.getBoostPercent(mActivity);
        int usedPercent = saveRamUsed - usedRam;

        prefs.put("notification_boost_present_green", usedPercent);
        LogUtil.error("saveRamUsed == " +  usedPercent);
        long totalRam = FileSizeUtils.getTotalRam(this);

        float ramPercent = usedPercent / 100f;

        wbcvRam.setPercent(ramPercent, true);

        String usedText = "已运行内存 " + FileSizeUtils.formatSize(this, (long) (totalRam * ramPercent));
        tvRamUsed.setText(usedText);
        tvStatusCleanRam.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_small_good_bg));
    }

    /**
     * Used storage is reported minus the cached mCleanSize. The junk total has its spaces removed,
     * so "1.2 GB" becomes "1.2GB".
     */
    private void showRomAfterClean() {
        long totalRomSpace = FileSizeUtils.getTotalRom();
        long mCleanSize = CleanDataManager.getInstance().getCacheAppData().mCleanSize;
        long usedRomSpace = FileSizeUtils.getUsedRom() - mCleanSize;

        wbcvRom.setPercent(usedRomSpace / (float) totalRomSpace, true);

        String romTotalText = "内部总存储 " + FileSizeUtils.formatSize(this, totalRomSpace);
        tvRomTotal.setText(romTotalText);

        String romUsedText = "已用总存储 " + FileSizeUtils.formatSize(this, usedRomSpace);
        tvRomUsed.setText(romUsedText);
        String rubbishSize = FileSizeUtils.formatSize(mActivity, CleanUtils.getTotalCleanSize(mActivity)).replace(" ", "");
        tvRubbishWaitClean.setText(("已为您清理" + rubbishSize + "垃圾"));
    }

    /**
     * The event is logged only when the battery task is due and the scan screen opens; during
     * cooldown, ResultActivity opens with type 112.
     */
    private void onBatteryClick(String event) {
        if (CleanCooldown.isBatteryCleanDue(this)) {
            StatisticsUtils.onEvent(event);
            startActivity(new Intent(this, BatteryScanActivity.class));
        } else {
            ResultActivity.start(this, 112, true);
        }
    }

    /**
     * The click event is logged before the permission check. When storage access is missing, this
     * call only starts the permission request and does not open the screen.
     */
    private void openAudioClean() {
        StatisticsUtils.onEvent("home_page_audio_file_click");
        if (!lacksStoragePermission()) {
            startActivity(new Intent(this, AudioCleanActivity.class));
        } else {
            onStoragePermissionNeeded();
        }
    }

    private void openPictureClean() {
        StatisticsUtils.onEvent("home_page_photo_files_click");
        if (!lacksStoragePermission()) {
            startActivity(new Intent(this, PictureCleanActivity.class));
        } else {
            onStoragePermissionNeeded();
        }
    }

    private void openVideoClean() {
        StatisticsUtils.onEvent("home_page_video_files_click");
        if (!lacksStoragePermission()) {
            startActivity(new Intent(this, VideoCleanActivity.class));
        } else {
            onStoragePermissionNeeded();
        }
    }

    /**
     * An unavailable network stops the flow with a toast before any cooldown check. When due, the
     * launch time is recorded first, and that is the timestamp updateNetSpeedInfo counts its
     * 121000 ms window from; otherwise ResultActivity opens with type 114.
     */
    private void openNetSpeed() {
        StatisticsUtils.onEvent("home_pange_network_speed_up_false");
        if (!com.common.android.library_common.devDownload.NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, "当前网络不可用");
            return;
        }
        if (CleanCooldown.isNetSpeedCleanDue(this)) {
            prefs.put("clean_time_net_speed", System.currentTimeMillis());
            startActivity(new Intent(this, NetSpeedScanActivity.class));
        } else {
            ResultActivity.start(this, 114, true);
        }
    }

    /**
     * Opens the red packet animation when that task is due; otherwise ResultActivity opens with
     * type 115.
     */
    private void openRedPacket() {
        StatisticsUtils.onEvent("home_red_quick");
        if (CleanCooldown.isRedPacketCleanDue(this)) {
            Intent intent = new Intent(this, RedPacketAnimActivity.class);
            startActivity(intent);
        } else {
            ResultActivity.start(this, 115, true);
        }
    }

    /**
     * The tag is passed to TemperatureScanActivity as TEMPERATURE_STATUS, and the event is logged
     * only when the scan opens; otherwise ResultActivity opens with type 113.
     */
    private void openTemperature(String event, int tag) {
        if (CleanCooldown.isTemperatureCleanDue(this)) {
            StatisticsUtils.onEvent(event);
            Intent intent = new Intent(this, TemperatureScanActivity.class);
            intent.putExtra("TEMPERATURE_STATUS", tag);
            startActivity(intent);
        } else {
            ResultActivity.start(this, 113, true);
        }
    }

    /**
     * Checks storage permission first, then that WeChat is installed; missing permission starts
     * the permission request, and a missing app shows a toast.
     */
    private void openWeChatClean() {
        StatisticsUtils.onEvent("home_page_wechat_clean_click");

        if (!lacksStoragePermission()) {
            if (WeChatUtils.isWeChatInstalled(this)) {
                startActivity(new Intent(this, WeChatCleanActivity.class));
            } else {
                ToastUtil.show(this, "您尚未安装微信");
            }
        } else {
            onStoragePermissionNeeded();
        }
    }

    /**
     * Exits only on a second press within 2000 ms. For example, presses at t and t+1500 exit,
     * while a press at t+2500 shows the toast again and restarts the window. On exit it cancels
     * this app's notifications, clears the ad SDK's activity and then asks AppManager to exit.
     */
    private void exitApp() {

        try {
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                NotificationManager notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
                notificationManager.cancelAll();

                com.qb.adsdk.AdSdk.getInstance().setActivity(null);
                com.common.android.library_common.util_common.AppManager.getInstance().exitApp(Boolean.TRUE);
            }
        } catch (
                Exception e
        ) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the capacity through reflection on the hidden PowerProfile class. Any failure leaves
     * 0, and that and any non-positive result fall back to 3500 mAh.
     */
    private int getBatteryCapacity() {
        Object powerProfile = null;

        double batteryCapacity = 0;

        try {
            powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(this);

            batteryCapacity = (double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity")
                    .invoke(powerProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity > 0 ? (int) batteryCapacity : 3500;

    }

    // 构造“XX 垃圾待清理”文本
    private SpannableStringBuilder buildRubbishText(String sizeText) {
        // The colour span covers exactly the size text. For example, "1.2GB" gives span 0 to 5,
        // and SPAN_INCLUSIVE_EXCLUSIVE keeps the suffix uncoloured.
        int highlightLength = sizeText.length();
        SpannableStringBuilder sb = new SpannableStringBuilder(sizeText + " 垃圾待清理");
        sb.setSpan(
                new ForegroundColorSpan(highlightColor),
                0,
                highlightLength,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return sb;
    }

    /**
     * Handles the notification extras only when they are present: a true value opens clean or
     * boost, and false just logs the view-more event. Both extras can be handled from a single
     * intent.
     */
    private void handleLaunchIntent(Intent intent, boolean fromNewIntent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_PHONE_CLEAN)) {
            if (intent.getBooleanExtra(EXTRA_PHONE_CLEAN, false)) {
                StatisticsUtils.onEventValue("user_active_click", "点击常驻通知栏垃圾清理");
                PhoneCleanActivity.startCleanFromNotice(mActivity);
                StatisticsUtils.onEvent("notification_bar_clean_click");
            } else {
                StatisticsUtils.onEvent("notification_bar_view_more");
            }
        }
        if (intent.hasExtra(EXTRA_PHONE_BOOST)) {
            if (intent.getBooleanExtra(EXTRA_PHONE_BOOST, false)) {
                StatisticsUtils.onEventValue("user_active_click", "点击常驻通知栏内存加速");
                PhoneBoostActivity.launch(mActivity);
                StatisticsUtils.onEvent("notification_bar_push_to_pass_false");
            } else {
                StatisticsUtils.onEvent("notification_bar_push_to_pass_true");
            }
        }
        if (fromNewIntent) {
            // getIntent() already returns the new intent here because onNewIntent calls setIntent
            // first. The interstitial is skipped while one is still on screen.
            if (getIntent().getBooleanExtra("fromSplash", false)) {
                if (interstitialAdShowing) return;
                showInterstitialAd();
            }
        }
    }

    /**
     * Makes the icon in the first drawer header close the start drawer.
     */
    protected void setupNavHeader(NavigationView nav) {
        View header = nav.getHeaderView(0);
        ImageView icon = header.findViewById(R.id.iv_icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Must follow startRotateAnimations. The worker scans installed apps and posts each progress
     * step to the UI thread, then posts a final block that stops the animations, sets scanFinished
     * and saves the junk estimate.
     */
    protected void startScan() {
        tvOneKeyClean.setText("正在扫描");

        onScanStarted("home_page_scan");

        lottie_layer_name.setAnimation("home.json");
        lottie_layer_name.setRepeatCount(ValueAnimator.INFINITE);
        lottie_layer_name.playAnimation();
        // The Lottie view is hidden right after it starts playing, so only the wave and rotating
        // icons show during the scan.
        lottie_layer_name.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    List<BN_AppInfo> installedApps = FileSizeUtils.scanInstalledApps(AC_Main.this, new FileSizeUtils.ScanProgressListener() {
                        @Override
                        public void onProgress(final float percentValue, final long freeRomSize) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Progress runnables can run after the activity is finishing,
                                    // so views are touched only while isAlive holds.
                                    if (isAlive()) {
                                        mWvWater.setProgress(percentValue);
                                        updateBackgroundColor(percentValue);
                                        // The estimate grows with progress. For example,
                                        // freeRomSize 2,000,000,000 at 0.25 gives 500,000,000
                                        // bytes, which is also stored in cleanedSize.
                                        long cleanSize = cleanedSize = (long) (freeRomSize * percentValue);
                                        String rubbishSize = FileSizeUtils.formatSize(AC_Main.this, cleanSize).replace(" ", "");
                                        tvRubbishWaitClean.setText(buildRubbishText(rubbishSize));
                                    }
                                }
                            });
                        }
                    });
                    ((App) getApplication()).setAppInfos(installedApps);
                    LogUtil.debug("扫描安装的app耗时时间 = " + (System.currentTimeMillis() - startTime));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAlive()) {
                                mWvWater.setProgress(1.0f);
                                mWvWater.invalidate();
                                mWvWater.stopAnim();
                                mWvWater.setVisibility(View.INVISIBLE);
                                // Both animators were created by startRotateAnimations before this
                                // scan began, so they are non-null here.
                                rotateAnimator.cancel();
                                bgRotateAnimator.cancel();
                                lottie_layer_name.setVisibility(View.GONE);
                                tvOneKeyClean.setText("一键清理");
                                scanFinished = true;
                                // Saves the last progress estimate and notifies CleanService;
                                // onResume later shows the stored garbage size through
                                // CleanUtils.getGarbageSize.
                                CleanUtils.saveRubbishSize(mActivity, cleanedSize);
                                CleanService.sendRefreshBroadcast(mActivity);
                            }
                        }
                    });
                } catch (
                        Exception e
                ) {
                    // On an exception nothing resets the UI, so scanFinished stays false and the
                    // spins keep running until onDestroy.
                    e.printStackTrace();
                }
            }
        }).

                start();
    }

    /**
     * Blends channel by channel from goodColor at 0 to seriousColor at 1; for example, 0.5 gives
     * the midpoint. The status bar gets the same colour as the background.
     */
    protected void updateBackgroundColor(float percentValue) {
        int color = (Integer) new ArgbEvaluator().evaluate(percentValue, goodColor, seriousColor);
        mViewBg.setBackgroundColor(color);
        setStatusBarColor(color);
    }

    /**
     * Hides the fix entry once FileSizeUtils reports everything fixed; it runs at startup and on
     * ET_Clean taskId 609.
     */
    protected void updateFixedEntry() {
        if (FileSizeUtils.isAllFixed()) {
            iv_fixed.setVisibility(View.GONE);
        } else {
            iv_fixed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always 2 when set by the temperature click; it is passed on as the TEMPERATURE_STATUS extra.
     */
    private int temperatureTag;

    @OnClick({R.id.iv_expand, R.id.hmv_permiss_mgr, R.id.hmv_setting, R.id.hmv_feed_back, R.id.hmv_about_us,
            R.id.iv_fixed, R.id.tv_clean_battery, R.id.tv_clean_temperature, R.id.rl_net_speed,
            R.id.tv_status_clean_rom, R.id.tv_status_clean_ram, R.id.tv_clean_video, R.id.home_clear_gro,
            R.id.home_clear, R.id.tv_clean_picture, R.id.tv_clean_music, R.id.rl_we_chat})
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        String event = "";
        String source = "";
        // Rapid repeat taps are dropped here, before any analytics event is logged.
        if (!ClickUtils.isNotFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.iv_expand: {   // 打开侧面板
                StatisticsUtils.onEvent("menu_click");
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
            break;


            case R.id.hmv_setting: {
                startActivity(new Intent(this, SettingActivity.class));
            }
            break;

            case R.id.hmv_feed_back: {
                AccelerateLogger.onEvent("my_feedback_click");
                startActivity(new Intent(this, FeedBackActivity.class));

            }
            break;


            case R.id.hmv_permiss_mgr: {
                Intent profileIntent = AC_ContainFGBase.createIntent(this, FG_FunFixed.class.getName(),
                        getResources().getString(R.string.nav_menu_1));
                startActivity(profileIntent);
            }
            break;


            case R.id.iv_fixed: {
                Bundle param = new Bundle();
                param.putBoolean("fromMenu", false);
                Intent profileIntent = AC_ContainFGBase.createIntentWithBundle(this, FG_FunFixed.class.getName(),
                        getResources().getString(R.string.nav_menu_1_1), param);
                startActivity(profileIntent);
            }
            break;

            case R.id.hmv_about_us: {
                Intent aboutUs = new Intent(this, AboutUsActivity.class);
                startActivity(aboutUs);
            }
            break;

            case R.id.rl_net_speed: {
                StatisticsUtils.onEventValue("user_active_click", "首页点击网络加速");
                openNetSpeed();

            }
            break;

            case R.id.rl_we_chat: {
                StatisticsUtils.onEventValue("user_active_click", "首页点击微信清理");
                openWeChatClean();
            }
            break;

            case R.id.tv_clean_picture: {
                StatisticsUtils.onEventValue("user_active_click", "首页点击相册管理");
                openPictureClean();
            }
            break;

            case R.id.tv_clean_music: {
                StatisticsUtils.onEventValue("user_active_click", "首页点击清除音频");
                openAudioClean();
            }
            break;

            case R.id.tv_clean_video: {
                StatisticsUtils.onEventValue("user_active_click", "首页点击视频删除");
                openVideoClean();
            }
            break;

            case R.id.tv_clean_temperature: {
                temperatureTag = 2;
                StatisticsUtils.onEventValue("user_active_click", "首页点击瞬间降温");
                // Inside this case the id is always tv_clean_temperature, so event and source take
                // the battery-cooling pair.
                if (v.getId() == R.id.tv_clean_temperature) {
                    event = "home_page_battery_cooling_false";
                    source = "首页电池温度";
                } else {
                    source = "首页瞬间降温";
                    event = "home_page_instant_cooling_false";
                }
                map.put("source", source);
                StatisticsUtils.onEvent("phone_cooling", map);
                openTemperature(event, temperatureTag);
            }
            break;

            case R.id.home_clear:
            case R.id.home_clear_gro: {
                // Cleaning is allowed only after the scan finishes and the clean cooldown is over;
                // during cooldown ResultActivity opens with type 122. home_but_click is logged in
                // every outcome.
                if (scanFinished) {
                    if (isCleanCooldownOver()) {

                        // For home_clear and home_clear_gro this test is false, so these taps are
                        // logged as one-key clean.
                        if (v.getId() == R.id.tv_status_clean_rom) {
                            StatisticsUtils.onEvent("home_page_storage_clean_false");
                            source = "首页内部存储";
                        } else {
                            //一键清理
                            StatisticsUtils.onEvent("home_page_one_click_clear_false");
                            source = "首页一键清理";
                        }
                        map.put("source", source);
                        StatisticsUtils.onEvent("phone_clean", map);
                        PhoneCleanActivity.startCleanPage(mActivity);
                    } else {
                        ResultActivity.start(this, 122, true);
                    }
                } else {
                    ToastUtil.show(com.common.android.library_common.application.AppContext.getContext(),
                            "扫描中请稍后...");
                }
                StatisticsUtils.onEvent("home_but_click");
            }
            break;

            // Same gates as the bottom clean button, but this id takes the storage branch and logs
            // the internal-storage source.
            case R.id.tv_status_clean_rom: {
                StatisticsUtils.onEventValue("user_active_click", "首页点击一键清理");

                if (scanFinished) {
                    if (isCleanCooldownOver()) {

                        if (v.getId() == R.id.tv_status_clean_rom) {
                            StatisticsUtils.onEvent("home_page_storage_clean_false");
                            source = "首页内部存储";
                        } else {
                            //一键清理
                            StatisticsUtils.onEvent("home_page_one_click_clear_false");
                            source = "首页一键清理";
                        }
                        map.put("source", source);
                        StatisticsUtils.onEvent("phone_clean", map);
                        PhoneCleanActivity.startCleanPage(mActivity);
                    } else {
                        ResultActivity.start(this, 122, true);
                    }
                } else {
                    ToastUtil.show(com.common.android.library_common.application.AppContext.getContext(),
                            "扫描中请稍后...");
                }
            }
            break;

            case R.id.tv_clean_battery: {
                StatisticsUtils.onEventValue("user_active_click", "首页点击超强省电");

                // Inside this case the id is always tv_clean_battery, so the remaining-charge
                // event and source are used.
                if (v.getId() == R.id.tv_clean_battery) {
                    event = "home_page_dump_energy_false";
                    source = "首页所剩电量";
                } else {
                    //省电
                    source = "首页超强省电";
                    event = "home_page_power_saving_false";
                }
                map.put("source", source);
                StatisticsUtils.onEvent("phone_save_electricity", map);
                onBatteryClick(event);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initialisation, layout, colours, prefs and binding all come before
        // initViews and the card updates that depend on them.
        super.onCreate(savedInstanceState);
        AppInitializer.init(this);

        setContentView(R.layout.ac_main);

        highlightColor = ContextCompat.getColor(this, R.color.ColorHighlight2);
        goodColor = ContextCompat.getColor(this, R.color.ColorGood);
        seriousColor = ContextCompat.getColor(this, R.color.ColorSerious);
        prefs = new SpHelper(this, "sugarBean");
        // Binding must precede initViews, which reads bound views immediately.
        unbinder = ButterKnife.bind(this);
        initViews();
        prefs.getBoolean("AGREE_PRIVATE_FLAG", false);
        // The upgrade check runs 100 ms later on the base class handler and is skipped if the
        // activity is already finishing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAlive())
                    return;
                com.melnetec.superclean.upgrade.UpgradeManager.getInstance(AC_Main.this).checkUpgrade(true);
            }
        }, 100);

        prefs.getBoolean(FGConstants.KEY_HOME_FLAG, true);
        // The home flag is switched to false on every creation of this screen.
        prefs.put(FGConstants.KEY_HOME_FLAG, Boolean.FALSE);
        StatisticsUtils.onEvent("home_page_show");

        startHomeClearPulse();
        // The cards are filled after prefs exists; each one may schedule its own refresh timer.
        updateTemperatureInfo();
        updateBatteryInfo();
        updateNetSpeedInfo();
        updateRamInfo();
        updateRomInfo();
        Log.i("DelayLoadAdTag", "main activity onCreate");
        loadNativeAd();
        // A second attempt after 1000 ms covers an ad that was not ready yet; it does nothing if
        // the first attempt already showed.
        new Handler().postDelayed(() -> loadNativeAd(),
                1000);

        updateFixedEntry();
        ActivityRegistry.getInstance().init(this);
        // Passing false means launch extras are handled but no interstitial is shown from this
        // path.
        handleLaunchIntent(getIntent(), false);
    }

    @Override
    protected void onDestroy() {
        // The pulse and the two spins repeat forever, so they are cancelled here; the views are
        // unbound last.
        super.onDestroy();
        // The endless animations end with the screen
        if (pulseAnimator != null) pulseAnimator.cancel();
        if (rotateAnimator != null) rotateAnimator.cancel();
        if (bgRotateAnimator != null) bgRotateAnimator.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    //*************************event回调**********************************//
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_TokenLogic event) {
        // An invalid token clears USER_INFO. A network failure shows the server error, with the
        // detail added only on debuggable builds. A missing token clears USER_INFO and restarts
        // this activity with login extras.
        if (event.taskId == ET_TokenLogic.TASKID_TOKEN_INVALIDE) {
            SpHelper sp = new SpHelper(this, "USER_INFO");
            sp.clear();
        } else if (event.taskId == ET_TokenLogic.TASKID_NETWORK_INVALIDE) {
            if (DebugUtils.isDebuggable(this)) {
                ToastUtil.show(com.common.android.library_common.application.AppContext.getContext(), com.common.android.library_common.application.AppContext.getContext().getResources().getString(R.string.server_error) + event.getErrorDesc());
            } else {
                ToastUtil.show(com.common.android.library_common.application.AppContext.getContext(), com.common.android.library_common.application.AppContext.getContext().getResources().getString(R.string.server_error));
            }

        } else if (event.taskId == ET_TokenLogic.TASKID_TOKEN_LESS) {
            SpHelper sp = new SpHelper(this, "USER_INFO");
            sp.clear();

            Intent intent = new Intent(this, AC_Main.class);
            // CLEAR_TOP together with SINGLE_TOP delivers the intent to the existing instance
            // through onNewIntent instead of creating a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_BACK_TO_HOME, true);
            intent.putExtra("needLogin", true);
            startActivity(intent);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventShowAD(ET_HomeInterADShow event) {
        // The sticky event is removed first so it is not delivered again the next time this
        // subscriber registers.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        showInterstitialAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key-down goes to handleBackPress, which always consumes it; other keys keep
        // their default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return handleBackPress();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one before handleLaunchIntent reads it through
        // getIntent().
        setIntent(intent);
        Log.i("DelayLoadAdTag", "onNewIntent");
        handleLaunchIntent(getIntent(), true);
    }

    @OnClick({R.id.item_phone_boost, R.id.tv_status_clean_ram})
    void onPhoneBoostClick(View v) {
        // Uses the repeat-click guard. phone_to_speed_up is logged before the scan and cooldown
        // gates; if the scan is done and the boost cooldown is over it launches
        // PhoneBoostActivity, otherwise ResultActivity opens with type 121.
        if (!ClickUtils.isNotRepeatClick())
            return;

        if (v.getId() == R.id.item_phone_boost) {
            StatisticsUtils.onEventValue("user_active_click", "首页点击一键加速");
        }

        String source = "";

        if (R.id.item_phone_boost == v.getId()) {
            source = "首页一键加速";
        } else if (R.id.tv_status_clean_ram == v.getId()) {
            //点击内存清理
            source = "首页内存清理";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("source", source);
        StatisticsUtils.onEvent("phone_to_speed_up", map);

        if (scanFinished) {
            if (isBoostCooldownOver()) {

                if (R.id.item_phone_boost == v.getId()) {
                    StatisticsUtils.onEvent("home_page_push_to_pass_false");
                } else if (R.id.tv_status_clean_ram == v.getId()) {
                    //点击内存清理
                    StatisticsUtils.onEvent("home_page_cleanram_false");
                }
                PhoneBoostActivity.launch(mActivity);
            } else {
                ResultActivity.start(this, 121, true);
            }
        } else {
            ToastUtil.show(com.common.android.library_common.application.AppContext.getContext(), "扫描中请稍后...");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first permission result ever seen sets is_opened_permission and reports device info
        // once.
        if (!PreferenceStore.getInstance().getBoolean("is_opened_permission")) {
            PreferenceStore.getInstance().putBoolean("is_opened_permission", true);
            QBReporter.updateDeviceInfo();
        }
        // The dialog appears only when the first permission is not READ_PHONE_STATE, it was
        // denied, and the system would not show a rationale for write storage. A "don't ask again"
        // denial of storage is such a case, and the positive button then opens this app's settings
        // page.
        if (permissions.length > 0 && !permissions[0].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[0] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //提示用户去手动授权
            new AlertDialog.Builder(this).setTitle("").setMessage("该功能需要访问您的存储权限，需要到设置页面手动授权。").setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //已经扫描完毕
        if (scanFinished && isCleanCooldownOver()) {
            String rubbishSize = FileSizeUtils.formatSize(this, CleanUtils.getGarbageSize(this));
            tvRubbishWaitClean.setText(buildRubbishText(rubbishSize));
            mViewBg.setBackgroundColor(seriousColor);
            setStatusBarColor(getColor(R.color.ColorSerious));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the drawers whenever the screen stops, so it reopens with them shut.
        mDrawerLayout.closeDrawers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean event) {
        // TASKID_REFRESH takes no action. The numeric ids match those passed to
        // CleanRefreshTimer.schedule by each update method, and 609 refreshes the fix entry.
        if (event.taskId == ET_Clean.TASKID_REFRESH) {

        } else if (event.taskId == ET_Clean.TASKID_CLOSE_MENU) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (event.taskId == 600) {
            updateBatteryInfo();
        } else if (event.taskId == 601) {
            updateTemperatureInfo();
        } else if (event.taskId == 602) {
            updateRamInfo();
        } else if (event.taskId == 604) {
            setStatusBarColor(getColor(R.color.ColorGood));
            mViewBg.setBackgroundColor(ContextCompat.getColor(this, R.color.ColorGood));
            updateRomInfo();
        } else if (event.taskId == 606) {
            updateNetSpeedInfo();
        } else if (event.taskId == 609) {
            updateFixedEntry();
        }
    }

    @OnClick(R.id.btn_notification)
    public void onNotificationClick() {
        NotificationActivity.start(mActivity);
    }


    private boolean handleBackPress() {
        exitApp();
        return true;
    }

    private void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    private void onScanStarted(String event) {
    }

    /**
     * True only while mActivity is set and neither finishing nor destroyed; used to guard delayed
     * and cross-thread work.
     */
    public boolean isAlive() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    private boolean isCleanCooldownOver() {
        // The comparison is strict, so the cooldown counts as over only once the elapsed time
        // exceeds CLEAN_INTERVAL_MS since the last clean.
        return System.currentTimeMillis() - CleanUtils.getLastCleanTime(mActivity) > CleanCooldown.CLEAN_INTERVAL_MS;
    }

    private boolean isBoostCooldownOver() {
        // Same rule as isCleanCooldownOver, measured from the last boost time.
        return System.currentTimeMillis() - CleanUtils.getLastBoostTime(mActivity) > CleanCooldown.CLEAN_INTERVAL_MS;
    }

    private void onStoragePermissionNeeded() {
        // The boolean result is dropped; callers do not open their screen on this tap either way.
        requestWriteStoragePermission();
    }

    private void showInterstitialAd() {
        // Shows the t201 interstitial and tracks it through interstitialAdShowing. On dismiss it
        // retries the native ad, which loadNativeAd skips if one is already showing.
        com.melnetec.superclean.utils.AdManager.getInstance().showInterstitialAd(this, "t201", new InterstitialAdListener() {
            @Override
            public void onAdDismiss() {
                super.onAdDismiss();

                interstitialAdShowing = false;
                loadNativeAd();
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                interstitialAdShowing = true;
            }
        });
    }
}
