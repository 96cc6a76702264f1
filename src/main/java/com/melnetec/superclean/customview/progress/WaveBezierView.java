/*
 * Draws water inside a centred circle. setProgress sets the water level, and startAnim runs an
 * endless linear 1.5 s animator that moves phase from 0 to 1 and redraws on each frame. stopAnim
 * cancels that animator, and leaving the window calls it. onDraw clips to the circle, traces a
 * wave of quadratic curves at the level shifted right by phase times the width, closes the shape
 * along the bottom and fills it.
 */
package com.melnetec.superclean.customview.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Water that rises with the progress inside a circle, its surface waving while the wave runs.
 */
public class WaveBezierView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path clip = new Path();
    /**
     * Fill level in 0..1, where 0 is empty and 1 reaches the top.
     */
    private float progress;
    private float phase;
    private ValueAnimator wave;

    public WaveBezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
    }

    /** progress runs from 0 to 1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void startAnim() {
        // A second call while running does nothing, so only one animator drives phase.
        if (wave != null) {
            return;
        }
        wave = ValueAnimator.ofFloat(0f, 1f);
        wave.setDuration(1500);
        wave.setRepeatCount(ValueAnimator.INFINITE);
        wave.setInterpolator(new LinearInterpolator());
        wave.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        wave.start();
    }

    public void stopAnim() {
        if (wave != null) {
            wave.cancel();
            // Cleared so a later startAnim can create a fresh animator.
            wave = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and the matching restore limit the circular clip to this drawing.
        canvas.save();
        canvas.clipPath(clip);
        // Measured from the top: progress 0.25 on a 200 px view puts the surface at y 150.
        float level = h * (1 - progress);
        // The wave height is 4 percent of the view height, 8 px on a 200 px view.
        float amp = h * 0.04f;
        path.reset();
        // Starts one width to the left and moves right by phase times the width. The pattern
        // repeats every width, so the jump from phase 1 back to 0 is invisible.
        path.moveTo(-w + phase * w, level);
        for (float x = -w + phase * w; x < w * 2; x += w / 2f) {
            path.rQuadTo(w / 4f, -amp, w / 2f, 0);
            path.rQuadTo(w / 4f, amp, w / 2f, 0);
            // Each pass draws a crest and a trough, each w/2 wide, so x has to advance a full w
            // per pass: w/2 here and w/2 in the loop header.
            x += w / 2f;
        }
        // Closing along the bottom fills everything below the surface, and the circular clip trims
        // it to the circle.
        path.lineTo(w * 2, h);
        path.lineTo(-w, h);
        path.close();
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
