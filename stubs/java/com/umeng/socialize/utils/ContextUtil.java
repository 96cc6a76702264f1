// Stand-in for the Umeng share SDK (not served by a registry): the app's package name.
package com.umeng.socialize.utils;

import com.common.android.library_common.application.CommonApplication;

public class ContextUtil {
    public static String getPackageName() {
        return CommonApplication.getContext().getPackageName();
    }
}
