package startup;

import android.app.Activity;

import com.common.android.library_common.util_common.AppInfoUtil;
import com.common.android.library_common.util_common.CommonConfig;
import com.melnetec.superclean.application.SuperCleanApplication;

/**
 * The set-up the first screen runs once per process, after the user has agreed to the privacy
 * policy: the ad SDK with the install channel.
 */
public class AppInitializer {
    private static boolean initialized;

    public static void init(Activity activity) {
        if (initialized || !CommonConfig.agreePrivate) {
            return;
        }
        initialized = true;
        SuperCleanApplication.getInstance().initAdSdk(AppInfoUtil.getMetaData(activity, "UMENG_CHANNEL"));
    }
}
