/*
 * setApps copies the given list, resets the count and schedules the step runnable after one step.
 * Each step shows the icon at index shown, slides it up from one view height below, counts it,
 * tells the listener and reposts itself. The loop ends once the count reaches the list size, and
 * it also stops when the view leaves the window. Nothing appears until setApps is called.
 */
package com.melnetec.superclean.customview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the icons of a list of apps one after another, a quarter second each, and counts them.
 */
public class AutoVerRollImageView extends AppCompatImageView {
    public interface OnAppCountChangeListener {
        void onAppCountChange(int count);
    }

    public static final long STEP_MILLIS = 250;
    private final List<PackageInfo> apps = new ArrayList<>();
    private PackageManager packageManager;
    private OnAppCountChangeListener listener;
    /**
     * Index of the next icon to show, which after each step also equals the number already shown.
     */
    private int shown;

    public AutoVerRollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setApps(List<PackageInfo> apps, PackageManager packageManager) {
        this.apps.clear();
        this.apps.addAll(apps);
        this.packageManager = packageManager;
        shown = 0;
        // Drops a step still pending from an earlier list, so only one loop runs at a time.
        removeCallbacks(next);
        postDelayed(next, STEP_MILLIS);
    }

    public void setOnAppCountChange(OnAppCountChangeListener listener) {
        this.listener = listener;
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Ends the loop by not reposting. An empty list stops here on the first step, so the
            // listener is never called.
            if (shown >= apps.size()) {
                return;
            }
            setImageDrawable(apps.get(shown).applicationInfo.loadIcon(packageManager));
            // Puts the new icon one view height lower so that the animation lifts it into place in
            // 125 ms, half a step.
            setTranslationY(getHeight());
            animate().translationY(0).setDuration(STEP_MILLIS / 2).start();
            shown++;
            if (listener != null) {
                // With 3 apps the listener hears 1, 2 and 3, at 250, 500 and 750 ms after setApps.
                listener.onAppCountChange(shown);
            }
            postDelayed(this, STEP_MILLIS);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending step so the self-posting loop stops once the view is off screen.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
