package com.melnetec.superclean.utils;

import android.os.Handler;
import android.os.Looper;

import com.melnetec.superclean.bean.eventtypes.ET_Clean;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts ET_Clean(taskId) once the delay is over, so a card can refresh when its cooldown ends.
 * A newer schedule for the same task replaces the older one.
 */
public class CleanRefreshTimer {
    /**
     * The main looper is used, so the event is posted from the main thread whatever thread called
     * schedule.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<Integer, Runnable> PENDING = new HashMap<>();

    public static synchronized void schedule(int taskId, long delayMs) {
        // Removing the entry and cancelling the old runnable keeps a replaced schedule from
        // posting a second ET_Clean for the same task.
        Runnable old = PENDING.remove(taskId);
        if (old != null) {
            HANDLER.removeCallbacks(old);
        }
        Runnable post = () -> {
            // Uses the same lock as schedule; the runnable drops its own entry, so a task that has
            // fired holds nothing in PENDING.
            synchronized (CleanRefreshTimer.class) {
                PENDING.remove(taskId);
            }
            EventBus.getDefault().post(new ET_Clean(taskId));
        };
        PENDING.put(taskId, post);
        // A negative delay counts as 0, so an overdue cooldown posts on the next turn of the main
        // loop.
        HANDLER.postDelayed(post, Math.max(0, delayMs));
    }
}
