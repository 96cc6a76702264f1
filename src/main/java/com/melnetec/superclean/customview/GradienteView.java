package com.melnetec.superclean.customview;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A background that runs from one color through a second to a third, telling a listener each
 * color so the status bar can follow.
 */
public class GradienteView extends View {
    public interface ColorListener {
        void onColorChanged(int color);
    }

    public static final int DEFAULT_START = Color.rgb(0xFF, 0x29, 0x29);
    public static final int DEFAULT_MIDDLE = Color.rgb(0xFF, 0xB3, 0x00);
    public static final int DEFAULT_END = Color.rgb(0x00, 0xC4, 0x59);

    public GradienteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shows the start color before any gradient runs.
        setBackgroundColor(DEFAULT_START);
    }

    /** A color of 0 takes the default: red, then amber, then green. */
    public void startGradient(int durationMs, int start, int middle, int end, ColorListener listener) {
        // 0 selects the default, so fully transparent black can't be passed as a color.
        int c1 = start == 0 ? DEFAULT_START : start;
        int c2 = middle == 0 ? DEFAULT_MIDDLE : middle;
        int c3 = end == 0 ? DEFAULT_END : end;
        ArgbEvaluator evaluator = new ArgbEvaluator();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // Negative durations become 0.
        animator.setDuration(Math.max(0, durationMs));
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            // The first half fades from start to middle and the second from middle to end; f 0.75
            // is halfway from middle to end.
            int color = f < 0.5f ? (int) evaluator.evaluate(f * 2, c1, c2) : (int) evaluator.evaluate((f - 0.5f) * 2, c2, c3);
            setBackgroundColor(color);
            if (listener != null) {
                listener.onColorChanged(color);
            }
        });
        animator.start();
    }
}
