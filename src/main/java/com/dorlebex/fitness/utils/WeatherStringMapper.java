/*
 * Maps a numeric weather condition code to an English label, checking exact codes first and then
 * ranges of a hundred, with the narrower checks placed before the broader ones.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;

/** Turns a HeWeather condition code into the text shown on the home card. */
public class WeatherStringMapper {
    public WeatherStringMapper(String code, Context context) {
    }

    public static String getWeatherDescription(int code) {
        switch (code) {
            case 100:
                return "Sunny";
            case 101:
                return "Cloudy";
            case 102:
                return "Few clouds";
            case 103:
                return "Partly cloudy";
            case 104:
                return "Overcast";
            case 900:
                return "Hot";
            case 901:
                return "Cold";
        }
        if (code >= 200 && code < 300) {
            return "Windy";
        }
        // This must stay before the 300–399 check: 302 and 303 return Thunderstorm here, while 305
        // falls through to Rain.
        if (code == 302 || code == 303) {
            return "Thunderstorm";
        }
        if (code >= 300 && code < 400) {
            return "Rain";
        }
        if (code >= 400 && code < 500) {
            return "Snow";
        }
        // Every code from 514 up, including 600 and beyond, gives Fog, and 502–508 and 511–513
        // reach Haze; so Unknown only comes from codes below 200 that the switch does not list,
        // such as 0 or 150.
        if (code == 500 || code == 501 || code == 509 || code == 510 || code >= 514) {
            return "Fog";
        }
        if (code >= 502 && code < 600) {
            return "Haze";
        }
        return "Unknown";
    }
}
