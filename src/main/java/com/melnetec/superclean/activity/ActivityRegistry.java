/*
 * Schedules four kinds of reminder notifications (battery, temperature, boost and chat cleanup)
 * and builds each one as a custom RemoteViews that opens the matching scan screen. init must run
 * first, because it stores the Context and SpHelper that every other method reads, and it then
 * calls scheduleNotification for each id from NOTIFY_BATTERY to NOTIFY_WECHAT.
 * scheduleNotification picks a first delay from stored counters through isNewUserWithinWindow and
 * calcDelay, then starts a Timer that re-runs every ten minutes. Each run posts the notification
 * through sendNotification and logs an event only while isAppInForeground and canShowNotification
 * both pass. The battery show count and last-show time are written by BatteryScanActivity on a
 * notification click; here they are only read, and reset to zero on a new day.
 */
package com.melnetec.superclean.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;
import com.melnetec.superclean.activity.wechat.WeChatCleanActivity;
import com.melnetec.superclean.utils.SpanUtils;
import com.melnetec.superclean.utils.AlertSettings;
import com.melnetec.superclean.utils.DateFormatUtils;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityRegistry {

    /**
     * Created lazily by getInstance with double-checked locking; the instance carries no usable
     * state until init sets context and sp.
     */
    private static ActivityRegistry instance;
    /**
     * Static, yet assigned through the instance method init; every notification, preference and
     * system-service call below depends on it being set first.
     */
    private static Context context;

    public static ActivityRegistry getInstance() {
        if (instance == null) {
            synchronized (ActivityRegistry.class) {
                if (instance == null) {
                    instance = new ActivityRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Each call creates a fresh Timer per scheduled id, so calling init twice leaves two sets of
     * repeating tasks running.
     */
    public void init(Context context) {
        this.context = context;
        sp = new SpHelper(context);
        // Relies on the ids being the consecutive integers 311 to 314; an id added outside that
        // range would never be scheduled.
        for (int i = NOTIFY_BATTERY; i <= NOTIFY_WECHAT; i++) {
            scheduleNotification(i);
        }
    }

    /**
     * Holds the first-load time and the per-id show counts and last-show times; created in init.
     */
    private SpHelper sp;

    /**
     * Each id doubles as the notification id, as the channel id (in string form) and as the switch
     * key in every method below.
     */
    public static final int NOTIFY_BATTERY = 311;

    public static final int NOTIFY_TEMPERATURE = 312;

    public static final int NOTIFY_BOOST = 313;

    public static final int NOTIFY_WECHAT = 314;
    /**
     * One hour spaces the daily shows in calcDelay, two hours is the new-user quiet window, two
     * days spaces the chat reminder, and ten minutes is the Timer repeat period.
     */
    private static final int ONE_HOUR_MS = 3600000;
    private static final int TWO_HOURS_MS = 2 * ONE_HOUR_MS;
    private static final long TWO_DAYS_MS = 2 * 24 * 60 * 60 * 1000L;
    private static final int TEN_MINUTES_MS = 10 * 60 * 1000;
    /**
     * Used as both key and value of an intent extra that marks a launch as coming from a
     * notification; BatteryScanActivity checks for it.
     */
    public static final String NOTIFICATION_EXTRA = "notificationutils";

    /**
     * Returns true for two hours after the first call ever: the first call stores the current time
     * under app_first_time_load, and later calls read it back. For example, if the time was stored
     * at 10:00, a call at 11:30 gives true and one at 12:01 gives false. Because init calls this
     * once per id, the first id stores the time and the other three read it.
     */
    private boolean isNewUserWithinWindow() {
        long now = System.currentTimeMillis();
        if (!sp.contains("app_first_time_load")) {
            sp.put("app_first_time_load", now);
        } else {
            now = sp.getLong("app_first_time_load", System.currentTimeMillis());
        }
        return System.currentTimeMillis() - now < TWO_HOURS_MS;
    }

    /**
     * Checked on every Timer tick. The first three ids follow the user's per-type alert switches;
     * the chat reminder needs more than two days since its last show (0 when unset, so it passes
     * at once); any other id is refused.
     */
    private boolean canShowNotification(int id) {
        if (id == NOTIFY_BATTERY) return AlertSettings.isBatteryAlertEnabled(context);
        if (id == NOTIFY_TEMPERATURE) return AlertSettings.isTemperatureAlertEnabled(context);
        if (id == NOTIFY_BOOST) return AlertSettings.isBoostAlertEnabled(context);
        if (id == NOTIFY_WECHAT) {
            long lastShow = sp.getLong("notification_wechat_last_show_time", 0L);
            return System.currentTimeMillis() - lastShow > TWO_DAYS_MS;
        }
        return false;
    }

    /**
     * A delay of 0 or less creates no Timer, so the id is not scheduled for this init; that covers
     * the -1 quota result and any id not matched below.
     */
    private void scheduleNotification(int notificationId) {
        long delay = 0L;

        // During the two-hour new-user window every id gets a two-hour first delay, whatever its
        // show history.
        if (isNewUserWithinWindow()) {
            delay = TWO_HOURS_MS;
        } else if (notificationId == NOTIFY_BATTERY) {
            delay = calcDelay("notification_battery_show_times", "notification_battery_last_show_time");
        } else if (notificationId == NOTIFY_TEMPERATURE) {
            delay = calcDelay( "notification_temperature_show_times", "notification_temperature_last_show_time");
        } else if (notificationId == NOTIFY_BOOST) {
            delay = calcDelay("notification_boost_show_times", "notification_boost_last_show_time");
        } else if (notificationId == NOTIFY_WECHAT) {
            // The chat reminder has no daily quota: it starts five seconds after init if more than
            // two days have passed since its last show, and otherwise it is skipped with -1.
            long now = System.currentTimeMillis();
            long wechatLastShow = sp.getLong("notification_wechat_last_show_time", 0L);
            if (now - wechatLastShow > TWO_DAYS_MS) {
                delay = 5000L;

            } else {
                delay = -1L;
            }
        }
        // Copied into a final local so the anonymous TimerTask can capture it for logging.
        final long finalDelay = delay;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                LogUtil.log(" id = " + notificationId + " delay = " + finalDelay + " canShowNotifi(id) = " + canShowNotification(notificationId));
                // Both conditions are rechecked on every ten-minute repeat, while the delay above
                // is computed only once; a tick that fails just waits for the next one.
                if (isAppInForeground() && canShowNotification(notificationId)) {
                    sendNotification(notificationId);
                    reportAlertShown(notificationId);
                }
            }
        };
        // The timer's thread is started only for a task that is scheduled
        if (delay > 0) {
            // Fires first after the delay, then every ten minutes on the Timer's own background
            // thread; no reference to the Timer is kept.
            new Timer().schedule(task, delay, TEN_MINUTES_MS);
        }
    }

    // Delay before the next notification; -1 once three have been shown today
    private long calcDelay(String spKeyShowTimes, String spKeyLastShowTime) {
        int showTimes = sp.getInt(spKeyShowTimes, 0);
        long delay = 0L;
        long lastShowTime = sp.getLong(spKeyLastShowTime, 0L);
        // Compares the formatted day of the last show with today's. On a different day the count
        // resets to 0 and the next notification comes after five seconds.
        boolean isSameDay = DateFormatUtils.format(new Date(lastShowTime)).equals(DateFormatUtils.format(new Date(System.currentTimeMillis())));
        if (isSameDay) {
            if (showTimes < 3) {
                // On the same day and under three shows, the next show waits until a full hour has
                // passed since the last one. For example, a last show 20 minutes ago gives 3600000
                // - 1200000 = 2400000 ms (40 minutes), while one 61 minutes ago takes the 5000 ms
                // branch.
                if (lastShowTime + ONE_HOUR_MS > System.currentTimeMillis()) {
                    delay = ONE_HOUR_MS - (System.currentTimeMillis() - lastShowTime);
                } else {
                    delay = 5000;
                }
            } else {
                delay = -1L;
            }
        } else {
            sp.put(spKeyShowTimes, 0);
            delay = 5000;
        }
        return delay;
    }

    /**
     * Vibration and sound are switched off both on the builder and, on Android 8 and later, on the
     * channel, where the channel settings are the ones that apply.
     */
    private void sendNotification(int notificationId) {
        RemoteViews remoteViews = buildRemoteViews(notificationId);
        final Notification notification = new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_notification_small_icon)
                .setContent(remoteViews)
                .setVibrate(new long[]{0})
                .setDefaults(8)
                .setAutoCancel(true)
                .setSound(null)
                .build();
        // Set after build so the shown timestamp is the moment of posting.
        notification.when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String notificationName = context.getString(R.string.app_name);
            // Created on every send; for an existing channel id the system keeps the original
            // settings and updates only its name and description.
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(notificationId), notificationName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Returns true only when this app's process is listed with importance exactly
     * IMPORTANCE_FOREGROUND_SERVICE. Any other importance, no matching process or a null list
     * gives false, and the Timer task then skips showing.
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) return false;
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
            }
        }
        return false;
    }

    /**
     * All four types share one layout and swap only the icon and the two texts; an unknown type
     * keeps the layout defaults. The click action is attached last.
     */
    private RemoteViews buildRemoteViews(int type) {
        RemoteViews contentView = new RemoteViews(ContextUtil.getPackageName(), R.layout.notification_battery_layout);
        switch (type) {
            case NOTIFY_BATTERY:
                contentView.setImageViewResource(R.id.iv_icon, R.drawable.icon_main_status_battary);
                // The count defaults to 5 when save_power_app_num was never stored, the same
                // default BatteryCleanActivity uses.
                String batteryText = "检测到" + sp.getInt("save_power_app_num", 5) + "个严重耗电软件!";
                // The fixed text before the count is 3 characters and the text after it is 8, so
                // the offsets 3 and length minus 8 bracket the count; with 5 they are 3 and 4 in a
                // 12-character title.
                SpannableStringBuilder batteryTitle = SpanUtils.getHighlightText(batteryText, 3, batteryText.length() - 8, ContextCompat.getColor(context, R.color.ColorHighlight2));
                contentView.setTextViewText(R.id.tv_title, batteryTitle);
                contentView.setTextViewText(R.id.tv_content, "开启省电模式可让手机更持久");
                break;
            case NOTIFY_TEMPERATURE:
                contentView.setImageViewResource(R.id.iv_icon, R.drawable.icon_main_status_temp);
                contentView.setTextViewText(R.id.tv_title, "手机电池高温预警！");
                contentView.setTextViewText(R.id.tv_content, "手机正在耗电，点击立即优化");
                break;

            case NOTIFY_WECHAT:
                contentView.setImageViewResource(R.id.iv_icon, R.drawable.icon_main_tool_wechat);
                contentView.setTextViewText(R.id.tv_title, "微信垃圾已满，严重影响使用!");
                contentView.setTextViewText(R.id.tv_content, "点击立即清理");
                break;
            case NOTIFY_BOOST:
                contentView.setImageViewResource(R.id.iv_icon, R.drawable.icon_phone_boost_clean);
                String boostText = "内存占用高达" + sp.getInt("save_phone_boost_percent", 70) + "%!";
                // Same scheme with a 6-character prefix: the default 70 gives the offsets 6 and 9
                // in a 10-character title.
                SpannableStringBuilder boostTitle = SpanUtils.getHighlightText(boostText, 6, boostText.length() - 1, ContextCompat.getColor(context, R.color.ColorHighlight2));

                contentView.setTextViewText(R.id.tv_title, boostTitle);
                contentView.setTextViewText(R.id.tv_content, " 手机卡顿，点击立即优化");
                break;
            default:
                break;
        }

        bindClickIntent(type, contentView);
        return contentView;
    }

    /**
     * Maps each id to the scan screen it opens and tags the intent with NOTIFICATION_EXTRA, so
     * that screen can tell a notification click from a normal launch.
     */
    private void bindClickIntent(int type, RemoteViews contentView) {
        Intent intent = null;
        switch (type) {
            case NOTIFY_BATTERY:

                intent = new Intent(context, BatteryScanActivity.class);
                break;
            case NOTIFY_TEMPERATURE:
                intent = new Intent(context, TemperatureScanActivity.class);
                break;
            case NOTIFY_BOOST:
                intent = new Intent(context, PhoneBoostActivity.class);
                break;
            case NOTIFY_WECHAT:
                intent = new Intent(context, WeChatCleanActivity.class);
                break;
            default:
                break;
        }
        intent.putExtra(NOTIFICATION_EXTRA, NOTIFICATION_EXTRA);

        // All four share request code 0, but each intent targets a different activity, so their
        // PendingIntents stay distinct; FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // one.
        contentView.setOnClickPendingIntent(R.id.ll_root, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Sends one analytics event per shown notification; an id outside the four falls back to the
     * generic notifi_four key.
     */
    private void reportAlertShown(int notificationId) {
        String eventKey = "notifi_four";
        switch (notificationId) {
            case NOTIFY_BATTERY:
                eventKey = "save_electricity_alert_show";
                break;
            case NOTIFY_TEMPERATURE:
                eventKey = "cooling_alert_show";
                break;

            case NOTIFY_BOOST:
                eventKey = "speed_up_alert_show";
                break;
            case NOTIFY_WECHAT:
                eventKey = "wechat_alert_show";
                break;
        }
        StatisticsUtils.onEvent(eventKey);
    }
}
