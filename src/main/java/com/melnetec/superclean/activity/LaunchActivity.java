/*
 * Decides the start path from the launch intent and the stored consent, then routes every
 * splash-ad outcome into next(), which opens the next screen or, on a hot start, only finishes.
 * Consent is kept in the "sugarBean" preferences under AGREE_PRIVATE_FLAG. PrivacyState.agreed is
 * set before any set-up runs. AppInitializer runs on each showSplash call, so it runs on hot
 * starts as well.
 */
package com.melnetec.superclean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.common.android.library_common.util_common.AppInfoUtil;
import com.common.android.library_common.util_common.CommonConfig;
import com.common.android.library_common.util_common.PrivacyState;
import com.common.android.library_common.util_common.SpHelper;
import com.common.android.library_common.util_ui.AC_Base;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.home.ChoosePayActivity;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.application.AppConstants;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.eventtypes.ET_HomeInterADShow;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.customview.DialogListener;
import com.melnetec.superclean.utils.AccelerateLogger;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.JsonUtils;
import com.melnetec.superclean.utils.PreferenceStore;
import com.melnetec.superclean.utils.UmengInitHelper;
import com.qb.adsdk.AdSdk;
import com.qb.adsdk.callback.AdSplashResponse;

import org.greenrobot.eventbus.EventBus;

import entity.UserInfo;
import startup.AppInitializer;

/**
 * The launcher. The first start asks for privacy consent; then the set-up runs, the splash ad
 * shows and the home screen (or, for a user who is not VIP, the pay screen) opens. Started again
 * with extra_launch_flag on a return from the background, it only shows the splash ad.
 */
public class LaunchActivity extends AC_Base {
    /**
     * Splash ad slot passed to AdSdk.loadSplashAd.
     */
    public static final String SPLASH_AD_ID = "k101";
    /**
     * True when the intent carries extra_launch_flag. next() then skips the home event and the
     * screen choice and just finishes.
     */
    private boolean hotStart;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        hotStart = getIntent().getBooleanExtra("extra_launch_flag", false);
        SpHelper sp = new SpHelper(this, "sugarBean");
        // Either case skips the dialog. A hot start goes straight to the splash, and a stored flag
        // means the user agreed on an earlier cold start.
        if (hotStart || sp.getBoolean("AGREE_PRIVATE_FLAG", false)) {
            PrivacyState.agreed = true;
            showSplash();
            return;
        }
        new ConfirmDialog(this)
                .setTitle(getString(R.string.privacy_title))
                .setMessage(getString(R.string.privacy_message))
                .setConfirmText(getString(R.string.privacy_agree))
                .setCancelText(getString(R.string.privacy_disagree))
                .setListener(new DialogListener() {
                    @Override
                    public void onConfirm() {
                        // Consent is written before any SDK starts, so the next cold start takes
                        // the early branch above even if this launch dies during set-up.
                        sp.put("AGREE_PRIVATE_FLAG", true);
                        CommonConfig.agreePrivate = true;
                        PrivacyState.agreed = true;
                        // In this class, analytics and the logger are started only here, after the
                        // user agrees in this dialog.
                        UmengInitHelper.init(getApplicationContext(), AppInfoUtil.getMetaData(LaunchActivity.this, "UMENG_CHANNEL"));
                        AccelerateLogger.initSdk();
                        showSplash();
                    }

                    @Override
                    public void onCancel() {
                        // Refusing closes the launcher without storing anything, so the dialog
                        // comes back on the next start.
                        finish();
                    }
                }).show();
    }

    private void showSplash() {
        // Runs before the ad load on every path, hot starts included.
        AppInitializer.init(this);
        ViewGroup container = findViewById(R.id.splash_container);
        // Closing the splash, failing to show it and failing to load it all end in next(), so an
        // ad failure never leaves the user on the launcher; a click or a show alone does nothing.
        AdSdk.getInstance().loadSplashAd(this, SPLASH_AD_ID, new AdSdk.SplashLoadCallback() {
            @Override
            public void onLoaded(AdSplashResponse splash) {
                splash.show(container, new AdSplashResponse.AdSplashInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdDismiss() {
                        next();
                    }

                    @Override
                    public void onAdShowError(int code, String msg) {
                        next();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                next();
            }
        });
    }

    private void next() {
        // A launcher that is already finishing must not start another screen, for example when
        // next() is reached a second time or after the user left.
        if (isFinishing()) {
            return;
        }
        if (!hotStart) {
            // Posted sticky, so a home screen that registers with EventBus after this post still
            // receives the event.
            EventBus.getDefault().postSticky(new ET_HomeInterADShow());
            if (CleanDataManager.getInstance().getUserEntity() == null) {
                // A cold start: membership is that of the user record the last session stored.
                CleanDataManager.getInstance().setUserEntity(JsonUtils.gson.fromJson(
                        PreferenceStore.getInstance().getString(AppConstants.USER_INFO), UserInfo.class));
            }
            // The user record is restored just above, so this check runs after the last session's
            // record is in place.
            if (FileSizeUtils.isNotVip()) {
                Intent intent = new Intent(this, ChoosePayActivity.class);
                intent.putExtra("from", 0);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        // Finishes in every case; on a hot start this is all next() does.
        finish();
    }
}
