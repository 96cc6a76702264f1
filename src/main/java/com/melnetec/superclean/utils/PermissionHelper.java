/*
 * Checks usage access, storage write and notification-listener access, and opens the usage-access
 * settings page. isAllGranted runs all three checks against the application context from
 * CommonApplication.
 */
package com.melnetec.superclean.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.common.android.library_common.application.CommonApplication;

/**
 * The permissions the clean features rely on, and the system pages that grant them.
 */
public class PermissionHelper {
    /**
     * A single shared instance; the class keeps no state of its own.
     */
    public static final PermissionHelper instance = new PermissionHelper();

    /** The usage-access grant that lets the app see other apps. */
    public boolean hasAppListPermission(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted, so the default mode reads as not granted.
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public void openAppListPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // When no screen handles usage-access settings, the app's own details page opens instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets a context that is not an activity start the settings page.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public boolean hasStoragePermission(Context context) {
        // Only write permission is checked here; CleanUtils.hasCleanPermission also requires read.
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasNotificationListenerPermission(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        // The secure setting lists the enabled listener components and is null when there are
        // none; any entry that contains this package name counts as granted.
        return enabled != null && enabled.contains(context.getPackageName());
    }

    public boolean isAllGranted() {
        Context context = CommonApplication.getContext();
        // All three must hold, and the checks stop at the first one that fails.
        return hasStoragePermission(context) && hasAppListPermission(context) && hasNotificationListenerPermission(context);
    }
}
