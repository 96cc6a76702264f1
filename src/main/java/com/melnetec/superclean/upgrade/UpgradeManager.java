/*
 * Asks the server for the app config through ApiRequests.getAppConfig. On success the map is
 * stored as JSON in CleanDataManager. onConfig then reads the upgrade entries through
 * FileSizeUtils.getSwitchValue and compares the offered version code with the installed one. A
 * newer code opens a dialog whose positive button sends the download url to a viewer; otherwise a
 * toast appears, unless the check is silent.
 */
package com.melnetec.superclean.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.common.android.library_common.http.HttpCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.ToastUtil;
import com.google.gson.Gson;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.utils.FileSizeUtils;

import java.util.Map;

import api.ApiRequests;

/**
 * Fetches the app config, keeps it for the rest of the app, and offers the newer version it names
 * under "upgrade" (versionCode, versionName, url, desc).
 */
public class UpgradeManager {
    private final Activity activity;

    private UpgradeManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new manager for the given activity, and nothing is kept between calls.
     */
    public static UpgradeManager getInstance(Activity activity) {
        return new UpgradeManager(activity);
    }

    /** With silent, an app that is up to date or a failed check says nothing. */
    public void checkUpgrade(boolean silent) {
        ApiRequests.getAppConfig(activity, new HttpCallback<Map<String, String>>(activity) {
            @Override
            protected void onSuccess(Map<String, String> data) {
                // A null map stores nothing, but onConfig still runs and decides from whatever the
                // switch lookups return.
                if (data != null) {
                    CleanDataManager.getInstance().setConfigJson(new Gson().toJson(data));
                }
                onConfig(silent);
            }

            @Override
            protected void onError(BN_Exception exception) {
                if (!silent) {
                    ToastUtil.show(activity, exception.getErrorDesc());
                }
            }
        }, false, null);
    }

    private void onConfig(boolean silent) {
        // Skips the dialog and the toast when the activity is finishing, because the network
        // callback can arrive after the screen began to close.
        if (activity.isFinishing()) {
            return;
        }
        // With an offered code of 12 and 11 installed, isNewer is true and the dialog shows. With
        // 12 installed, the check stops here.
        if (!isNewer(FileSizeUtils.getSwitchValue("upgrade", "versionCode"), currentVersionCode())) {
            if (!silent) {
                ToastUtil.show(activity, "已是最新版本");
            }
            return;
        }
        // Read before the dialog is built, so the button lambda uses the url from this check.
        String url = FileSizeUtils.getSwitchValue("upgrade", "url");
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + FileSizeUtils.getSwitchValue("upgrade", "versionName"))
                .setMessage(FileSizeUtils.getSwitchValue("upgrade", "desc"))
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (d, w) -> {
                    // With an empty or missing url, the button only closes the dialog.
                    if (!TextUtils.isEmpty(url)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .show();
    }

    private long currentVersionCode() {
        try {
            // The int versionCode is widened to long. Any failure yields 0, so any positive
            // offered code then counts as newer.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whether the offered version code is above the installed one. */
    public static boolean isNewer(String offered, long current) {
        try {
            // A null, empty or non-numeric offer such as 1.2 throws NumberFormatException and
            // counts as not newer.
            return Long.parseLong(offered) > current;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
