/*
 * Tells whether one fixed package is installed by asking the package manager for it.
 */
package com.melnetec.superclean.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallChecker {
    public static boolean isAlipayInstalled(Context context) {
        try {
            // A lookup that throws NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
