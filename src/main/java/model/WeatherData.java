package model;

import java.util.List;

/**
 * Today's weather and the day strip, which starts with yesterday.
 */
public class WeatherData {
    public WeatherInfo realtime;
    /**
     * Index 0 is yesterday, so today is at index 1.
     */
    public List<WeatherInfo> daily;
}
