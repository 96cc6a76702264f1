/*
 * Wraps ViewPager so that canSliding gates both touch paths. When it is false, swipes are neither
 * intercepted nor handled, and pages change only through calls such as setCurrentItem.
 */
package com.melnetec.superclean.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off; pages then change only from code.
 */
public class SlidingViewPager extends ViewPager {
    public boolean canSliding = true;

    public SlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits: when canSliding is false the super call never runs, so ViewPager never
        // tracks the gesture.
        return canSliding && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSliding && super.onTouchEvent(ev);
    }
}
