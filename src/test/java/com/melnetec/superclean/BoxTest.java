/*
 * Exercises the box tab's content against the stub backend: weather, the paged health, joke and
 * history lists, article detail, backend errors, the calendar and the lunar date conversion.
 * Fragments are hosted alone in a bare FragmentActivity built by host(), so each can be checked
 * without the home screen. Checks on loading count the backend's content requests before and after
 * a step, because the first page has already been asked for by the time a fragment is on screen.
 */
package com.melnetec.superclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.superclean.activity.box.CalendarDetailActivity;
import com.melnetec.superclean.activity.box.CalendarFragment;
import com.melnetec.superclean.activity.box.ContentFragment;
import com.melnetec.superclean.activity.box.DetailActivity;
import com.melnetec.superclean.activity.box.WeatherFragment;
import com.melnetec.superclean.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import lunar.LunarUtils;
import lunarmodel.LunarInfo;

public class BoxTest extends AppTestBase {
    /**
     * commitNow attaches the fragment synchronously, so its views exist before settle runs; settle
     * then lets its first backend load arrive and bind.
     */
    private FragmentActivity host(Fragment fragment) {
        FragmentActivity host = start(FragmentActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return host;
    }

    /**
     * Counts every recorded request whose path ends in /content/list, whichever fragment sent it;
     * callers compare counts taken before and after a step.
     */
    private long contentRequests() {
        return backend.requests.stream().filter(p -> p.endsWith("/content/list")).count();
    }

    @Test
    public void theBoxTabShowsTheBackendsWeather() {
        // The privacy agreement is stored first, as after an earlier start; tabCode 1 makes home
        // open on the tab whose weather card shows the location the backend returns.
        agreed();
        MainActivity home = start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tabCode", 1));
        assertEquals("杭州", ((TextView) home.findViewById(R.id.weather_location_tv)).getText().toString());
    }

    @Test
    public void staleWeatherIsLoadedAgain() throws Exception {
        WeatherFragment weather = new WeatherFragment();
        host(weather);
        long asked = contentRequests();
        set(WeatherFragment.class, weather, "lastRefreshTime", System.currentTimeMillis() - 31_000);
        weather.refreshIfStale();
        settle();
        assertEquals(asked + 1, contentRequests());
    }

    /** Scrolls the list to its end, as a user's swipe does. */
    private static RecyclerView scrolledToEnd(FragmentActivity host) {
        RecyclerView list = host.findViewById(R.id.recycler_view);
        // An exact 1080x1920 size gives the list a real viewport; without layout, scrollBy has no
        // rows to move past and no end is reached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, 1000000);
        settle();
        return list;
    }

    @Test
    public void healthListPagesUntilTheEndAndAsksNoFurther() {
        // Ten rows come from the first page; one scroll to the end loads the last two. A second
        // scroll past the end must send no request, since the list already knows it is complete.
        FragmentActivity host = host(ContentFragment.newInstance(ContentFragment.TYPE_HEALTH));
        RecyclerView list = host.findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        scrolledToEnd(host);
        assertEquals(12, list.getAdapter().getItemCount());
        long asked = contentRequests();
        scrolledToEnd(host);
        assertEquals(asked, contentRequests());
    }

    @Test
    public void aHealthRowOpensItsArticle() throws Exception {
        FragmentActivity host = host(ContentFragment.newInstance(ContentFragment.TYPE_HEALTH));
        RecyclerView list = host.findViewById(R.id.recycler_view);
        // measure(0, 0) passes UNSPECIFIED specs, and a 5000-pixel-tall layout binds the first
        // rows; without a layout findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.health_content_ll).performClick();
        DetailActivity detail = follow(next(host));
        assertEquals("每天饮水1500毫升以上，有助于新陈代谢。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
    }

    private static String firstRow(FragmentActivity host, int text) {
        RecyclerView list = host.findViewById(R.id.recycler_view);
        // Earlier scrolling may have moved row 0 off screen, so the list goes back to the top and
        // lays out again before its holder is looked up.
        list.scrollToPosition(0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(text)).getText().toString();
    }

    @Test
    public void jokesAndHistoryComeFromTheirLists() {
        FragmentActivity jokes = host(ContentFragment.newInstance(ContentFragment.TYPE_JOKE));
        assertEquals("老师问：为什么迟到？学生说：路上看到一块牌子写着学校慢行。", firstRow(jokes, R.id.joke_content_tv));
        // A joke has nothing to open: its tap does nothing.
        ((RecyclerView) jokes.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.joke_content_ll).performClick();
        // host() starts a new FragmentActivity on each call, so the history list does not share a
        // screen with the joke list.
        FragmentActivity history = host(ContentFragment.newInstance(ContentFragment.TYPE_HISTORY));
        assertEquals("1687年 牛顿发表《自然哲学的数学原理》", firstRow(history, R.id.history_title_tv));
    }

    @Test
    public void theBackendsErrorIsShown() {
        // Id 999 names no article on the backend, and the backend's error message is shown as a
        // toast.
        start(DetailActivity.class, new Intent(app(), DetailActivity.class).putExtra("id", "999"));
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCalendarOpensOnToday() {
        FragmentActivity host = host(new CalendarFragment());
        java.util.Calendar shown = java.util.Calendar.getInstance();
        // CalendarView.getDate returns epoch millis; only the year and day of year are compared,
        // so the time of day does not matter.
        shown.setTimeInMillis(((android.widget.CalendarView) host.findViewById(R.id.calendar_view)).getDate());
        java.util.Calendar today = java.util.Calendar.getInstance();
        assertEquals(today.get(java.util.Calendar.YEAR), shown.get(java.util.Calendar.YEAR));
        assertEquals(today.get(java.util.Calendar.DAY_OF_YEAR), shown.get(java.util.Calendar.DAY_OF_YEAR));
    }

    @Test
    public void calendarDetailShowsTheLunarDateAndStepsByDay() {
        // The month is 1-based here: 2024-02-10 is lunar New Year's day, which the expected text
        // needs.
        CalendarDetailActivity detail = start(CalendarDetailActivity.class, new Intent(app(), CalendarDetailActivity.class)
                .putExtra("calendarYear", 2024).putExtra("calendarMonth", 2).putExtra("calendarDay", 10));
        TextView lunar = detail.findViewById(R.id.calendar_detail_lunar_month_tv);
        assertTrue(lunar.getText().toString(), lunar.getText().toString().contains("正月初一"));
        detail.findViewById(R.id.calendar_detail_next_day_iv).performClick();
        assertTrue(lunar.getText().toString(), lunar.getText().toString().contains("正月初二"));
        // The date picker opens on today, and 确定 shows it.
        TextView date = detail.findViewById(R.id.calendar_detail_date_tv);
        date.performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(date.getText().toString(), date.getText().toString().startsWith(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "年"));
    }

    @Test
    public void lunarDatesOfKnownNewYearsAndLeapMonths() {
        // These calls convert dates directly, with no screen: 2024-02-09 is the last day of the
        // old lunar year, and 2023-03-22 opens a leap second month.
        LunarInfo newYear2023 = LunarUtils.getLunarInfo("2023-01-22");
        assertEquals("正月初一", newYear2023.lunar);
        assertEquals("癸卯", newYear2023.lunarYear);
        assertEquals("腊月三十", LunarUtils.getLunarInfo("2024-02-09").lunar);
        assertEquals("闰二月初一", LunarUtils.getLunarInfo("2023-03-22").lunar);
    }
}
