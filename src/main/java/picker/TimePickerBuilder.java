/*
 * Collects a date picker's settings in public fields through chained setters that each return the
 * builder; build then passes the builder to a new TimePickerView. By default it picks year, month
 * and day only, shows seven rows at 1.6 line spacing, opens on the time the builder was made, and
 * draws black on white. No range or decor view is set unless one is given.
 */
package picker;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.melnetec.superclean.customview.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Sets up a date picker: the date it opens on, the range it allows and its colors.
 */
public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    /**
     * Taken once, in the default time zone, when the builder is made, not when build runs.
     */
    public Calendar date = Calendar.getInstance();
    public Calendar startDate;
    public Calendar endDate;
    /**
     * Default: the three date columns on, and hour, minute and second off.
     */
    public boolean[] type = {true, true, true, false, false, false};
    public int itemsVisibleCount = 7;
    public float lineSpacingMultiplier = 1.6f;
    public boolean cyclic;
    public String titleText = "";
    public int titleBgColor = Color.WHITE;
    public int bgColor = Color.WHITE;
    public int cancelColor = Color.BLACK;
    public int submitColor = Color.BLACK;
    public int textColorCenter = Color.BLACK;
    public ViewGroup decorView;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's Calendar itself, so later changes to that object show in this field.
     */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * Both bounds are stored as given; neither is compared nor copied.
     */
    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** Which of year, month, day, hour, minute and second are picked. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setItemsVisibleCount(int count) {
        itemsVisibleCount = count;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        return this;
    }

    public TimePickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public TimePickerView build() {
        // Each call makes a new view from the fields as they are then.
        return new TimePickerView(this);
    }
}
