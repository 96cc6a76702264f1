/*
 * Shows one day of the lunar calendar: the Gregorian month heading, the lunar date and year, the
 * suitable and avoided activities and five almanac fields, all from LunarUtils. The day comes
 * first from the calendarYear, calendarMonth and calendarDay extras, and later from the
 * previous/next arrows or a year-month-day picker. Each path turns the date into year, month and
 * day strings for showLunarInfo, then stores it in selectedDate, which the arrows step from.
 * Before any step, the arrows build selectedDate from the year, month and day fields.
 */
package com.melnetec.superclean.activity.box;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.AC_Main_Base;
import com.melnetec.superclean.customview.pickerview.view.TimePickerView;
import com.melnetec.superclean.utils.DateFormatUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Calendar;
import java.util.Date;

import lunar.LunarUtils;

import lunarmodel.LunarInfo;

import picker.TimePickerBuilder;

public class CalendarDetailActivity extends AC_Main_Base implements View.OnClickListener {

    private TextView dateText;
    private TextView lunarMonthText;
    private TextView yearText;
    private TextView suitText;
    private TextView avoidText;

    private TextView wuxingText;
    private TextView chongshaText;
    private TextView jishenText;
    private TextView xiongshenText;
    private TextView baijiText;
    private Group suitGroup;
    private Group avoidGroup;

    /**
     * Null until the first pick or arrow step; the first display from the intent does not set it.
     */
    private Date selectedDate;
    private TimePickerView datePicker;

    /**
     * Values from the launch intent, with month 1-based; missing extras default to 0.
     */
    private int year, month, day;

    private void initDatePicker() {
        // This local shadows the field and holds today, so the picker opens on the current date
        // rather than on the date shown.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The picker range is 2010-01-01 to 2100-12-31, where the lunar tables end. Calendar
        // months are 0-based, so 11 is December.
        startDate.set(2010, 0, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 31);

        // Confirming calls onDateSelected; the picker is attached to this activity's content view,
        // wraps cyclically and shows seven rows.
        datePicker = new TimePickerBuilder(this, (date, v) -> onDateSelected(date, v))
                .setDate(selectedDate)
                .setRangeDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false}) // 只显示年月日
                .setItemsVisibleCount(7)
                .setLineSpacingMultiplier(2.5f)
                .setCyclic(true)
                .setTitleText("选择日期")
                .setTitleBgColor(getResources().getColor(R.color.color_f7f7f7))
                .setBgColor(Color.WHITE)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(getResources().getColor(R.color.calendar_special_color))
                .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
    }

    private void initViews() {
        RelativeLayout adLayout = findViewById(R.id.calendar_detail_ad_rl);
        dateText = findViewById(R.id.calendar_detail_date_tv);
        lunarMonthText = findViewById(R.id.calendar_detail_lunar_month_tv);
        yearText = findViewById(R.id.calendar_detail_year_tv);
        suitText = findViewById(R.id.calendar_detail_suit_tv);
        avoidText = findViewById(R.id.calendar_detail_avoid_tv);

        wuxingText = findViewById(R.id.wuxing_tv);
        chongshaText = findViewById(R.id.chongsha_tv);
        jishenText = findViewById(R.id.jishen_tv);
        xiongshenText = findViewById(R.id.xiongshen_tv);
        baijiText = findViewById(R.id.baiji_tv);

        suitGroup = findViewById(R.id.calendar_detail_suit_group);
        avoidGroup = findViewById(R.id.calendar_detail_avoid_group);

        ImageView preDayIcon = findViewById(R.id.calendar_detail_pre_day_iv);
        ImageView nextDayIcon = findViewById(R.id.calendar_detail_next_day_iv);
        ImageView backIcon = findViewById(R.id.nav_back_iv);

        preDayIcon.setOnClickListener(this);
        nextDayIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        dateText.setOnClickListener(this);
    }

    /**
     * 选择完成日期
     *
     * @param date 选择日期
     * @param v    View
     */
    private void onDateSelected(Date date, View v) {
        // Splitting on "-" relies on DATE_PATTERN giving year, month and day as three
        // dash-separated parts. selectedDate is then parsed back from the same string, so it
        // matches what was displayed.
        String time = DateFormatUtils.formatDate(date, DateFormatUtils.DATE_PATTERN);
        String[] split = time.split("-");
        showLunarInfo(split[0], split[1], split[2]);
        this.selectedDate = DateFormatUtils.parseDate(time, DateFormatUtils.DATE_PATTERN);
    }

    /**
     * 显示农历-公历、天干地支、宜/忌等
     */
    private void showLunarInfo(String year, String month, String day) {
        // Pads month and day to two digits, e.g. month "3" becomes "03", so fullDay always has the
        // same shape when it reaches LunarUtils.
        if (month.length() < 2) {
            month = "0" + month;
        }
        if (day.length() < 2) {
            day = "0" + day;
        }

        String monthStr = month;
        // The heading shows the month without its leading zero: "03" becomes "3", while "10" and
        // "12" are kept because they do not start with 0.
        if (month.startsWith("0")) {
            monthStr = month.replace("0", "");
        }

        dateText.setText(String.format(getString(R.string.calendar_year_month_text), year, monthStr));

        String fullDay = year + "-" + month + "-" + day;
        LunarInfo lunarInfo = LunarUtils.getLunarInfo(fullDay);
        // When LunarUtils returns null, nothing below runs and those views keep their previous
        // text; only the heading has changed.
        if (lunarInfo != null) {
            this.lunarMonthText.setText(lunarInfo.lunar);
            yearText.setText(String.format(
                    getString(R.string.calendar_lunar_year_month_text),
                    lunarInfo.lunarYear, lunarInfo.lunarMonth, lunarInfo.animaIsYear));

            String suit = lunarInfo.suit;
            if (!TextUtils.isEmpty(suit)) {
                // Space-separated items are joined with a middle dot, e.g. "A B" becomes "A · B";
                // an empty value hides the whole group instead.
                suitText.setText(suit.replaceAll(" ", " · "));
                suitGroup.setVisibility(View.VISIBLE);
            } else {
                suitGroup.setVisibility(View.GONE);
            }

            String avoid = lunarInfo.avoid;
            if (!TextUtils.isEmpty(avoid)) {
                avoidText.setText(avoid.replaceAll(" ", " · "));
                avoidGroup.setVisibility(View.VISIBLE);
            } else {
                avoidGroup.setVisibility(View.GONE);
            }

            // Each almanac field falls back to "-" when empty, so in this branch no field keeps an
            // earlier day's value.
            if (!TextUtils.isEmpty(lunarInfo.wuXing)) {
                wuxingText.setText(lunarInfo.wuXing);
            } else {
                wuxingText.setText("-");
            }

            if (!TextUtils.isEmpty(lunarInfo.chongSha)) {
                chongshaText.setText(lunarInfo.chongSha);
            } else {
                chongshaText.setText("-");
            }

            if (!TextUtils.isEmpty(lunarInfo.jiShen)) {
                jishenText.setText(lunarInfo.jiShen);
            } else {
                jishenText.setText("-");
            }

            if (!TextUtils.isEmpty(lunarInfo.xiongShen)) {
                xiongshenText.setText(lunarInfo.xiongShen);
            } else {
                xiongshenText.setText("-");
            }

            if (!TextUtils.isEmpty(lunarInfo.baiJi)) {
                baijiText.setText(lunarInfo.baiJi);
            } else {
                baijiText.setText("-");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.nav_back_iv) {
            this.finish();
        } else if (viewId == R.id.calendar_detail_pre_day_iv) {
            // Before any step, the intent fields seed selectedDate; Calendar months are 0-based,
            // hence month - 1.
            if (selectedDate == null) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);
                this.selectedDate = calendar.getTime();
            }
            // DateFormatUtils steps the formatted string back one day, and the result is both
            // displayed and stored, so repeated taps keep moving back.
            String time = DateFormatUtils.getPreviousDay(DateFormatUtils.formatDate(selectedDate, DateFormatUtils.DATE_PATTERN));
            String[] split = time.split("-");
            showLunarInfo(split[0], split[1], split[2]);
            this.selectedDate = DateFormatUtils.parseDate(time, DateFormatUtils.DATE_PATTERN);
        } else if (viewId == R.id.calendar_detail_next_day_iv) {
            if (selectedDate == null) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);
                this.selectedDate = calendar.getTime();
            }
            // Same as the previous-day branch, but stepping forward one day.
            String time = DateFormatUtils.getNextDay(DateFormatUtils.formatDate(selectedDate, DateFormatUtils.DATE_PATTERN));
            String[] split = time.split("-");
            showLunarInfo(split[0], split[1], split[2]);
            this.selectedDate = DateFormatUtils.parseDate(time, DateFormatUtils.DATE_PATTERN);
        } else if (viewId == R.id.calendar_detail_date_tv) {
            // datePicker exists because onCreate ran initDatePicker.
            datePicker.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_detail);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.color_f8f8f8)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .init();

        initViews();
        // A missing extra reads as 0; showLunarInfo then pads the month and day to "00".
        this.year = getIntent().getIntExtra("calendarYear", 0);
        this.month = getIntent().getIntExtra("calendarMonth", 0);
        this.day = getIntent().getIntExtra("calendarDay", 0);
        showLunarInfo(String.valueOf(year), String.valueOf(month), String.valueOf(day));

        initDatePicker();
    }
}
