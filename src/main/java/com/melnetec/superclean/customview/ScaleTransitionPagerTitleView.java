/*
 * A text title for a magicindicator navigator. The navigator calls onSelected and onDeselected,
 * which apply the stored colour, scale and weight. The setters only store values; these take
 * effect at the next selection change.
 */
package com.melnetec.superclean.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A page title that is full size, bold and in the selected color for the current page, and
 * smaller in the normal color otherwise.
 */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    /**
     * Scale for unselected titles, 0.75 unless setMinScale changes it.
     */
    private float minScale = 0.75f;
    private boolean boldWhenSelected;
    /**
     * Both colours are 0, which is fully transparent, until their setters are called.
     */
    private int normalColor;
    private int selectedColor;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setBoldTextWhenSelected(boolean bold) {
        boldWhenSelected = bold;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setScaleX(1f);
        setScaleY(1f);
        // A null typeface with a style makes TextView use the default family in that style.
        setTypeface(null, boldWhenSelected ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setScaleX(minScale);
        setScaleY(minScale);
        // Always normal here, so a bold selected title goes back to normal weight when it is left.
        setTypeface(null, Typeface.NORMAL);
    }
}
