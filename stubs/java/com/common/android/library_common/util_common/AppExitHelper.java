// Stand-in for the maker's library (not published): another name for AppManager.
package com.common.android.library_common.util_common;

public class AppExitHelper {
    public static AppManager getInstance() {
        return AppManager.getInstance();
    }
}
