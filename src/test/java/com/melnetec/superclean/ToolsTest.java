/*
 * Robolectric tests that run each tool screen as a user would, mostly by tapping its card on the
 * home screen, and then give its timed steps time to finish with idle. Each test checks what the
 * tool leaves behind: the intent it starts next and that intent's result_act code, system calls
 * recorded by Robolectric shadows (the killed background package, cancelled notifications, an
 * uninstall request), values stored through SpHelper, and CleanCooldown reporting the tool as not
 * due. The two battery tests differ only in whether vip() ran before the home screen was built.
 */
package com.melnetec.superclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.activity.ActivityRegistry;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.home.ChoosePayActivity;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.activity.notification.NotificationActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;
import com.melnetec.superclean.manager.CacheScanManager;
import com.melnetec.superclean.service.CwListenerService;
import com.melnetec.superclean.utils.CleanCooldown;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

public class ToolsTest extends AppTestBase {
    /**
     * vip() has to run before scannedHome() so the home screen is created already in the VIP
     * state.
     */
    private MainActivity vipHome() {
        vip();
        return scannedHome();
    }

    /**
     * A missing extra reads as 0, which no expected code below equals, so a screen that never
     * forwarded fails the assertion.
     */
    private static int result(Activity from) {
        return next(from).getIntExtra("result_act", 0);
    }

    @Test
    public void phoneBoostStopsTheTickedAppsAndShowsHowMany() throws Exception {
        // The app is installed before the home screen is built so that it appears in the
        // installed-app list the boost works on.
        installApp("com.example.notes", "Notes");
        MainActivity home = vipHome();
        // An earlier boost left the app unticked; the RAM card's 加速 opens this one.
        CacheScanManager.Companion.getInstance().getInstalledApps().forEach(a -> a.setSelected(false));
        PhoneBoostActivity boost = open(home, R.id.tv_status_clean_ram);
        idle(3000);
        RecyclerView apps = boost.findViewById(R.id.rv_running_app);
        // The list must be non-empty before tapping, or the count in the message below would say
        // nothing about which apps were stopped.
        assertTrue(apps.getAdapter().getItemCount() > 0);
        boost.findViewById(R.id.btn_boost).performClick();
        idle(4000);
        ActivityManager am = (ActivityManager) boost.getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric's ShadowActivityManager keeps the last package passed to
        // killBackgroundProcesses, so this proves the boost stopped the ticked app.
        assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
        String done = ((TextView) boost.findViewById(R.id.tv_size)).getText().toString();
        // The message count has to match the list size: one listed app gives "成功清理1款软件".
        assertEquals("成功清理" + apps.getAdapter().getItemCount() + "款软件", done);
    }

    @Test
    public void batterySaverRunsToItsResultForAVip() throws Exception {
        Activity scan = open(vipHome(), R.id.tv_clean_battery);
        idle(1500);
        // The scan screen only requests the clean screen; follow starts that requested activity so
        // the clean step actually runs.
        Activity clean = follow(next(scan));
        idle(10000);
        // Each tool forwards its own distinct result_act value, and each test checks only its own
        // tool's value.
        assertEquals(112, result(clean));
        // A finished clean must update the cooldown, or the home screen would keep offering the
        // battery tool again straight away.
        assertFalse(CleanCooldown.isBatteryCleanDue(app()));
    }

    @Test
    public void batterySaverAsksAUserWhoIsNotVipToPay() throws Exception {
        Activity scan = open(scannedHome(), R.id.tv_clean_battery);
        idle(1500);
        // Without VIP the same card ends on the pay screen instead of the clean screen.
        assertEquals(ChoosePayActivity.class.getName(), next(scan).getComponent().getClassName());
    }

    @Test
    public void coolingRecordsTheDropForItsResult() throws Exception {
        Activity scan = open(vipHome(), R.id.tv_clean_temperature);
        assertEquals(2, scan.getIntent().getIntExtra("TEMPERATURE_STATUS", 0));
        idle(3500);
        assertEquals(113, result(scan));
        SpHelper sp = new SpHelper(app());
        // Only a lower bound is checked, because the recorded drop is not fixed.
        assertTrue(sp.getInt("save_temper_num", 0) >= 1);
        // The stored time is the count times ten followed by "S": a count of 3 must be stored as
        // "30S".
        assertEquals(sp.getInt("save_temper_num", 0) * 10 + "S", sp.getString("save_temper_time", ""));
        assertFalse(CleanCooldown.isTemperatureCleanDue(app()));
    }

    @Test
    public void theTemperatureReminderOpensCoolingAndCountsItsShow() throws Exception {
        agreed();
        TemperatureScanActivity scan = start(TemperatureScanActivity.class, new Intent(app(), TemperatureScanActivity.class)
                .putExtra(ActivityRegistry.NOTIFICATION_EXTRA, true));
        assertEquals(1, new SpHelper(app()).getInt("notification_temperature_show_times", 0));
        scan.finish();
    }

    @Test
    public void networkSpeedUpRunsToItsResult() throws Exception {
        Activity scan = open(vipHome(), R.id.rl_net_speed);
        idle(5000);
        assertEquals(114, result(scan));
        assertFalse(CleanCooldown.isNetSpeedCleanDue(app()));
    }

    @Test
    public void notificationCleanerListsAndClearsOtherAppsNotifications() throws Exception {
        agreed();
        CwListenerService service = Robolectric.buildService(CwListenerService.class).create().get();
        // Robolectric does not bind notification listeners, so the connection callback is called
        // by hand before the app reads any notifications.
        service.onListenerConnected();
        ShadowNotificationListenerService listener = shadowOf(service);
        // Notifications added to the shadow are what getActiveNotifications returns; two packages
        // give two rows in the list.
        listener.addActiveNotification("com.example.chat", 1, new Notification.Builder(app(), "c").setContentTitle("hi").build());
        listener.addActiveNotification("com.example.news", 2, new Notification.Builder(app(), "c").setContentTitle("news").build());
        NotificationActivity notifications = start(NotificationActivity.class, new Intent(app(), NotificationActivity.class));
        RecyclerView list = notifications.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2", ((TextView) notifications.findViewById(R.id.tv_total)).getText().toString());
        // The cleaner has to cancel through the listener service, because only that empties the
        // shadow's active list checked next.
        notifications.findViewById(R.id.tv_clean).performClick();
        assertEquals(0, service.getActiveNotifications().length);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void appManagerListsUserAppsAndAsksTheSystemToUninstall() throws Exception {
        installApp("com.example.notes", "Notes");
        Activity manager = open(scannedHome(), R.id.item_app_clean);
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        // A RecyclerView creates view holders only during layout, so without a measure and layout
        // findViewHolderForAdapterPosition returns null. The 5000-pixel height lets every row be
        // laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // Stays -1 if no row is titled Notes; the lookup below then finds no holder and the test
        // fails with a NullPointerException.
        int notes = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if ("Notes".contentEquals(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvTitle)).getText())) notes = i;
        }
        list.findViewHolderForAdapterPosition(notes).itemView.findViewById(R.id.tvUninstall).performClick();
        Intent uninstall = next(manager);
        // Uninstalling is handed to the system through ACTION_DELETE with a package: URI rather
        // than done by the app itself.
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
    }

    @Test
    public void redPacketSpeedUpEndsOnItsResult() throws Exception {
        agreed();
        // The red-packet screen is started directly instead of from the home screen.
        Activity anim = start(com.melnetec.superclean.activity.redpacket.RedPacketAnimActivity.class,
                new Intent(app(), com.melnetec.superclean.activity.redpacket.RedPacketAnimActivity.class));
        idle(6000);
        assertEquals(115, result(anim));
        assertFalse(CleanCooldown.isRedPacketCleanDue(app()));
    }
}
