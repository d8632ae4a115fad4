/*
 * Parses one weather JSON object into flat fields. City and coordinates come from "basic",
 * timestamps from "update", height data from the first "elevation" entry, and three DailyForecast
 * objects from the first three "daily_forecast" entries. All parsing happens in the constructor
 * inside one try block. A missing key or short array stops it at that point, logs the exception,
 * and leaves every later field null or 0. toString reads all three forecasts and so relies on a
 * complete parse.
 */
package com.dorlebex.fitness.model;

import android.util.Log;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.HitFitApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherResponse {
    String cityId;
    String location;
    String parentCity;
    String adminArea;
    String country;
    String latitude;
    String longitude;
    String timezone;
    String updateLocal;
    String updateUtc;
    int elevation;
    int locationLat;
    int locationLng;
    int resolution;
    DailyForecast forecastToday;
    DailyForecast forecastTomorrow;
    DailyForecast forecastDayAfter;

    public WeatherResponse(JSONObject weatherResponse) {
        try {
            this.cityId = weatherResponse.getJSONObject("basic").getString("cid");
            location = weatherResponse.getJSONObject("basic").getString("location");
            //父级城市和行政区都填入同一个缺失占位文字
            parentCity = HitFitApplication.getInstance().getResources().getString(R.string.missing_part_in_json);
            this.adminArea = HitFitApplication.getInstance().getResources().getString(R.string.missing_part_in_json);
            country = weatherResponse.getJSONObject("basic").getString("cnty");
            latitude = weatherResponse.getJSONObject("basic").getString("lat");
            longitude = weatherResponse.getJSONObject("basic").getString("lon");
            timezone = weatherResponse.getJSONObject("basic").getString("tz");
            updateLocal = weatherResponse.getJSONObject("update").getString("loc");
            updateUtc = weatherResponse.getJSONObject("update").getString("utc");
            // The first array element is turned back into text and re-parsed into its own
            // JSONObject before its fields are read.
            JSONObject elevationObj = new JSONObject(weatherResponse.getJSONArray("elevation").get(0).toString());
            elevation = elevationObj.getInt("elevation");
            // getInt stores these nested location coordinates as ints, apart from the string
            // latitude and longitude taken from "basic".
            locationLat = elevationObj.getJSONObject("location").getInt("lat");
            locationLng = elevationObj.getJSONObject("location").getInt("lng");
            resolution = elevationObj.getInt("resolution");
            // The array needs at least three entries; with only two, today's and tomorrow's
            // forecasts are built before get(2) throws, and the day after stays null.
            JSONArray dailyForecast = weatherResponse.getJSONArray("daily_forecast");
            forecastToday = new DailyForecast(dailyForecast.get(0).toString());
            forecastTomorrow = new DailyForecast(dailyForecast.get(1).toString());
            forecastDayAfter = new DailyForecast(dailyForecast.get(2).toString());


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("kmwc", "WeatherResponseEntity toString()" + e.toString());
        }

    }




    public String getLocation() {
        return location;
    }

    /**
     * Returns null if parsing failed before the forecasts were reached.
     */
    public DailyForecast getTodayForecast() {
        return forecastToday;
    }

    @Override
    public String toString() {
        return cityId + location + "\t" + parentCity + "\t" + adminArea + "\t" + country + "\t" + latitude + "\t" + longitude + "\t" + timezone + "\t" + updateLocal + "\t" + updateUtc + "\t" + elevation + "\t"
                + locationLat + "\t" + locationLng + "\t" + resolution + "\t" + forecastToday.toString() + "\t" + forecastTomorrow.toString() + "\t" + forecastDayAfter.toString() +"\t";
    }
}
