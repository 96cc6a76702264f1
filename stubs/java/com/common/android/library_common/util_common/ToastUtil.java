// Stand-in for the maker's library (not published): short toasts.
package com.common.android.library_common.util_common;

import android.content.Context;
import android.widget.Toast;

import com.common.android.library_common.application.CommonApplication;

public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showWithIcon(int iconRes, String msg) {
        show(CommonApplication.getContext(), msg);
    }
}
