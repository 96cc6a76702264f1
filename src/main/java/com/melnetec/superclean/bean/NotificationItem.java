/*
 * Builds a display list from the status bar notifications that CwListenerService reports. Each
 * item takes its title and text from the notification extras and its app icon from the package
 * manager.
 */
package com.melnetec.superclean.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;

import com.melnetec.superclean.service.CwListenerService;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification of another app as the notification cleaner lists it.
 */
public class NotificationItem {
    public Drawable appIconDrawable;
    public CharSequence title;
    public CharSequence content;

    /** The notifications the listener service sees now; empty while the service is not bound. */
    public static List<NotificationItem> mock(Context context) {
        List<NotificationItem> items = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (StatusBarNotification sbn : CwListenerService.getActive()) {
            NotificationItem item = new NotificationItem();
            // Title or text is null when the notification sets no such extra.
            item.title = sbn.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE);
            item.content = sbn.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
            try {
                item.appIconDrawable = pm.getApplicationIcon(sbn.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                item.appIconDrawable = pm.getDefaultActivityIcon();
            }
            items.add(item);
        }
        return items;
    }
}
