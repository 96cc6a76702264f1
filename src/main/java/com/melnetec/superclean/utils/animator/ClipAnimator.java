/*
 * Animates a view along a quadratic Bézier curve, from where it is drawn to a given end point. A
 * 0-to-1 ValueAnimator drives it, and each frame places the view through ViewPositionUtils. Start
 * and control points are fixed when create is called, so the view must already be laid out at its
 * starting place by then.
 */
package com.melnetec.superclean.utils.animator;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves a view from where it stands to an end point along an arc that bends toward one side by
 * the given angle.
 */
public class ClipAnimator {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    private ClipAnimator(View target, float endX, float endY, int angle, Side side) {
        // The start adds any current translation, so the curve begins where the view is drawn, not
        // at its layout slot.
        float startX = target.getLeft() + target.getTranslationX();
        float startY = target.getTop() + target.getTranslationY();
        // The control point is pushed sideways from the midpoint by sin(angle/2) times half the
        // start-to-end distance. For example, angle 60 and a distance of 400 px give sin 30° × 200
        // = 100 px.
        double bend = Math.sin(Math.toRadians(angle / 2.0)) * Math.hypot(endX - startX, endY - startY) / 2;
        float controlX = (startX + endX) / 2 + (float) (side == Side.RIGHT ? bend : -bend);
        // A control y at the smaller of the two heights keeps the curve's y between the start and
        // end values.
        float controlY = Math.min(startY, endY);
        animator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            float u = 1 - t;
            // At t = 0 this gives the start point and at t = 1 exactly the end point.
            float x = u * u * startX + 2 * u * t * controlX + t * t * endX;
            float y = u * u * startY + 2 * u * t * controlY + t * t * endY;
            ViewPositionUtils.setPositionX(target, x);
            ViewPositionUtils.setPositionY(target, y);
        });
    }

    public static ClipAnimator create(View target, float endX, float endY, int angle, Side side) {
        return new ClipAnimator(target, endX, endY, angle, side);
    }

    public ClipAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void addListener(Animator.AnimatorListener listener) {
        if (listener != null) {
            animator.addListener(listener);
        }
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void start() {
        animator.start();
    }
}
