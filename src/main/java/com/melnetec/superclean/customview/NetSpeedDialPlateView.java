/*
 * A dial gauge. animateTo turns the target into a fraction of the scale, then over 2 s moves
 * position from 0 up to that fraction, redrawing on each frame and reporting progress. onDraw
 * draws a translucent 240-degree track and a white arc over it whose sweep is position times 240.
 */
package com.melnetec.superclean.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A speed dial: an arc of 240 degrees whose needle sweeps to a value.
 */
public class NetSpeedDialPlateView extends View {
    public interface ProgressListener {
        /** fraction runs from 0 to 1 over the animation. */
        void onProgress(float fraction);
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint value = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * How far the value arc reaches, as a fraction 0..1 of the 240 degrees.
     */
    private float position;

    public NetSpeedDialPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(10 * density);
        track.setColor(Color.argb(0x55, 0xFF, 0xFF, 0xFF));
        // Copies the track's stroke style and width, then only the colour and the round cap
        // differ.
        value.set(track);
        value.setColor(Color.WHITE);
        value.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Sweeps over from..to (the dial's scale) up to value. */
    public void animateTo(int from, int to, float target, ProgressListener listener) {
        // With from 0 and to 100, a target of 25 gives 0.25 and a target of 150 clamps to 1. When
        // to is not above from, the result is 0, and the division never runs.
        float end = to > from ? Math.max(0f, Math.min(1f, (target - from) / (to - from))) : 0f;
        // Every call restarts the sweep from 0, not from the current position.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            position = end * f;
            invalidate();
            if (listener != null) {
                // The listener receives the animation fraction, not position. With end 0.5, at f
                // 0.5 it hears 0.5 while the arc stands at 0.25.
                listener.onProgress(f);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = track.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Canvas angles run clockwise from 3 o'clock. Starting at 150 and sweeping 240 ends at
        // 390, which is 30 degrees, so the gap is at the bottom.
        canvas.drawArc(bounds, 150, 240, false, track);
        canvas.drawArc(bounds, 150, 240 * position, false, value);
    }
}
