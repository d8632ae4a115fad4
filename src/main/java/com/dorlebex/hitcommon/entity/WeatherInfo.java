/*
 * Immutable weather card data with all three values stored as the strings given; readers must
 * split temp on its commas themselves to get the four parts.
 */
package com.dorlebex.hitcommon.entity;

/** The weather shown on the home card: city, weather code and temperatures "min,max,minF,maxF". */
public class WeatherInfo {
    private final String city;
    private final String weather;
    private final String temp;

    public WeatherInfo(String city, String weather, String temp) {
        this.city = city;
        this.weather = weather;
        this.temp = temp;
    }

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemp() {
        return temp;
    }
}
