package com.melnetec.superclean.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.common.android.library_common.application.CommonApplication;

/**
 * Sets the text size of the price part of a label, read from a dimension resource.
 */
public class TextSizeUtils {
    /** Sizes the text before the first digit, such as the currency sign. */
    public static CharSequence applySize(String text, int dimenRes) {
        // If the text has no digit, end reaches the length and the whole text is sized. For
        // example, "$12" sizes only "$".
        int end = 0;
        while (end < text.length() && !Character.isDigit(text.charAt(end))) {
            end++;
        }
        return span(text, 0, end, dimenRes);
    }

    /** Sizes the text after the number, such as a unit. */
    public static CharSequence spanSize(String text, int dimenRes) {
        // This scans back from the end, so "$12.50/mo" sizes only "/mo". If the text has no digit,
        // the whole text is sized.
        int start = text.length();
        while (start > 0 && !Character.isDigit(text.charAt(start - 1))) {
            start--;
        }
        return span(text, start, text.length(), dimenRes);
    }

    private static CharSequence span(String text, int start, int end, int dimenRes) {
        SpannableString s = new SpannableString(text);
        // An empty range gets no span, and the dimension resource is then never read.
        if (start < end) {
            int px = CommonApplication.getContext().getResources().getDimensionPixelSize(dimenRes);
            s.setSpan(new AbsoluteSizeSpan(px), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
