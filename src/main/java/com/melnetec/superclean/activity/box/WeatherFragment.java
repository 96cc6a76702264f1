/*
 * Shows a weather screen with a header of current conditions above a horizontal strip of daily
 * entries. loadData calls loadWeather, which stamps lastRefreshTime and requests the weather; an
 * error shows a toast with the error description. On success, showRealtimeWeather fills the header
 * from the realtime entry. A WeatherAdapter built from the daily list then lets a tap switch the
 * header between the realtime entry and a chosen day. onResume calls refreshIfStale, which repeats
 * the request only after more than 30 seconds, so initView must have bound the views before any
 * request completes.
 */
package com.melnetec.superclean.activity.box;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.application.AppContext;
import com.common.android.library_common.http.HttpCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.box.adapter.WeatherAdapter;

import model.BaseResponse;
import model.WeatherInfo;
import model.WeatherData;

import api.ApiRequests;

/**
 * 天气预报
 */

public class WeatherFragment extends BaseFragment {

    /**
     * Horizontal strip of daily entries; its adapter is replaced on each successful load that has
     * a non-empty daily list.
     */
    private RecyclerView weatherRv;
    private TextView locationTv;
    private TextView desTv;
    private TextView temperatureTv;
    private TextView aqiTv;
    private TextView apparentTv;
    private TextView humidityTv;
    private TextView pressureTv;
    private TextView windNameTv;
    private TextView windLevelTv;
    private TextView ultravioletTv;
    private TextView visibilityTv;
    private TextView forecastTv;
    private View forecastLine;
    private RelativeLayout adLayout;

    /**
     * Set when a request starts, not when it succeeds, so a failed request also counts toward the
     * 30-second window.
     */
    private long lastRefreshTime;
    private boolean refreshing = false;

    @Override
    public void initView(View view) {
        locationTv = view.findViewById(R.id.weather_location_tv);
        desTv = view.findViewById(R.id.weather_des_tv);
        temperatureTv = view.findViewById(R.id.weather_temperature_tv);
        aqiTv = view.findViewById(R.id.weather_aqi_tv);
        apparentTv = view.findViewById(R.id.weather_apparent_tv);
        humidityTv = view.findViewById(R.id.weather_humidity_tv);
        pressureTv = view.findViewById(R.id.weather_pressure_tv);
        windNameTv = view.findViewById(R.id.weather_wind_name_tv);
        windLevelTv = view.findViewById(R.id.weather_wind_level_tv);
        ultravioletTv = view.findViewById(R.id.weather_ultraviolet_tv);
        visibilityTv = view.findViewById(R.id.weather_visibility_tv);
        forecastTv = view.findViewById(R.id.weather_forecast_tv);
        forecastLine = view.findViewById(R.id.weather_line2);
        adLayout = view.findViewById(R.id.weather_ad_rl);
        weatherRv = view.findViewById(R.id.qb_fc_weather_rv);
        // Horizontal and not reversed, so index 0 is the leftmost day.
        weatherRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weather;
    }

    @Override
    public void loadData() {
        loadWeather();
    }

    /**
     * Requests the weather and notes the time; refreshIfStale calls it again once that is stale.
     */
    private void loadWeather() {
        // Stamped before the call: a slow or failing request still holds off reloads from onResume
        // for 30 seconds.
        lastRefreshTime = System.currentTimeMillis();
        ApiRequests.listWeather(requireActivity(), new HttpCallback<BaseResponse<WeatherData>>(requireActivity()) {
            @Override
            protected void onError(BN_Exception b_exception) {
                ToastUtil.show(AppContext.getContext(), b_exception.getErrorDesc());
            }

            @Override
            protected void onSuccess(BaseResponse<WeatherData> data) {
                // Kept final so the click listener below can restore the realtime header after
                // another day was shown.
                final WeatherInfo realtime = data.data.realtime;
                showRealtimeWeather(realtime);
                if (data.data.daily != null && data.data.daily.size() > 0) {
                    WeatherAdapter weatherAdapter = new WeatherAdapter(data.data.daily);
                    // Index 1 is the row the adapter labels as today, and the header starts on
                    // realtime data, so that row is highlighted first.
                    weatherAdapter.setSelectedPosition(1);
                    weatherAdapter.setOnItemClickListener((view, position) -> {
                        // Index 1 shows the realtime entry, not daily entry 1; any other index
                        // shows that day's daily entry, e.g. a tap on 3 shows daily.get(3).
                        if (position == 1) {
                            showRealtimeWeather(realtime);
                        } else {
                            showRealtimeWeather(data.data.daily.get(position));
                        }
                        // setSelectedPosition rebinds every row, which clears the old highlight.
                        weatherAdapter.setSelectedPosition(position);
                    });
                    // With a null or empty daily list this is skipped and any earlier adapter
                    // stays in place.
                    weatherRv.setAdapter(weatherAdapter);
                }
            }
        }, false, lifecycleSubject);
    }

    /**
     * Null input leaves every field as it was; otherwise all header fields are overwritten.
     */
    private void showRealtimeWeather(WeatherInfo realtimeWeather) {
        if (realtimeWeather != null) {
            locationTv.setText(realtimeWeather.city);
            // Equal day and night sky text shows once; otherwise both go into the two-value
            // format.
            if (realtimeWeather.skyconDaytime.equals(realtimeWeather.skyconNight)) {
                desTv.setText(realtimeWeather.skyconDaytime);
            } else {
                desTv.setText(String.format(getString(R.string.weather_sky_text), realtimeWeather.skyconDaytime, realtimeWeather.skyconNight));
            }
            // Equal bounds show one number, e.g. 20 and 20 gives the single-value text, while 18
            // and 25 uses the range format with both values.
            if (realtimeWeather.temperatureMin == realtimeWeather.temperatureMax) {
                temperatureTv.setText(String.format(getString(R.string.weather_temperature_text), String.valueOf(realtimeWeather.temperatureMax)));
            } else {
                temperatureTv.setText(String.format(getString(R.string.weather_temperature_section_text), String.valueOf(realtimeWeather.temperatureMin), String.valueOf(realtimeWeather.temperatureMax)));
            }
            aqiTv.setText(String.format(getString(R.string.weather_aqi_text), String.valueOf(realtimeWeather.aqi), realtimeWeather.aqiDescription));
            // Shows "-" when the apparent temperature is absent, instead of the formatted text.
            if (realtimeWeather.apparentTemperature != null) {
                apparentTv.setText(String.format(getString(R.string.weather_apparent_text), String.valueOf(realtimeWeather.apparentTemperature)));
            } else {
                apparentTv.setText("-");
            }
            windNameTv.setText(realtimeWeather.windDirectionName);
            humidityTv.setText(String.format(getString(R.string.weather_humidity_text), String.valueOf(realtimeWeather.humidity)));
            pressureTv.setText(String.format(getString(R.string.weather_pressure_text), String.valueOf(realtimeWeather.pressure)));
            // Same single-or-range choice as the temperature, applied to the wind level bounds.
            if (realtimeWeather.windLevelMin == realtimeWeather.windLevelMax) {
                windLevelTv.setText(String.format(getString(R.string.weather_wind_level_text), String.valueOf(realtimeWeather.windLevelMax)));
            } else {
                windLevelTv.setText(String.format(getString(R.string.weather_wind_level_section_text), String.valueOf(realtimeWeather.windLevelMin), String.valueOf(realtimeWeather.windLevelMax)));
            }
            ultravioletTv.setText(realtimeWeather.ultraviolet);
            visibilityTv.setText(String.format(getString(R.string.weather_visibility_text), String.valueOf(realtimeWeather.visibility)));

            // The forecast text and its divider are shown or hidden together; GONE removes both
            // from the layout when the text is null or empty.
            if (!TextUtils.isEmpty(realtimeWeather.forecast)) {
                forecastTv.setVisibility(View.VISIBLE);
                forecastLine.setVisibility(View.VISIBLE);
                forecastTv.setText(realtimeWeather.forecast);
            } else {
                forecastTv.setVisibility(View.GONE);
                forecastLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads the weather when more than 30 seconds (30 * 1000 ms) have passed since the last
     * load.
     */
    public void refreshIfStale() {
        // Strictly greater than 30000 ms: after a load at t=0, a resume at 25 s or at exactly 30 s
        // does nothing, and a resume at 31 s reloads.
        if (System.currentTimeMillis() - lastRefreshTime > 30 * 1000) {
            loadWeather();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs after the first loadData, but a resume within 30 seconds of that load sends no
        // second request.
        refreshIfStale();
    }
}
