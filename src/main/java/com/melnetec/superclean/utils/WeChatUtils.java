/*
 * Tells whether WeChat is installed, by looking up its package name.
 */
package com.melnetec.superclean.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class WeChatUtils {
    public static final String PACKAGE = "com.tencent.mm";

    /**
     * The lookup itself is the test: NameNotFoundException means no package of that name is
     * installed.
     */
    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
