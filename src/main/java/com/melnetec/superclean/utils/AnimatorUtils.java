/*
 * Starts endless view animations and hands back the running animator, so the caller can keep it
 * and cancel it later.
 */
package com.melnetec.superclean.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class AnimatorUtils {
    /** Turns the image round once a second until its view is gone. */
    public static ObjectAnimator startRotateAnimation(ImageView view) {
        // One full turn in 1000 ms, with a linear interpolator so the speed stays even and does
        // not ease in and out on each turn.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        return animator;
    }

    /** A repeating pulse that draws the eye to a button. */
    public static ObjectAnimator animate(View view) {
        // Both scales share the same keyframes, so the view grows evenly to 108% and back within
        // each 800 ms cycle.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.08f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.08f, 1f));
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }
}
