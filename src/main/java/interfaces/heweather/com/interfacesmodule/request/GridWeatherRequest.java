/*
 * Requests grid-point weather for a location from four endpoints under the API base URL: forecast,
 * hourly, minute-level rain and now. Each getGrid…ByLocation method asks LocationHelper for the
 * device position and forwards it as a "latitude,longitude" string to the matching fetchGrid…
 * method. Each fetch method builds a location, lang and unit parameter map, signs it and sends it
 * through the shared WeatherHttpClient. It then unwraps a one-element response whose status must
 * be OK. Failures reach the listener through onError, and nothing is reported when the listener is
 * null.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.content.Context;

import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.grid.forecast.GridForecast;
import interfaces.heweather.com.interfacesmodule.bean.grid.hourly.GridHourly;
import interfaces.heweather.com.interfacesmodule.bean.grid.now.GridNow;
import interfaces.heweather.com.interfacesmodule.bean.grid.rainminute.GridMinute;
import interfaces.heweather.com.interfacesmodule.util.LocationHelper;
import interfaces.heweather.com.interfacesmodule.util.WeatherHttpClient;
import interfaces.heweather.com.interfacesmodule.config.ApiConfig;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.HashMap;
import java.util.List;

/**
 * <b> 精细化格点数据 </b>
 */

public class GridWeatherRequest extends BaseRequest {

    public GridWeatherRequest(Context context) {
        super(context);
    }

    /**
     * The same locate-then-fetch shape is used by all four by-location methods below. Coordinates
     * 31.23 and 121.47 become the location "31.23,121.47", while lang and unit are passed through
     * untouched.
     */
    public void getGridForecastByLocation(final Lang lang, final Unit unit, final HeWeather.OnResultWeatherGirdForecastBeanListener listener) {
        LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(double latitude, double longitude) {
                fetchGridForecast(latitude + "," + longitude, lang, unit, listener);
            }

            @Override
            public void onError(String message) {
                // A location failure skips the network request entirely, and its message is
                // wrapped in a plain Throwable.
                if (null != listener) {
                    listener.onError(new Throwable(message));
                }
            }
        });
    }

    /**
     * Differs from the forecast variant only in calling fetchGridHourly with the formatted
     * position.
     */
    public void getGridHourlyByLocation(final Lang lang, final Unit unit, final HeWeather.OnResultWeatherGirdHourlyBeanListener listener) {
        LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(double latitude, double longitude) {
                fetchGridHourly(latitude + "," + longitude, lang, unit, listener);
            }

            @Override
            public void onError(String message) {
                if (null != listener) {
                    listener.onError(new Throwable(message));
                }
            }
        });
    }

    /**
     * Feeds the position to fetchGridMinute, which serves minute-level rain data.
     */
    public void getGridMinuteByLocation(final Lang lang, final Unit unit, final HeWeather.OnResultWeatherGirdMinuteBeanListener listener) {
        LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(double latitude, double longitude) {
                fetchGridMinute(latitude + "," + longitude, lang, unit, listener);
            }

            @Override
            public void onError(String message) {
                if (null != listener) {
                    listener.onError(new Throwable(message));
                }
            }
        });
    }

    /**
     * Feeds the position to fetchGridNow. A null listener still lets the request run, but its
     * result is dropped.
     */
    public void getGridNowByLocation(final Lang lang, final Unit unit, final HeWeather.OnResultWeatherGirdNowBeanListener listener) {
        LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(double latitude, double longitude) {
                fetchGridNow(latitude + "," + longitude, lang, unit, listener);
            }

            @Override
            public void onError(String message) {
                if (null != listener) {
                    listener.onError(new Throwable(message));
                }
            }
        });
    }

    /**
     * location is sent as given, so any text the service accepts works here, not only the
     * "lat,lon" form the by-location methods build. lang and unit contribute their getCode()
     * values.
     */
    public void fetchGridForecast(final String location, final Lang lang, final Unit unit, final HeWeather.OnResultWeatherGirdForecastBeanListener listener) {
        // The URL and parameters are only assembled inside onReady, after runCallback reports
        // readiness.
        runCallback(new Callback() {
            @Override
            public void onReady() {
                // The path is appended directly to ApiConfig.baseUrl, so the base must end in "/"
                // for the path to form its own segment.
                String user = ApiConfig.baseUrl + "weather/grid-forecast";
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("unit", unit.getCode());
                // signParams runs only after location, lang and unit are in the map, so it
                // receives the complete set of request parameters.
                signParams(params);
                WeatherHttpClient.getInstance().requestData(user, params, GridForecast.class, new ResultCallback<GridForecast>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Errors from WeatherHttpClient are passed on unchanged, so the listener
                        // sees the original Throwable.
                        if (null != listener) {
                            listener.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(List<GridForecast> response) {
                        if (null != listener) {
                            // Exactly one GridForecast is expected; null, empty and multi-element
                            // lists all fall through to the "empty" error.
                            if (null != response && response.size() == 1) {
                                GridForecast gridForecast = response.get(0);
                                // The status is compared with OK ignoring case. Anything else is
                                // mapped through Code.toEnum, so the error text carries that code
                                // and its description.
                                if (Code.OK.getCode().equalsIgnoreCase(gridForecast.getStatus())) {
                                    listener.onSuccess(gridForecast);
                                } else {
                                    // Code.toEnum is reached only for a non-OK status, so the
                                    // error reflects the status the response carried rather than a
                                    // fixed code.
                                    Code code = Code.toEnum(gridForecast.getStatus());
                                    listener.onError(new RuntimeException(" Return code [" + code.getCode() + "], txt [" + code.getTxt() + "] "));
                                }
                            } else {
                                listener.onError(new RuntimeException(" Grid forecast data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as fetchGridForecast against the grid-hourly path, unwrapping a single GridHourly.
     */
    public void fetchGridHourly(final String location, final Lang lang, final Unit unit, final HeWeather.OnResultWeatherGirdHourlyBeanListener listener) {
        runCallback(new Callback() {
            @Override
            public void onReady() {
                String user = ApiConfig.baseUrl + "weather/grid-hourly";
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("unit", unit.getCode());
                // As in the forecast request, signParams gets the map only after all three
                // parameters are in it.
                signParams(params);
                WeatherHttpClient.getInstance().requestData(user, params, GridHourly.class, new ResultCallback<GridHourly>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (null != listener) {
                            listener.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(List<GridHourly> response) {
                        // The listener check comes first, so with no listener even a malformed
                        // response is silently ignored.
                        if (null != listener) {
                            // Two or more GridHourly entries count as a failure, just like an
                            // empty list.
                            if (null != response && response.size() == 1) {
                                GridHourly gridHourly = response.get(0);
                                if (Code.OK.getCode().equalsIgnoreCase(gridHourly.getStatus())) {
                                    listener.onSuccess(gridHourly);
                                } else {
                                    Code code = Code.toEnum(gridHourly.getStatus());
                                    listener.onError(new RuntimeException(" Return code [" + code.getCode() + "], txt [" + code.getTxt() + "] "));
                                }
                            } else {
                                listener.onError(new RuntimeException(" Grid hourly data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow against grid-minute, yielding a single GridMinute.
     */
    public void fetchGridMinute(final String location, final Lang lang, final Unit unit, final HeWeather.OnResultWeatherGirdMinuteBeanListener listener) {
        runCallback(new Callback() {
            @Override
            public void onReady() {
                String user = ApiConfig.baseUrl + "weather/grid-minute";
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("unit", unit.getCode());
                signParams(params);
                WeatherHttpClient.getInstance().requestData(user, params, GridMinute.class, new ResultCallback<GridMinute>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (null != listener) {
                            listener.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(List<GridMinute> response) {
                        if (null != listener) {
                            if (null != response && response.size() == 1) {
                                GridMinute gridMinute = response.get(0);
                                if (Code.OK.getCode().equalsIgnoreCase(gridMinute.getStatus())) {
                                    listener.onSuccess(gridMinute);
                                } else {
                                    Code code = Code.toEnum(gridMinute.getStatus());
                                    listener.onError(new RuntimeException(" Return code [" + code.getCode() + "], txt [" + code.getTxt() + "] "));
                                }
                            } else {
                                // Each endpoint has its own empty-data message, so the failing
                                // endpoint can be told from the error text.
                                listener.onError(new RuntimeException(" Grid rain minute data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow against grid-now, yielding a single GridNow.
     */
    public void fetchGridNow(final String location, final Lang lang, final Unit unit, final HeWeather.OnResultWeatherGirdNowBeanListener listener) {
        runCallback(new Callback() {
            @Override
            public void onReady() {
                String user = ApiConfig.baseUrl + "weather/grid-now";
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("unit", unit.getCode());
                signParams(params);
                WeatherHttpClient.getInstance().requestData(user, params, GridNow.class, new ResultCallback<GridNow>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (null != listener) {
                            listener.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(List<GridNow> response) {
                        if (null != listener) {
                            // As with the other grid calls, a size of exactly one is required
                            // before the status is looked at.
                            if (null != response && response.size() == 1) {
                                GridNow gridNow = response.get(0);
                                if (Code.OK.getCode().equalsIgnoreCase(gridNow.getStatus())) {
                                    listener.onSuccess(gridNow);
                                } else {
                                    // A non-OK status gives a RuntimeException naming the code,
                                    // such as " Return code [X], txt [Y] ", with X and Y taken
                                    // from the mapped Code.
                                    Code code = Code.toEnum(gridNow.getStatus());
                                    listener.onError(new RuntimeException(" Return code [" + code.getCode() + "], txt [" + code.getTxt() + "] "));
                                }
                            } else {
                                listener.onError(new RuntimeException(" Grid now data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

}
