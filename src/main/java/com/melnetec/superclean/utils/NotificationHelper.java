/*
 * Posts notifications with a custom layout and removes the ones posted under this process's
 * session tag. A single lazily built instance holds the first Context it was given, the
 * NotificationManager and the list of ids it has posted. showNotification first checks preference
 * flags and stops if any is false. It then builds the notification for the running API level,
 * attaches a click intent and posts it under a tag and id pair. cancelNotifications and cancelAll
 * remove tracked pairs through the same manager. Static helpers ask ActivityManager whether this
 * package is on top or in the background.
 */
package com.melnetec.superclean.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.common.android.library_common.logutil.LogUtil;
import com.melnetec.superclean.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class NotificationHelper {

    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile NotificationHelper instance;

    /**
     * Kept for the singleton's whole life; it comes from the first getInstance call.
     */
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Holds ids posted with the static sessionId tag only; cancelNotifications empties it.
     */
    private List<Integer> notificationIds;
    /**
     * Formats the time shown in each notification's layout.
     */
    private SimpleDateFormat timeFormat;

    /**
     * A fresh random value each time the class loads, so ids posted in an earlier process are not
     * in notificationIds.
     */
    public static final String sessionId = UUID.randomUUID().toString();

    /**
     * Reached only through getInstance.
     */
    private NotificationHelper(Context context) {
        this.notificationIds = null;
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.notificationIds = new ArrayList<Integer>();
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    /**
     * Build a notification channel
     *
     * @param channelId   The channel ID of the notification.
     * @param channelName The channel name of the notification.
     * @param importance  The importance of the notification.
     */
    @TargetApi(26)
    private void createChannel(String channelId, String channelName, int importance) {
        // Called before every post on API 26 and up; the system keeps an existing channel with the
        // same id rather than adding a second one.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the Context
     * passed on any later call is ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取应用是否处于前台状态
     */
    public static boolean isTopActivity(Context context) {
        // Asks for the single top-most task and compares its top activity's package with ours; an
        // empty list gives false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            // 应用程序位于堆栈的顶层
            if (TextUtils.equals(context.getPackageName(), tasksInfo.get(0).topActivity.getPackageName())) {
                return true;
            } else {
                return false;
            }

        }
        return false;

    }


    /**
     * 获取应用是否处于后台状态
     * */
    public static boolean isAppInBackground(Context context) {
        // Scans running processes for one named like our package. It returns true only when that
        // process's importance is anything other than IMPORTANCE_FOREGROUND; a null list, no match
        // or any exception gives false.
        try {
            // 检测后台
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null)
                return false;
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The name of the process that this object is associated with.

                if (appProcess.processName.equals(context.getPackageName())) {

                    LogUtil.logWithTag(context.getPackageName(),"此appimportace ="+appProcess.importance
                            +",context.getClass().getName()="+context.getClass().getName());
                    // So IMPORTANCE_VISIBLE, for example, counts as background here.
                    if (appProcess.importance != appProcess.IMPORTANCE_FOREGROUND) {
                            LogUtil.logWithTag(context.getPackageName(),"处于后台"+appProcess.processName);
                        return true;
                    } else {
                        LogUtil.logWithTag(context.getPackageName(),"处于前台"+appProcess.processName);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 取消通知
     */
    @TargetApi(5)
    public void cancelNotifications(String sessionId) {
        // Only the static sessionId has tracked ids; any other tag leaves this null and nothing is
        // cancelled.
        List<Integer> notificationIds = null;
        if (sessionId.equals(NotificationHelper.sessionId)) {
            notificationIds = this.notificationIds;
        }

        if (notificationIds != null) {
            int size = notificationIds.size();
            for (int i = 0; i < size; i++) {
                // Cancels by the same tag and id pair that showNotification posted with.
                notificationManager.cancel(sessionId, notificationIds.get(i));
            }
            // Cleared after cancelling, so a second call cancels nothing.
            notificationIds.clear();
        }

    }

    /**
     * Logs the class name and app label of the top task's activity; an empty task list or an
     * unknown package makes this throw.
     */
    public void logTopActivity() throws Exception {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo ar = am.getRunningTasks(1).get(0);
        String packageName = ar.topActivity.getPackageName();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(packageName, 0);
        String appName = pi.applicationInfo.loadLabel(pm).toString();
        LogUtil.log("#### ->" + ar.topActivity.getClassName());
        LogUtil.log("#### ->" + appName);
    }

    /***
     * 显示通知
     */
    @TargetApi(5)
    public void showNotification(String sessionId, String contentTitle, String contentText, Intent notificationIntent) {
        //如果不包含新消息提醒 标识则不能发送
        if (!context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_remind", true)) {
            return;
        }
        //如果不包含后台接收推送则不能发送
        if (!context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_exit", true)) {
            return;
        }
        if (!context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_exit", true)) {//后台接收推送
            return;
        }
        Notification notification = null;
        // From API 26 the builder needs a channel, so the "push" channel is created at high
        // importance first; older levels use the three-argument constructor with the app name as
        // ticker text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel("push", "push", NotificationManager.IMPORTANCE_HIGH);
            Notification.Builder builder = new Notification.Builder(context, "push");
            builder.setSmallIcon(R.drawable.app_icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true);
            notification = builder.build();
        } else {
            notification =
                    new Notification(R.drawable.app_icon, context.getResources().getString(R.string.app_name) + "下载中...", System.currentTimeMillis());
        }

        // Sound and vibration are OR-ed into defaults separately, each on when its preference is
        // true or unset.
        if (context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_sound", true)) {
            notification.defaults |= Notification.DEFAULT_SOUND;//启用声音，使用默认
        }
        if (context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_vibration", true)) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;//启用震动，使用默认
        }

        // The custom layout carries the icon, title, text and current HH:mm time and replaces the
        // notification's standard content view.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
        contentView.setImageViewResource(R.id.notification_large_icon, R.drawable.app_icon);
        contentView.setTextViewText(R.id.notification_title, contentTitle);
        contentView.setTextViewText(R.id.notification_text, contentText);
        contentView.setTextViewText(R.id.notification_time, timeFormat.format(new Date()));
        notification.contentView = contentView;


        // Current millis truncated to int; with the random action set below, each PendingIntent is
        // distinct, so FLAG_UPDATE_CURRENT does not overwrite the intent of an earlier
        // notification.
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent contentIntent = null;
        if (notificationIntent != null) {
            notificationIntent.setAction(UUID.randomUUID().toString());
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent =
                    PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(UUID.randomUUID().toString());
            contentIntent =
                    PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notification.contentIntent = contentIntent;
        // Random id per notification, so new posts don't replace earlier ones.
        int notificationId = UUID.randomUUID().hashCode();
        // Only ids under the static session tag are kept for later cancelling.
        if (sessionId.equals(NotificationHelper.sessionId)) {
            notificationIds.add(notificationId);
        }

        notificationManager.notify(sessionId, notificationId, notification);

    }

    /**
     * Cancels everything this process tracked under its own session tag.
     */
    public void cancelAll() {
        cancelNotifications(NotificationHelper.sessionId);
    }
}
