/*
 * Hands out one shared instance whose elevation request always starts a weather fetch through
 * WeatherMediator; getInstance returns that same instance whatever handler is passed.
 */
package com.dorlebex.fitness.utils;

import android.os.Handler;

/**
 * Asks for the weather again when it is due; the backend's weather reply carries the elevation.
 */
public class LocationHelper {
    private static final LocationHelper instance = new LocationHelper();

    public static LocationHelper getInstance(Handler handler) {
        return instance;
    }

    public void requestElevationIfNeeded() {
        WeatherMediator.getInstance().fetchWeather();
    }
}
