/*
 * Follows the app from process start: consent on the launch screen and where each answer leads, a
 * member's cold start, the notification service, the splash on returning, and home's feature
 * buttons and mine tab. Consent is stored as AGREE_PRIVATE_FLAG in the "sugarBean" preferences and
 * mirrored in CommonConfig.agreePrivate. Most tests call agreed() to skip the dialog, while the
 * consent tests start LaunchActivity bare and answer it.
 */
package com.melnetec.superclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.android.library_common.util_common.CommonConfig;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.activity.LaunchActivity;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.activity.home.ChoosePayActivity;
import com.melnetec.superclean.activity.home.FG_CleanResult;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.service.CleanService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {
    private MainActivity home() {
        // Leaves consent as the test has set it, so callers run agreed() first unless they have
        // already answered the dialog.
        return start(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    @Test
    public void firstStartStoresConsentAndSetsUpTheSdksOnce() {
        LaunchActivity launch = start(LaunchActivity.class, new Intent());
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        // The positive button stores the flag in preferences and also sets the in-memory copy.
        assertTrue(new SpHelper(app(), "sugarBean").getBoolean("AGREE_PRIVATE_FLAG", false));
        assertTrue(CommonConfig.agreePrivate);
        Intent pay = next(launch);
        assertEquals(ChoosePayActivity.class.getName(), pay.getComponent().getClassName());
        // A first start opens the pay screen with from set to 0.
        assertEquals(0, pay.getIntExtra("from", -1));
        assertTrue(launch.isFinishing());
        // Nothing has been scanned without storage access.
        assertEquals("清理无用安装包", ((TextView) home().findViewById(R.id.tvApkFileSubTitle)).getText().toString());
        // The SDK config is requested from the backend exactly once, even though launch and home
        // both ran.
        assertEquals(1, backend.requests.stream().filter("/sdk/config"::equals).count());
    }

    @Test
    public void aMembersColdStartGoesHome() {
        vip();
        agreed();
        // home() runs with the member session, so that session is stored before the in-memory user
        // is dropped.
        home();
        // A new process: only what the last session stored is known.
        com.melnetec.superclean.base.CleanDataManager.getInstance().setUserEntity(null);
        LaunchActivity launch = start(LaunchActivity.class, new Intent());
        // After 5000 ms the launch screen has moved on, and for a member it opens home rather than
        // the pay screen.
        idle(5000);
        assertEquals(MainActivity.class.getName(), next(launch).getComponent().getClassName());
    }

    @Test
    public void theStartRunsTheNotificationBarsServiceWhichPostsIt() {
        agreed();
        home();
        // Starting home queued CleanService; creating the service from that same intent posts
        // exactly one notification.
        Intent service = org.robolectric.Shadows.shadowOf(app()).getNextStartedService();
        assertEquals(CleanService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CleanService.class, service).create();
        android.app.NotificationManager notifications = app().getSystemService(android.app.NotificationManager.class);
        assertEquals(1, org.robolectric.Shadows.shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aStartAfterConsentReadsItFromStorage() {
        // Before any flag is stored, onCreate leaves agreePrivate false; after true is stored, a
        // second onCreate reads it back.
        app().onCreate();
        assertFalse(CommonConfig.agreePrivate);
        new SpHelper(app(), "sugarBean").put("AGREE_PRIVATE_FLAG", true);
        app().onCreate();
        assertTrue(CommonConfig.agreePrivate);
    }

    @Test
    public void refusingConsentClosesTheApp() {
        LaunchActivity launch = start(LaunchActivity.class, new Intent());
        // The negative button finishes launch, starts nothing and stores no consent.
        tapDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(launch.isFinishing());
        assertNull(next(launch));
        assertFalse(new SpHelper(app(), "sugarBean").getBoolean("AGREE_PRIVATE_FLAG", false));
    }

    @Test
    public void comingBackAfterTheDelayShowsTheSplashAndReturns() throws Exception {
        agreed();
        // Home sets up the ad SDK; the delay then comes from the stored ad config: 1 s here.
        Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().pause().stop();
        settle();
        new SpHelper(app(), "ad_config").put("ad_config_json", "{\"params\":{\"f1\":{\"time\":\"1\",\"time_1\":\"1\"}}}");
        ActivityController<AC_ContainFGBase> screen = Robolectric.buildActivity(AC_ContainFGBase.class,
                AC_ContainFGBase.createIntent(app(), FG_CleanResult.class.getName(), "", FG_CleanResult.createApkSizeBundle(1, 0)));
        screen.setup().pause().stop();
        // Restarting at once, inside the 1 s delay, starts nothing.
        screen.restart();
        assertNull(next(screen.get()));
        screen.stop();
        // Sleeps in real time past the delay, so the next restart counts as a return after it.
        Thread.sleep(1100);
        screen.restart();
        Intent intent = next(screen.get());
        // The intent marks the launch as a return; the splash then shows its 广告 view and, after
        // 3000 ms, LaunchActivity finishes without opening another screen.
        assertTrue(intent.getBooleanExtra("extra_launch_flag", false));
        LaunchActivity launch = follow(intent);
        ViewGroup splash = launch.findViewById(R.id.splash_container);
        assertEquals("广告", ((TextView) splash.getChildAt(0)).getText().toString());
        idle(3000);
        assertTrue(launch.isFinishing());
        assertNull(next(launch));
    }

    @Test
    public void notificationCleanButtonOpensTheJunkClean() {
        agreed();
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_PHONE_CLEAN, true));
        assertEquals(PhoneCleanActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void featureButtonOpensItsScreenOrItsResultInsideTheCooldown() {
        agreed();
        MainActivity main = home();
        main.findViewById(R.id.tv_clean_battery).performClick();
        assertEquals(BatteryScanActivity.class.getName(), next(main).getComponent().getClassName());
        // Storing the current time as the last battery clean puts the next tap inside the
        // cooldown, so the result screen opens with code 112 instead of the scan.
        new SpHelper(app(), "sugarBean").put("clean_time_battery", System.currentTimeMillis());
        idle(1000);
        main.findViewById(R.id.tv_clean_battery).performClick();
        Intent result = next(main);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(112, result.getIntExtra("result_act", 0));
    }

    @Test
    public void mineTabShowsANonVipUserWithThePrice() {
        agreed();
        MainActivity main = home();
        assertEquals("开通超级会员，畅享全部功能", ((TextView) main.findViewById(R.id.tvVipSubTitle)).getText().toString());
        // A non-member sees the membership offer and the price of 15 yuan.
        assertEquals("¥15 立即开通", ((TextView) main.findViewById(R.id.tvVipBuy)).getText().toString());
    }
}
