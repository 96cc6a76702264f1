/*
 * Keeps the last chosen day in year, month and day, refreshes the lunar line each time the day
 * changes, and passes those fields as extras to CalendarDetailActivity. The month stored and sent
 * is 1-based, while Calendar and CalendarView both use 0-based months.
 */
package com.melnetec.superclean.activity.box;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnetec.superclean.R;

import java.util.Calendar;
import java.util.Locale;

import lunar.LunarUtils;
import lunarmodel.LunarInfo;

/**
 * The perpetual calendar: a month view with the chosen day's lunar date, and the day's almanac
 * on the detail screen.
 */
public class CalendarFragment extends Fragment {
    private int year;
    private int month;
    private int day;
    private TextView lunarText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        lunarText = view.findViewById(R.id.calendar_lunar_tv);
        CalendarView calendarView = view.findViewById(R.id.calendar_view);
        Calendar today = Calendar.getInstance();
        // lunarText must be found first because selectDay writes to it. The +1 turns Calendar's
        // 0-based month into the 1-based month used throughout.
        selectDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        calendarView.setDate(today.getTimeInMillis());
        // CalendarView reports a 0-based month too, so it gets the same +1.
        calendarView.setOnDateChangeListener((v, y, m, d) -> selectDay(y, m + 1, d));
        view.findViewById(R.id.calendar_detail_btn).setOnClickListener(v -> openDetail());
        return view;
    }

    private void selectDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // Locale.US keeps ASCII digits whatever the device locale. Month 3 becomes "03", and the
        // year is padded to four digits.
        LunarInfo info = LunarUtils.getLunarInfo(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
        // When no lunar info exists for the date, the line is left empty.
        lunarText.setText(info == null ? "" : info.lunarYear + "年 " + info.lunar);
    }

    private void openDetail() {
        Intent intent = new Intent(requireContext(), CalendarDetailActivity.class);
        intent.putExtra("calendarYear", year);
        intent.putExtra("calendarMonth", month);
        intent.putExtra("calendarDay", day);
        startActivity(intent);
    }
}
