/*
 * Offers a static city search that hands its arguments to a fresh CitySearchRequest, and declares
 * the listener types that callers implement to receive results. The class holds no state. Each
 * listener extends OnResultListener and fixes its result type to either a single bean or a list of
 * beans. Every result reaches the caller through onSuccess or onError.
 */
package interfaces.heweather.com.interfacesmodule.view;

import android.content.Context;
import android.graphics.Bitmap;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.air.Air;
import interfaces.heweather.com.interfacesmodule.bean.air.forecast.AirForecast;
import interfaces.heweather.com.interfacesmodule.bean.air.hourly.AirHourly;
import interfaces.heweather.com.interfacesmodule.bean.air.now.AirNow;
import interfaces.heweather.com.interfacesmodule.bean.alarm.Alarm;
import interfaces.heweather.com.interfacesmodule.bean.alarm.AlarmAll;
import interfaces.heweather.com.interfacesmodule.bean.grid.forecast.GridForecast;
import interfaces.heweather.com.interfacesmodule.bean.grid.hourly.GridHourly;
import interfaces.heweather.com.interfacesmodule.bean.grid.now.GridNow;
import interfaces.heweather.com.interfacesmodule.bean.grid.rainminute.GridMinute;
import interfaces.heweather.com.interfacesmodule.bean.historical.Historical;
import interfaces.heweather.com.interfacesmodule.bean.search.Search;
import interfaces.heweather.com.interfacesmodule.bean.solar.SolarElevationAngle;
import interfaces.heweather.com.interfacesmodule.bean.solar.SolarSunriseSunset;
import interfaces.heweather.com.interfacesmodule.bean.weather.ScenicWeather;
import interfaces.heweather.com.interfacesmodule.bean.weather.Weather;
import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.Forecast;
import interfaces.heweather.com.interfacesmodule.bean.weather.hourly.Hourly;
import interfaces.heweather.com.interfacesmodule.bean.weather.lifestyle.Lifestyle;
import interfaces.heweather.com.interfacesmodule.bean.weather.now.Now;
import interfaces.heweather.com.interfacesmodule.request.CitySearchRequest;

import java.io.File;
import java.util.List;

/**
 * Entry point of the SDK and the listeners its requests report to.
 */
public class HeWeather {

    public static void getSearch(Context context, String location, String group, int number, Lang lang,
                                 OnResultSearchBeansListener listener) {
        // A new CitySearchRequest is built for each call with the given context, and all search
        // arguments plus the listener pass through unchanged, so that request decides the
        // listener's threading and error reporting.
        new CitySearchRequest(context).fetchSearchResults(location, group, number, lang, listener);
    }

    /**
     * Declares two abstract methods, so it cannot be written as a lambda; implementers must supply
     * both onError and onSuccess. Which one fires, and on what thread, is decided by the request
     * that holds the listener.
     */
    public interface OnResultListener<T> {
        void onError(Throwable e);

        void onSuccess(T result);
    }

    /**
     * Search results arrive as one Search object holding its own list, unlike the weather
     * listeners below, which receive a List directly.
     */
    public interface OnResultSearchBeansListener extends OnResultListener<Search> {}
    public interface OnResultWeatherDataListBeansListener extends OnResultListener<List<Weather>> {}
    public interface OnResultWeatherForecastBeanListener extends OnResultListener<List<Forecast>> {}
    public interface OnResultWeatherHourlyBeanListener extends OnResultListener<List<Hourly>> {}
    public interface OnResultWeatherLifeStyleBeanListener extends OnResultListener<List<Lifestyle>> {}
    public interface OnResultWeatherNowBeanListener extends OnResultListener<List<Now>> {}
    public interface OnResultAirBeanListener extends OnResultListener<List<Air>> {}
    public interface OnResultAirForecastBeansListener extends OnResultListener<List<AirForecast>> {}
    public interface OnResultAirHourlyBeansListener extends OnResultListener<List<AirHourly>> {}
    public interface OnResultAirNowBeansListener extends OnResultListener<List<AirNow>> {}
    public interface OnResultAlarmBeansListener extends OnResultListener<List<Alarm>> {}
    /**
     * From here on, the alarm-all, grid, historical and scenic listeners take a single bean rather
     * than a list, so an implementer must check which shape each type declares.
     */
    public interface OnResultAlarmAllBeansListener extends OnResultListener<AlarmAll> {}
    public interface OnResultWeatherGirdForecastBeanListener extends OnResultListener<GridForecast> {}
    public interface OnResultWeatherGirdHourlyBeanListener extends OnResultListener<GridHourly> {}
    public interface OnResultWeatherGirdMinuteBeanListener extends OnResultListener<GridMinute> {}
    public interface OnResultWeatherGirdNowBeanListener extends OnResultListener<GridNow> {}
    public interface OnResultWeatherHistoricalBeanListener extends OnResultListener<Historical> {}
    public interface OnResultScenicBeansListener extends OnResultListener<ScenicWeather> {}
    /**
     * Sunrise and sunset results come as a list, while solar elevation comes as a single object;
     * the bitmap and file listeners receive the raw Bitmap or File.
     */
    public interface OnResultSolarSunriseSunsetBeansListener extends OnResultListener<List<SolarSunriseSunset>> {}
    public interface OnResultSolarElevationAngleBeansListener extends OnResultListener<SolarElevationAngle> {}
    public interface OnResultBitmapListener extends OnResultListener<Bitmap> {}
    public interface OnResultFileListener extends OnResultListener<File> {}
}
