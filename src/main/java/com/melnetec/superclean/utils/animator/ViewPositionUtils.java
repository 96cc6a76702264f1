package com.melnetec.superclean.utils.animator;

import android.view.View;

/**
 * Places a view at screen coordinates through its translation.
 */
public class ViewPositionUtils {
    public static void setPositionX(View view, float x) {
        // x is in the parent's frame, like getLeft. The layout stays put and only the translation
        // changes.
        view.setTranslationX(x - view.getLeft());
    }

    public static void setPositionY(View view, float y) {
        view.setTranslationY(y - view.getTop());
    }
}
