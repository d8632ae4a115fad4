/*
 * Parses one daily_forecast entry from its JSON text into four strings, kept exactly as received
 * and never converted to numbers.
 */
package com.dorlebex.fitness.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One day of the backend's daily_forecast: the day's condition code and its low and high in °C.
 */
public class DailyForecast {
    String date;
    String weatherCode;
    String lowTemp;
    String highTemp;

    /**
     * getString throws JSONException when any of the four keys is missing, so one absent field
     * rejects the whole day.
     */
    public DailyForecast(String json) throws JSONException {
        JSONObject day = new JSONObject(json);
        date = day.getString("date");
        weatherCode = day.getString("cond_code_d");
        lowTemp = day.getString("tmp_min");
        highTemp = day.getString("tmp_max");
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public String getHighTemp() {
        return highTemp;
    }

    @Override
    public String toString() {
        // For example, "date code min~max", with the low before the tilde.
        return date + " " + weatherCode + " " + lowTemp + "~" + highTemp;
    }
}
