package startup;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.common.android.library_common.util_common.AppInfoUtil;
import com.common.android.library_common.util_common.CommonConfig;
import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.application.AppConstants;
import com.melnetec.superclean.application.SuperCleanApplication;
import com.melnetec.superclean.service.CleanService;

/**
 * The set-up the first screen runs once per process, after the user has agreed to the privacy
 * policy: the ad SDK with the install channel, and the notification bar's service when its setting
 * is on.
 */
public class AppInitializer {
    /**
     * Static, so it resets only when a new process starts.
     */
    private static boolean initialized;

    public static void init(Activity activity) {
        // Nothing runs before consent. A later call, after the user agrees, still does the set-up
        // because the flag stays false until then.
        if (initialized || !CommonConfig.agreePrivate) {
            return;
        }
        // Set before the work, so a failure below is not retried in this process.
        initialized = true;
        SuperCleanApplication.getInstance().initAdSdk(AppInfoUtil.getMetaData(activity, "UMENG_CHANNEL"));
        // On by default when the user never changed the setting.
        if (new SpHelper(activity).getBoolean(AppConstants.IS_PERMANENT_STATUS_BAR, true)) {
            // The service has to call startForeground shortly after this, or the system stops the
            // app.
            ContextCompat.startForegroundService(activity, new Intent(activity, CleanService.class));
        }
    }
}
