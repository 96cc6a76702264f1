/*
 * The weather for one day or for now in a city: sky, temperature range, air quality, wind,
 * humidity, pressure, visibility and forecast text.
 */
package model;

public class WeatherInfo {
    public String city;
    public String skyconDaytime;
    public String skyconNight;
    public int temperatureMin;
    public int temperatureMax;
    public int aqi;
    public String aqiDescription;
    /**
     * Boxed, unlike the other numbers, so it can be null when the value is absent.
     */
    public Integer apparentTemperature;
    public int humidity;
    public int pressure;
    public String windDirectionName;
    public int windLevelMin;
    public int windLevelMax;
    public String ultraviolet;
    public double visibility;
    public String forecast;
    public String week;
    public String today;
}
