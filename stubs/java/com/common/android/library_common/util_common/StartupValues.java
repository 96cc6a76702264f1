// Stand-in for the maker's library (not published): the start-up flag stored by the app
// (CommonConstants.STARTUP_FLAG_KEY in the "sugarBean" store).
package com.common.android.library_common.util_common;

import com.common.android.library_common.application.CommonApplication;
import com.common.android.library_common.fragment.utils.CommonConstants;

public class StartupValues {
    public static boolean read() {
        return new SpHelper(CommonApplication.getContext()).getBoolean(CommonConstants.STARTUP_FLAG_KEY, false);
    }
}
