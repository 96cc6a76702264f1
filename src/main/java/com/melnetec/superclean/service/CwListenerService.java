package com.melnetec.superclean.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sees the notifications of other apps once the user grants notification access, so the
 * notification cleaner can list and clear them.
 */
public class CwListenerService extends NotificationListenerService {
    private static CwListenerService instance;

    /** The connected service; a stand-in that does nothing while access is not granted. */
    public static CwListenerService getInstance() {
        // Callers can always call through the result. A new, unconnected instance stops in
        // clearNotifications because it is not instance.
        return instance != null ? instance : new CwListenerService();
    }

    /** The clearable notifications of other apps now showing. */
    public static List<StatusBarNotification> getActive() {
        if (instance == null) {
            return Collections.emptyList();
        }
        List<StatusBarNotification> list = new ArrayList<>();
        StatusBarNotification[] active = instance.getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                // Skips notifications the user cannot swipe away, and this app's own
                // notifications.
                if (sbn.isClearable() && !instance.getPackageName().equals(sbn.getPackageName())) {
                    list.add(sbn);
                }
            }
        }
        return list;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        instance = this;
    }

    @Override
    public void onListenerDisconnected() {
        // Cleared before super, so getActive returns an empty list from the moment the listener
        // disconnects.
        instance = null;
        super.onListenerDisconnected();
    }

    /** Clears every listed notification. */
    public void clearNotifications() {
        if (instance != this) {
            return;
        }
        for (StatusBarNotification sbn : getActive()) {
            cancelNotification(sbn.getKey());
        }
    }
}
