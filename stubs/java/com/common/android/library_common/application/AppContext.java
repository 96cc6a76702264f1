// Stand-in for the maker's library class com.common.android.library_common.application.AppContext
// (not published): another name for the application context that CommonApplication keeps.
package com.common.android.library_common.application;

import android.content.Context;

public class AppContext {
    public static Context getContext() {
        return CommonApplication.getContext();
    }
}
