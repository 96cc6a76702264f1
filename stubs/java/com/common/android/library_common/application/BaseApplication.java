// Stand-in for the maker's library class com.common.android.library_common.application.BaseApplication
// (not published): another name for the application context that CommonApplication keeps.
package com.common.android.library_common.application;

import android.content.Context;

public class BaseApplication {
    public static Context getContext() {
        return CommonApplication.getContext();
    }
}
