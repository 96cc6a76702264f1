/*
 * A frame with a white background, 10 dp rounded corners and a 4 dp elevation around its children.
 */
package com.melnetec.superclean.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A white rounded card with a shadow around its content.
 */
public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        setBackground(bg);
        // The platform draws the elevation shadow along the rounded outline of the background set
        // above.
        setElevation(4 * density);
    }
}
