/*
 * A ring gauge. setPercent clamps the value to 0..1 and either applies it at once or animates from
 * the shown value over 600 ms, redrawing on each frame. onDraw reads percent to draw a grey full
 * circle, a coloured arc on top of it clockwise from the top, and the rounded percent as centred
 * text.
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
 * A ring that fills to a percent, green while low and red from 80 percent on, with the number in
 * the middle.
 */
public class BezierCurvePercentView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Current fill in 0..1. It is written by setPercent or by its animator frames and read by
     * onDraw.
     */
    private float percent;

    public BezierCurvePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(5 * density);
        track.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(5 * density);
        arc.setStrokeCap(Paint.Cap.ROUND);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(13 * density);
        text.setColor(Color.rgb(0x33, 0x33, 0x33));
    }

    /** percent runs from 0 to 1. */
    public void setPercent(float percent, boolean animate) {
        // Clamps the input: 1.5 becomes 1 and -0.2 becomes 0.
        float target = Math.max(0f, Math.min(1f, percent));
        if (!animate) {
            this.percent = target;
            invalidate();
            return;
        }
        // Starts from the value on screen now, so a second call animates from the current frame
        // rather than jumping.
        ValueAnimator animator = ValueAnimator.ofFloat(this.percent, target);
        animator.setDuration(600);
        animator.addUpdateListener(a -> {
            this.percent = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke straddles the oval edge, so insetting by the full stroke width keeps it
        // inside the view.
        float inset = track.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, track);
        // Threshold check: 0.79 draws green and 0.8 draws red.
        arc.setColor(percent >= 0.8f ? Color.rgb(0xFF, 0x29, 0x29) : Color.rgb(0x00, 0xC4, 0x59));
        // An angle of -90 starts at 12 o'clock, so a percent of 0.25 sweeps 90 degrees clockwise
        // to 3 o'clock.
        canvas.drawArc(bounds, -90, 360 * percent, false, arc);
        // Rounds to a whole percent, so 0.456 shows "46%". Subtracting half of descent plus the
        // negative ascent centres the glyphs vertically on the middle of the view.
        canvas.drawText(Math.round(percent * 100) + "%", getWidth() / 2f, getHeight() / 2f - (text.descent() + text.ascent()) / 2, text);
    }
}
