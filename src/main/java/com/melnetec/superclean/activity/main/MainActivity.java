/*
 * Hosts the app's three-page main screen (home, box, settings) in a pager that cannot be swiped
 * and is driven by a TabLayout, and routes incoming intents from notifications, payment, splash
 * and tab requests. onCreate builds the pager and then runs handleIntent; onNewIntent runs it
 * again with newAction set, and onResume refreshes user info and starts or prepares the cache
 * scan. Storage scanning is gated in two steps: ensureStorageAccess first requests the
 * Android/data document tree (answered in onActivityResult), then the runtime storage permissions
 * (answered in onRequestPermissionsResult), and each success path ends in onStorageReady. The
 * adShowing, isUserInfoLoading and lastBackPressTime fields carry state between these callbacks.
 */
package com.melnetec.superclean.activity.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.common.android.library_common.application.CommonApplication;
import com.common.android.library_common.http.HttpCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.util_common.AppExitHelper;
import com.common.android.library_common.util_common.CommonGlobals;
import com.common.android.library_common.util_common.NetworkUtil;
import com.common.android.library_common.util_common.SpHelper;
import com.common.android.library_common.util_common.StartupValues;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.AC_Main_Base;
import com.melnetec.superclean.activity.ActivityRegistry;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.box.BoxFragment;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.eventtypes.ET_HomeInterADShow;
import com.melnetec.superclean.bean.eventtypes.RefreshUserInfoEvent;
import com.melnetec.superclean.customview.SlidingViewPager;
import com.melnetec.superclean.manager.CacheScanManager;
import com.melnetec.superclean.upgrade.UpgradeManager;
import com.melnetec.superclean.utils.AccelerateLogger;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.AnalyticsHelper;
import com.melnetec.superclean.utils.DialogHelper;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.JsonUtils;
import com.melnetec.superclean.utils.PreferenceStore;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.melnetec.superclean.utils.StoragePathHelper;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.qb.report.QBReporter;

import entity.UserInfo;

import api.ApiRequests;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import adcallback.InterstitialAdListener;

import startup.AppInitializer;

public class MainActivity extends AC_Main_Base {

    /**
     * Read by handleIntent: the extra being present logs an event, and a true value opens the
     * clean screen, while false only logs.
     */
    public static final String EXTRA_PHONE_CLEAN = "INTENT_EXTRA_PHONE_CLEAN";
    /**
     * Private; only launchWithPayStatus sets it, and a true value makes handleIntent show the
     * payment result dialog.
     */
    private static final String EXTRA_PAY_STATUS = "INTENT_EXTRA_PAY_STATUS";
    public static final String EXTRA_PHONE_BOOST = "INTENT_EXTRA_PHONE_BOOST";
    /**
     * Put on the restart intent built in onEventMainThread, together with "needLogin".
     */
    public static final String EXTRA_BACK_TO_HOME = "is_back_to_home";

    /**
     * Parallel to tabIcons by index and to the fragment order in setupViewPager: 0 home, 1 box, 2
     * mine. addCustomTabs loops over tabIcons.length and indexes this array with the same i, so
     * the two must be the same length.
     */
    private final int[] tabTitles = new int[]{R.string.main_tab_home, R.string.main_tab_box, R.string.main_tab_mine};
    private final int[] tabIcons = new int[]{R.drawable.tab_home_selector, R.drawable.tab_box_selector, R.drawable.tab_mine_selector};

    /**
     * Starts at 0, so the first back press always gives a difference above 2000 ms and shows the
     * toast.
     */
    private long lastBackPressTime;
    /**
     * Set by the interstitial's onAdShow and cleared on dismiss; while it is true, handleIntent
     * does not start another splash ad.
     */
    private boolean adShowing = false;
    /**
     * Stops fetchUserInfo from starting a second request while one is in flight; both callbacks
     * clear it.
     */
    private boolean isUserInfoLoading;

    private HomeFragment homeFragment;
    private SettingFragment settingFragment;
    private SlidingViewPager viewPager;

    private static final int KB_SIZE = 1024;
    /**
     * Passed to requestPermissions in ensureStorageAccess.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 2001;
    /**
     * Identifies the document-tree request in onActivityResult.
     */
    private static final int REQUEST_OPEN_DOCUMENT_TREE = 2002;
    /**
     * Both permissions must be held for hasStoragePermission and ensureStorageAccess to succeed.
     */
    private final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Two-press exit. A press at t=10000 shows the toast and records 10000; a press at 11500 gives
     * 1500 ≤ 2000 and exits; a press at 12500 instead gives 2500 and shows the toast again.
     */
    private void handleBackPress() {
        try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2000) {    // 两次按键时间超过2秒
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();  // 提示消息
                lastBackPressTime = System.currentTimeMillis();
            } else { // 完全退出
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Removes every notification this app has posted before the process exits.
                notificationManager.cancelAll();
                AppExitHelper.getInstance().exitApp(Boolean.TRUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The extra checks are independent, so one intent can trigger several actions. newAction is
     * true only when called from onNewIntent.
     */
    private void handleIntent(Intent intent, boolean newAction) {
        if (intent != null) {
            if (intent.hasExtra(EXTRA_PHONE_CLEAN)) {
                boolean extra = intent.getBooleanExtra(EXTRA_PHONE_CLEAN, false);
                if (extra) {
                    StatisticsUtils.onEventValue("user_active_click", "点击常驻通知栏垃圾清理");
                    PhoneCleanActivity.startCleanFromNotice(activityContext);
                    StatisticsUtils.onEvent("notification_bar_clean_click");
                } else {
                    StatisticsUtils.onEvent("notification_bar_view_more");
                }
            }
            if (intent.hasExtra(EXTRA_PHONE_BOOST)) {
                boolean extra = intent.getBooleanExtra(EXTRA_PHONE_BOOST, false);
                if (extra) {
                    StatisticsUtils.onEventValue("user_active_click", "点击常驻通知栏内存加速");
                    PhoneBoostActivity.launch(activityContext);
                    StatisticsUtils.onEvent("notification_bar_push_to_pass_false");
                } else {
                    StatisticsUtils.onEvent("notification_bar_push_to_pass_true");
                }
            }
            if (intent.hasExtra(EXTRA_PAY_STATUS)) {
                boolean extra = intent.getBooleanExtra(EXTRA_PAY_STATUS, false);
                if (extra) {
                    // Runs 500 ms later on mainHandler rather than at once.
                    mainHandler.postDelayed(() -> {
                        checkPaidStatus();
                    }, 500);
                }
            }

            // Reads getIntent(), which onNewIntent has just set to this intent. The splash ad
            // therefore only runs for new intents, never on first creation. When an ad is already
            // showing, the return also skips the tabCode handling below.
            if (newAction && getIntent().getBooleanExtra("fromSplash", false)) {
                // 判断是否已显示广告
                if (adShowing) {
                    return;
                }
                showHomeAd();
            }

            if (intent.hasExtra("tabCode")) {
                // Used directly as the pager index (0 home, 1 box, 2 mine); a missing value falls
                // back to 0.
                int tabIndex = intent.getIntExtra("tabCode", 0);
                viewPager.setCurrentItem(tabIndex);
            }
        }
    }

    /**
     * Must run before handleIntent, because viewPager is assigned here and handleIntent, the
     * listeners and the public tab methods all use it.
     */
    private void setupViewPager() {
        viewPager = findViewById(R.id.mainVp);
        TabLayout tabLayout = findViewById(R.id.mainTab);
        ImmersionBar.with(this).navigationBarColor(R.color.color_f8f8f8)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();
        StatisticsUtils.onEvent(StatisticsUtils.PAGE_HOME);

        // Upgrade check runs after 100 ms on the UI thread; the Timer fires once and then ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> checkUpgrade());
                timer.cancel();
            }

            private void checkUpgrade() {
                UpgradeManager.getInstance(MainActivity.this).checkUpgrade(true);
            }
        }, 100);


        // Turns off swiping, so pages change only through the tabs or setCurrentItem.
        viewPager.canSliding = false;
        // Loads the startup values into the shared global before the tabs and fragments are
        // created.
        CommonGlobals.startupValue = StartupValues.read();
        addCustomTabs(tabLayout, getLayoutInflater(), tabTitles, tabIcons);

        AccelerateLogger.onEvent("home_page");

        // The order of this list fixes the page indexes used everywhere else in the class.
        ArrayList<Fragment> list = new ArrayList<>();
        homeFragment = new HomeFragment();
        settingFragment = new SettingFragment();
        list.add(homeFragment);
        list.add(new BoxFragment());
        list.add(settingFragment);

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), 1);
        adapter.setList(list);
        viewPager.setAdapter(adapter);
        // With three pages the limit is 2, so every fragment stays alive and is not recreated when
        // switching tabs.
        viewPager.setOffscreenPageLimit(list.size() - 1);
        // The base listener keeps the tab indicator in step with the pager, and the override
        // restyles the status bar for each page. Home is transparent and does not fit system
        // windows, so its content draws under the status bar. Box and Mine fit system windows.
        // Only Home and Mine refresh user info.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 2:
                        ImmersionBar.with(MainActivity.this)
                                .statusBarColor(R.color.color_00C459)
                                .statusBarDarkFont(false)
                                .fitsSystemWindows(true)
                                .init();
                        StatisticsUtils.onEvent(StatisticsUtils.PAGE_MINE);
                        AccelerateLogger.onEvent("my_page");
                        fetchUserInfo();
                        break;
                    case 1:
                        ImmersionBar.with(MainActivity.this)
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true)
                                .fitsSystemWindows(true)
                                .init();
                        StatisticsUtils.onEvent(StatisticsUtils.PAGE_BOX);
                        AccelerateLogger.onEvent("baibaoxiang_page");
                        break;
                    case 0:
                        ImmersionBar.with(MainActivity.this)
                                .statusBarColor(R.color.transparent)
                                .statusBarDarkFont(false)
                                .fitsSystemWindows(false)
                                .init();
                        AccelerateLogger.onEvent("home_page");
                        fetchUserInfo();
                        break;
                }
            }
        });
        // The first listener switches pages with a smooth scroll; the second one then calls
        // setCurrentItem with false for the same position, so the switch jumps without animation.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 弹窗检查支付状态
     */
    private void checkPaidStatus() {
        UserInfo userInfo = CleanDataManager.getInstance().getUserEntity();
        DialogHelper.instance.showVipPaySuccessDialog(this, userInfo, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                homeFragment.requestCleanPage();
                return null;
            }
        });
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
     */
    public static void launchWithPayStatus(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_PAY_STATUS, true);
        context.startActivity(intent);
    }

    /**
     * Called from onResume and when page 0 or 2 is selected. It sends a request only when no user
     * entity is cached. A successful request saves the entity as JSON under "user_info", caches
     * it, and posts RefreshUserInfoEvent so that listeners can refresh.
     */
    private void fetchUserInfo() {
        if (isUserInfoLoading) {
            return;
        }
        // When a user entity is already cached no request is made, and the flag stays clear.
        if (CleanDataManager.getInstance().getUserEntity() == null) {
            isUserInfoLoading = true;
            ApiRequests.getUserInfo(this, new HttpCallback<UserInfo>(this) {
                @Override
                protected void onSuccess(UserInfo bN_userDTO) {
                    isUserInfoLoading = false;
                    // A null body clears the flag but stores nothing, so the next call tries
                    // again.
                    if (bN_userDTO != null) {
                        PreferenceStore.getInstance().putString("user_info", JsonUtils.toJsonString(bN_userDTO));
                        CleanDataManager.getInstance().setUserEntity(bN_userDTO);
                        EventBus.getDefault().post(new RefreshUserInfoEvent());
                    }
                }

                @Override
                protected void onFailure(BN_Exception exception) {
                    isUserInfoLoading = false;
                }
            }, false, lifecycleProvider);
        }
    }

    /**
     * Makes one custom tab view per icon. The view is inflated with no parent because the tab
     * takes ownership of it.
     */
    private void addCustomTabs(TabLayout tabLayout, LayoutInflater inflater, int[] tabTitles, int[] tabIcons) {
        for (int i = 0; i < tabIcons.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            //自定义Tab样式
            View view = inflater.inflate(R.layout.navigationtab_item_layout, null);
            tab.setCustomView(view);

            TextView tvTab = view.findViewById(R.id.tv_tab);
            tvTab.setText(getString(tabTitles[i]));

            ImageView imgTab = view.findViewById(R.id.img_tab);
            imgTab.setImageResource(tabIcons[i]);
            tabLayout.addTab(tab);
        }
    }

    /**
     * Called once storage access is complete. It starts the cache scan with the application
     * context, which outlives this activity, and then lets the home fragment open the page it had
     * waiting.
     */
    public void onStorageReady() {
        CacheScanManager.Companion.getInstance().startScan(getApplicationContext());
        homeFragment.openPendingPage();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker is cancelled, and treeUri is then null. Only a tree URI
        // recognised as Android/data has its grant persisted and the success event logged.
        if (requestCode == REQUEST_OPEN_DOCUMENT_TREE) {
            Uri treeUri = data == null ? null : data.getData();
            StoragePathHelper pathHelper = StoragePathHelper.instance;
            if (pathHelper.isAndroidDataTreeUri(treeUri)) {
                AnalyticsHelper.instance.onEvent("data_success");
                pathHelper.persistUriPermission(this, data);
                // Passing true skips the tree step inside ensureStorageAccess and checks only the
                // runtime permissions, so the picker is not launched again in a loop.
                if (ensureStorageAccess(true)) {
                    onStorageReady();  // 存储权限已获得，开始扫描
                }
            } else {
                if (ensureStorageAccess(true)) {
                    onStorageReady();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // AppInitializer runs before the layout is inflated. setupViewPager runs before
        // handleIntent, because a tabCode extra calls viewPager.setCurrentItem.
        super.onCreate(savedInstanceState);

        AppInitializer.init(this);
        setContentView(R.layout.activity_main);
        StatisticsUtils.onEvent(StatisticsUtils.PAGE_HOME);
        setupViewPager();
        ActivityRegistry.getInstance().init(MainActivity.this);
        handleIntent(getIntent(), false);
        AnalyticsHelper.instance.onEvent("home_page");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ET_TokenLogic eventBus) {
        int taskId = eventBus.taskId;
        if (taskId == ET_TokenLogic.TASKID_TOKEN_INVALIDE) {
            new SpHelper(MainActivity.this, "USER_INFO").clear();
        } else if (taskId == ET_TokenLogic.TASKID_NETWORK_INVALIDE) {
            if (NetworkUtil.isAvailable(MainActivity.this)) {
                ToastUtil.show(CommonApplication.getContext(),
                        CommonApplication.getContext().getResources().getString(R.string.server_error) + eventBus.getErrorDesc());
            } else {
                ToastUtil.show(CommonApplication.getContext(),
                        CommonApplication.getContext().getResources().getString(R.string.server_error));
            }
        } else if (taskId == ET_TokenLogic.TASKID_TOKEN_LESS) {
            new SpHelper(MainActivity.this, "USER_INFO").clear();
            final Intent i = new Intent(MainActivity.this, MainActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task has the
            // activities above it finished and receives onNewIntent instead of being recreated.
            // handleIntent then runs with no fromSplash extra, so no ad is shown.
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(EXTRA_BACK_TO_HOME, true);
            i.putExtra("needLogin", true);
            startActivity(i);
        }
    }

    /**
     * Because the event is sticky, one posted before this activity registers is still delivered.
     * Removing it here stops it from being delivered again on later registrations, so each post
     * shows the ad once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventShowAD(ET_HomeInterADShow etAdShow) {
        EventBus.getDefault().removeStickyEvent(etAdShow);
        showHomeAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handleBackKey always returns true, so super.onKeyDown is never reached for the back key;
        // the action is taken on ACTION_DOWN.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean handled = handleBackKey();
            return handled ? true : super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, because handleIntent's fromSplash check reads getIntent()
        // rather than its parameter.
        setIntent(intent);
        Log.i("DelayLoadAdTag", "onNewIntent");
        handleIntent(getIntent(), true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 首次收到权限回调时上报设备信息
        if (!PreferenceStore.getInstance().getBoolean("is_opened_permission")) {
            PreferenceStore.getInstance().putBoolean("is_opened_permission", true);
            QBReporter.updateDeviceInfo();
        }

        // The arrays can be empty when the request is interrupted. Only the first permission and
        // its result are looked at, and a READ_PHONE_STATE result is ignored.
        if (permissions.length > 0) {
            if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
            } else {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AnalyticsHelper.instance.onEvent("storage_agree_click");
                    onStorageReady(); // 存储权限已获得，开始扫描
                } else {
                    // This returns false once the user has chosen not to be asked again, so the
                    // request dialog cannot reappear and the user is sent to the app's settings
                    // page instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("")
                                .setMessage("该功能需要访问您的存储权限，需要到设置页面手动授权。")
                                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // A "package" URI naming this app opens its own details
                                        // page.
                                        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });

                        builder.show();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchUserInfo();
        if (hasStoragePermission()) {
            CacheScanManager.Companion.getInstance().startScan(getApplicationContext());
        } else {
            CacheScanManager.Companion.getInstance().init(getApplicationContext());
        }
    }

    /**
     * Needs both the persisted Android/data tree grant and both runtime permissions; the tree
     * grant is checked first and short-circuits.
     */
    public boolean hasStoragePermission() {
        StoragePathHelper pathHelper = StoragePathHelper.instance;
        if (pathHelper.hasPersistedAccess(this)) {
            return EasyPermissions.hasPermissions(this, storagePermissions);
        }
        return false;
    }

    /**
     * Jumps to page 0 without animation and asks the home fragment for the clean page.
     */
    public void showHomeTab() {
        viewPager.setCurrentItem(0, false);
        homeFragment.requestCleanPage();
    }

    /**
     * Returns true only when everything is ready. A false return means a request has just been
     * launched; its answer arrives in onActivityResult or onRequestPermissionsResult, and each of
     * these calls onStorageReady on success. When noDependAndroidData is true the tree step is
     * skipped, so only the runtime permissions decide the result.
     */
    public boolean ensureStorageAccess(boolean noDependAndroidData) {
        StoragePathHelper pathHelper = StoragePathHelper.instance;
        if (!noDependAndroidData && !pathHelper.hasPersistedAccess(this)) {
            AnalyticsHelper.instance.onEvent("data_page");
            Intent guide = new Intent(this, OpenDocumentTreeGuideActivity.class);
            pathHelper.requestAndroidDataAccess(this, guide, REQUEST_OPEN_DOCUMENT_TREE);
            return false;
        }

        if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
            AnalyticsHelper.instance.onEvent("storage_show");
            requestPermissions(storagePermissions, REQUEST_STORAGE_PERMISSION);
            return false;
        }
        return true;
    }


    private void showHomeAd() {
        // On dismiss the flag is cleared and the home fragment loads its native ad. The null check
        // covers a dismiss before setupViewPager has created the fragment.
        AdManager.getInstance().showInterstitialAd(this, "t201", new InterstitialAdListener() {
            @Override
            public void onAdDismiss() {
                super.onAdDismiss();
                adShowing = false;
                if (homeFragment != null) {
                    homeFragment.loadNativeAd();
                }
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                adShowing = true;
            }
        });
    }

    /**
     * Always reports the key as consumed, so the two-press logic fully replaces the default back
     * behaviour.
     */
    private boolean handleBackKey() {
        handleBackPress();
        return true;
    }

    /**
     * Index 2 is the mine page in the fragment order.
     */
    public void selectMineTab() {
        viewPager.setCurrentItem(2, false);
    }

    /**
     * When scoped storage is enabled, true is passed and only the runtime permissions are
     * required; otherwise the Android/data tree is requested first.
     */
    public boolean checkStorageAccess() {
        return ensureStorageAccess(FileSizeUtils.isScopedStorageEnabled());
    }
}
