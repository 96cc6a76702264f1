/*
 * Keeps a foreground notification with custom RemoteViews that shows junk-clean and memory-boost
 * status and opens MainActivity on tap. onCreate builds the notification, which also creates the
 * channel, registers the ACTION_CLEAN receiver and schedules one-shot timer refreshes, then fills
 * the views and starts the foreground state. The notification keeps the single RemoteViews, so
 * updateNotificationView edits those views and re-posts under NOTIFICATION_ID. That refresh runs
 * from the receiver and from Timer threads, and other components trigger it with
 * sendRefreshBroadcast.
 */
package com.melnetec.superclean.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.CleanCooldown;
import com.melnetec.superclean.utils.SpanUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CleanService extends Service {

    private SpHelper spHelper;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    public static final String ACTION_CLEAN = "ACTION_DK";
    /**
     * Used as the notification id and, as a string, as the channel id.
     */
    private static final int NOTIFICATION_ID = 274;
    //加速提醒定时
    private boolean boostReminderScheduled;
    //清理提醒定时
    private boolean cleanReminderScheduled;
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (ACTION_CLEAN.equals(intent.getAction())) {
                updateNotificationView();
            }
        }
    };

    /**
     * Junk text shows the found garbage size when a clean is due (a scanning message if the size
     * is not positive), otherwise the cleaned size. Memory shows RAM usage in red when a boost is
     * due, otherwise a stored green value. The method then rebuilds both click intents and
     * re-posts the notification.
     */
    private void updateNotificationView() {
        long cacheSize = CleanUtils.getCleanedJunkSize(this);
        long garbageSize = CleanUtils.getGarbageSize(this);
        if (CleanCooldown.isJunkCleanDue(this)) {
            String scanResult = FileSizeUtils.formatSize(this, garbageSize);
            remoteViews.setTextViewText(R.id.tv_clean, "立即清理");
            String descText = garbageSize <= 0 ? "垃圾扫描中……" : "发现" + scanResult + "垃圾";
            // The span skips the 2-character prefix and 2-character suffix, so only the formatted
            // size is highlighted; for the 7-character scanning text it covers characters 2 to 5.
            SpannableStringBuilder builder = SpanUtils.getHighlightText(descText, 2,
                    descText.length() - 2, ContextCompat.getColor(this, R.color.ColorHighlight2));
            remoteViews.setTextViewText(R.id.tv_desc, builder);
        } else {
            String cleanResult = FileSizeUtils.formatSize(this, cacheSize);
            remoteViews.setTextViewText(R.id.tv_clean, "查看更多");
            String descText = cleanResult + "垃圾已清理";
            // The text after the size is 5 characters, so the span from 0 to length-5 covers just
            // the formatted size.
            SpannableStringBuilder builder = SpanUtils.getHighlightText(descText, 0, descText.length() - 5,
                    ContextCompat.getColor(this, R.color.ColorGood));
            remoteViews.setTextViewText(R.id.tv_desc, builder);
        }

        if (CleanCooldown.isMemoryCleanDue(this)) {
            // Used RAM as a whole percent of total, e.g. 3 GB used of 4 GB gives 75; multiplying
            // by 100f keeps the fraction before the int cast. This value is only the fallback
            // passed to spHelper.
            int percent = (int) (FileSizeUtils.getUsedRam(this) * 100f / FileSizeUtils.getTotalRam(this));
            int progress = spHelper.getInt("notification_boost_present_red", percent);
            remoteViews.setTextViewText(R.id.tv_percent, progress + "%");
            remoteViews.setTextColor(R.id.tv_percent, ContextCompat.getColor(this, R.color.ColorHighlight2));
            remoteViews.setInt(R.id.progress_bar_red, "setSecondaryProgress", progress);
            remoteViews.setViewVisibility(R.id.progress_bar_red, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.progress_bar_green, View.GONE);
        } else {
            // Unlike the red branch, the green value falls back to 0 rather than to live RAM
            // usage.
            int progress = spHelper.getInt("notification_boost_present_green", 0);
            remoteViews.setTextViewText(R.id.tv_percent, progress + "%");
            remoteViews.setTextColor(R.id.tv_percent, ContextCompat.getColor(this, R.color.ColorGood));
            remoteViews.setInt(R.id.progress_bar_green, "setSecondaryProgress", progress);
            remoteViews.setViewVisibility(R.id.progress_bar_red, View.GONE);
            remoteViews.setViewVisibility(R.id.progress_bar_green, View.VISIBLE);
        }
        // Runs after both branches, so a size of exactly 0 replaces either the scanning or the
        // cleaned text, while a negative size keeps the scanning text.
        if (0 == garbageSize) {
            remoteViews.setTextViewText(R.id.tv_desc, "发现大量垃圾");
        }
        int pendingId = 0;
        Intent cleanIntent = new Intent(this, MainActivity.class);
        cleanIntent.putExtra("INTENT_EXTRA_PHONE_CLEAN", CleanCooldown.isJunkCleanDue(this));
        // Both intents target MainActivity and extras are ignored when matching PendingIntents, so
        // the distinct request codes 0 and 1 stop FLAG_UPDATE_CURRENT from letting one intent's
        // extras overwrite the other's.
        PendingIntent cleanPendingIntent = PendingIntent.getActivity(this, pendingId, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.tv_clean, cleanPendingIntent);

        Intent boostIntent = new Intent(this, MainActivity.class);
        pendingId = 1;
        boostIntent.putExtra("INTENT_EXTRA_PHONE_BOOST", CleanCooldown.isMemoryCleanDue(this));
        PendingIntent boostPendingIntent = PendingIntent.getActivity(this, pendingId, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.progress_bar_red, boostPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.progress_bar_green, boostPendingIntent);

        // The notification holds remoteViews, so notifying again with the same id pushes the
        // edited views.
        if (notification != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * At most one refresh per kind is scheduled while its action is not due. The delay is 121000
     * ms minus the time since the last boost or clean: a boost 100000 ms ago gives 21000, which
     * scheduleRefresh raises to 23000. The flags are only set to true, so each kind is scheduled
     * once per service instance.
     */
    private void scheduleReminderIfNeeded() {
        if (!CleanCooldown.isMemoryCleanDue(this) && !boostReminderScheduled) {
            boostReminderScheduled = true;
            scheduleRefresh(121000L - (System.currentTimeMillis() - CleanUtils.getLastBoostTime(this)));
        }
        if (!CleanCooldown.isJunkCleanDue(this) && !cleanReminderScheduled) {
            cleanReminderScheduled = true;
            scheduleRefresh(121000L - (System.currentTimeMillis() - CleanUtils.getLastCleanTime(this)));
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    public Notification createNotification() {
        // spHelper is created here, so updateNotificationView must not run before this method;
        // notificationManager must already be set for the channel call below.
        spHelper = new SpHelper(this);
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            CharSequence name = getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(NOTIFICATION_ID), name, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(new long[]{});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        if (remoteViews == null) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification_bar_tool);
        }
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, String.valueOf(NOTIFICATION_ID))
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSmallIcon(R.drawable.ic_notification_small_icon)
                        .setContent(remoteViews);
        // This local shadows the notification field; onCreate stores the returned value into it.
        Notification notification = notificationBuilder.build();
        notification.when = System.currentTimeMillis();

        IntentFilter intentFilter = new IntentFilter(ACTION_CLEAN);
        registerReceiver(actionReceiver, intentFilter);
        //判断是否开启提醒
        scheduleReminderIfNeeded();

        return notification;
    }

    public void scheduleRefresh(long offset) {
        Timer mTimer = new Timer();
        // The task refreshes once and then cancels its own Timer, so the 1000 ms period never
        // produces a second run.
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                updateNotificationView();
                mTimer.cancel();
            }
        };
        // Timer rejects a negative delay once the interval has already passed
        mTimer.schedule(mTimerTask, Math.max(0L, offset + 2000), 1000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Order matters: createNotification needs notificationManager, and it sets up the
        // remoteViews and spHelper that updateNotificationView uses.
        notification = createNotification();
        updateNotificationView();
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made in createNotification.
        unregisterReceiver(actionReceiver);
    }

    public class LocalBinder extends Binder {
        public CleanService getService() {
            return CleanService.this;
        }
    }

    public static void sendRefreshBroadcast(Context context) {
        Intent intent = new Intent(ACTION_CLEAN);
        context.sendBroadcast(intent);
    }
}
