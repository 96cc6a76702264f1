/*
 * show builds three number wheels in a row inside an AlertDialog, opening on the builder's date
 * clamped to the optional start and end. The year wheel spans the start and end years, and the day
 * wheel's maximum follows the chosen year and month. On confirm, the wheels become a Calendar at
 * midnight, which is clamped again and passed as a Date with the row to the builder's listener.
 * The options are read at show time, and every show makes a new dialog.
 */
package com.melnetec.superclean.customview.pickerview.view;

import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

import picker.TimePickerBuilder;

/**
 * A year, month and day picker in a dialog. The date it opens on is kept inside the range; the
 * chosen date goes to the builder's listener.
 */
public class TimePickerView {
    private final TimePickerBuilder options;
    private AlertDialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    /** The date moved into the range, when one is set. */
    public static Calendar clamp(Calendar date, Calendar start, Calendar end) {
        // Works on clones, so the caller's Calendar objects are never changed. A null start or end
        // leaves that side open.
        Calendar result = (Calendar) date.clone();
        if (start != null && result.before(start)) {
            // A date before start becomes a copy of start itself, including start's time of day.
            result = (Calendar) start.clone();
        }
        if (end != null && result.after(end)) {
            result = (Calendar) end.clone();
        }
        return result;
    }

    public void show() {
        // Clamps before building so the wheels open inside the range.
        Calendar current = clamp(options.date, options.startDate, options.endDate);
        LinearLayout row = new LinearLayout(options.context);
        row.setBackgroundColor(options.bgColor);
        // When start or end is missing, that side of the year wheel falls back to 1900 or 2100.
        NumberPicker year = picker(options.startDate == null ? 1900 : options.startDate.get(Calendar.YEAR),
                options.endDate == null ? 2100 : options.endDate.get(Calendar.YEAR), current.get(Calendar.YEAR));
        // Calendar months count from 0, so the wheel shows them plus 1.
        NumberPicker month = picker(1, 12, current.get(Calendar.MONTH) + 1);
        // Sized to the opening month, for example 29 for a leap-year February.
        NumberPicker day = picker(1, current.getActualMaximum(Calendar.DAY_OF_MONTH), current.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener days = (p, o, n) -> {
            Calendar c = Calendar.getInstance();
            // Setting day 1 stops the Calendar from rolling into the next month, as day 31 would
            // in a shorter month. The month's real length, such as 30 for April, then becomes the
            // day maximum, and NumberPicker pulls a higher chosen day down to it.
            c.set(year.getValue(), month.getValue() - 1, 1);
            day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);
        // One params object serves all three wheels; weight 1 with width 0 gives them equal
        // widths.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        row.addView(year, lp);
        row.addView(month, lp);
        row.addView(day, lp);
        dialog = new AlertDialog.Builder(options.context)
                .setTitle(options.titleText)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> {
                    Calendar chosen = Calendar.getInstance();
                    // The month goes back to 0-based, and hours, minutes and seconds are set to
                    // zero.
                    chosen.set(year.getValue(), month.getValue() - 1, day.getValue(), 0, 0, 0);
                    // Clamps again because the wheels can reach days outside the range, for
                    // example a day before start's day inside start's year and month.
                    options.listener.onTimeSelect(clamp(chosen, options.startDate, options.endDate).getTime(), row);
                })
                .show();
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker p = new NumberPicker(options.context);
        p.setMinValue(min);
        p.setMaxValue(max);
        // Keeps the first value inside the wheel range. A year of 1850 with no start shows 1900.
        p.setValue(Math.max(min, Math.min(max, value)));
        // When cyclic is true, the wheel wraps from its maximum back to its minimum.
        p.setWrapSelectorWheel(options.cyclic);
        return p;
    }
}
