package com.melnetec.superclean.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colors part of a text.
 */
public class SpanUtils {
    /** Colors the characters from start up to end; an empty or invalid range leaves the text plain. */
    public static SpannableStringBuilder getHighlightText(String text, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // end is exclusive: in "Clean 2GB", 6 to 9 colors "2GB".
        if (start >= 0 && start < end && end <= text.length()) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
