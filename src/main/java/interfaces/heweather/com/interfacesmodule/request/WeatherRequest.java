/*
 * Fetches weather data from five endpoints (weather, weather/forecast, weather/hourly,
 * weather/lifestyle and weather/now) and hands each result to a listener the caller supplies. Each
 * getXByLocation method asks LocationHelper for a position. It turns the converted coordinates
 * into a "lng,lat" string and passes that to the matching loadX method, which can also be called
 * directly with any location string. Each loadX method waits for runCallback to call onReady, then
 * builds and signs a location/lang/unit parameter map. It sends the map through WeatherHttpClient
 * to its endpoint under ApiConfig.baseUrl and keeps only items whose status matches Code.OK before
 * calling the listener. A null listener is allowed, and in that case results and errors are
 * dropped.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.content.Context;

import interfaces.heweather.com.interfacesmodule.config.ApiConfig;
import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.weather.Weather;
import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.Forecast;
import interfaces.heweather.com.interfacesmodule.bean.weather.hourly.Hourly;
import interfaces.heweather.com.interfacesmodule.bean.weather.lifestyle.Lifestyle;
import interfaces.heweather.com.interfacesmodule.bean.weather.now.Now;
import interfaces.heweather.com.interfacesmodule.util.LocationHelper;
import interfaces.heweather.com.interfacesmodule.util.LocationHelper.LocationCallback;
import interfaces.heweather.com.interfacesmodule.util.WeatherHttpClient;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on the inherited context field and on runCallback and signParams from BaseRequest. The
 * context is also what LocationHelper uses for the system service lookup and its permission
 * checks.
 */
public class WeatherRequest extends BaseRequest {

    public WeatherRequest(Context context) {
        super(context);
    }

    /**
     * Nothing is returned. The listener later receives either the result of loadWeatherData or the
     * location error. If the app holds neither location permission, LocationHelper returns without
     * calling back, so this listener is never called.
     */
    public void getWeatherDataByLocation(final Lang lang,
                                         final Unit unit,
                                         final HeWeather.OnResultWeatherDataListBeansListener listener) {
        LocationHelper.requestLocation(context,
                new LocationCallback() {
                    @Override
                    public void onLocation(double lng, double lat) {
                        // The coordinates have already been shifted by CoordinateConverter. They
                        // are joined with Java's default double formatting, longitude first, so
                        // lng 116.4 and lat 39.9 give "116.4,39.9".
                        loadWeatherData(lng + "," + lat, lang, unit, listener);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // The location error text is wrapped in a plain Throwable so that it
                        // reaches the same onError used for network and status failures.
                        if (null != listener) {
                            listener.onError(new Throwable(errorMsg));
                        }
                    }
                });
    }

    /**
     * Same flow as getWeatherDataByLocation, except that a successful fix goes to
     * loadWeatherForecast.
     */
    public void getWeatherForecastByLocation(final Lang lang,
                                             final Unit unit,
                                             final HeWeather.OnResultWeatherForecastBeanListener listener) {
        LocationHelper.requestLocation(context, new LocationCallback() {
            @Override
            public void onLocation(double lng, double lat) {
                loadWeatherForecast(lng + "," + lat, lang, unit, listener);
            }

            @Override
            public void onError(String errorMsg) {
                if (null != listener) {
                    listener.onError(new Throwable(errorMsg));
                }
            }
        });
    }

    /**
     * Same flow as getWeatherDataByLocation, except that a successful fix goes to
     * loadWeatherHourly.
     */
    public void getWeatherHourlyByLocation(final Lang lang,
                                           final Unit unit,
                                           final HeWeather.OnResultWeatherHourlyBeanListener listener) {
        LocationHelper.requestLocation(context, new LocationCallback() {
            @Override
            public void onLocation(double lng, double lat) {
                loadWeatherHourly(lng + "," + lat, lang, unit, listener);
            }

            @Override
            public void onError(String errorMsg) {
                if (null != listener) {
                    listener.onError(new Throwable(errorMsg));
                }
            }
        });
    }

    /**
     * Same flow as getWeatherDataByLocation, except that a successful fix goes to
     * loadWeatherLifestyle.
     */
    public void getWeatherLifestyleByLocation(final Lang lang,
                                              final Unit unit,
                                              final HeWeather.OnResultWeatherLifeStyleBeanListener listener) {
        LocationHelper.requestLocation(context, new LocationCallback() {
            @Override
            public void onLocation(double lng, double lat) {
                loadWeatherLifestyle(lng + "," + lat, lang, unit, listener);
            }

            @Override
            public void onError(String errorMsg) {
                if (null != listener) {
                    listener.onError(new Throwable(errorMsg));
                }
            }
        });
    }

    /**
     * Same flow as getWeatherDataByLocation, except that a successful fix goes to loadWeatherNow.
     */
    public void getWeatherNowByLocation(final Lang lang,
                                        final Unit unit,
                                        final HeWeather.OnResultWeatherNowBeanListener listener) {
        LocationHelper.requestLocation(context, new LocationCallback() {
            @Override
            public void onLocation(double lng, double lat) {
                loadWeatherNow(lng + "," + lat, lang, unit, listener);
            }

            @Override
            public void onError(String errorMsg) {
                if (null != listener) {
                    listener.onError(new Throwable(errorMsg));
                }
            }
        });
    }

    /**
     * Accepts any location string the endpoint understands, such as the "lng,lat" form built
     * above. The request starts only once runCallback invokes onReady. The listener is called
     * later, through WeatherHttpClient's dispatcher, and never from this method directly.
     */
    public void loadWeatherData(final String location,
                                final Lang lang,
                                final Unit unit,
                                final HeWeather.OnResultWeatherDataListBeansListener listener) {

        runCallback(new Callback() {
            @Override
            public void onReady() {
                // A fresh map is built per call. lang and unit must be non-null, because getCode()
                // is called on each and a null throws NullPointerException here.
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("unit", unit.getCode());

                // Called only after all three entries are in the map, so it sees the complete
                // parameter set before the request is built.
                signParams(params);

                // The path is appended directly to ApiConfig.baseUrl with no separator added.
                // WeatherHttpClient parses each element of the response's "HeWeather6" array into
                // a Weather object.
                WeatherHttpClient.getInstance().requestData(ApiConfig.baseUrl + "weather", params, Weather.class, new ResultCallback<Weather>() {
                    @Override
                    public void onError(Throwable e) {
                        // Transport, JSON parse and request-building errors from WeatherHttpClient
                        // are forwarded unchanged.
                        if (null != listener) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<Weather> resultBeanList) {
                        if (null != listener) {
                            // A null or empty list is reported as an error rather than as an empty
                            // success. WeatherHttpClient produces an empty list when the
                            // "HeWeather6" array has no elements.
                            if (null != resultBeanList && resultBeanList.size() > 0) {
                                List<Weather> hmList = new ArrayList<>();
                                // Starts as UNKNOWN_CODE and is overwritten by every non-OK item,
                                // so it ends up holding the status of the last failing item. It is
                                // reported only when no item passes.
                                Code code = Code.UNKNOWN_CODE;
                                for (int i = 0; i < resultBeanList.size(); i++) {
                                    // Statuses are compared with Code.OK's code ignoring case. A
                                    // null status simply fails the check, because equalsIgnoreCase
                                    // is called on the constant's string.
                                    if (Code.OK.getCode().equalsIgnoreCase(resultBeanList.get(i).getStatus())) {
                                        hmList.add(resultBeanList.get(i));
                                    } else {
                                        code = Code.toEnum(resultBeanList.get(i).getStatus());
                                    }
                                }
                                // Partial success wins. With statuses [OK, A, B] the listener gets
                                // a one-item list and A and B are discarded. With [A, B] it gets
                                // onError built from B.
                                if (hmList.size() > 0) {
                                    listener.onSuccess(hmList);
                                } else {
                                    // The message carries the code and text that Code.toEnum
                                    // resolved for the last failing status.
                                    listener.onError(new Throwable(" Code [ " + code.getCode() + " ], msg [ " + code.getTxt() + " ] "));
                                }
                            } else {
                                listener.onError(new RuntimeException(" Weather data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same request, signing and status filtering as loadWeatherData. It uses the weather/forecast
     * endpoint and Forecast items.
     */
    public void loadWeatherForecast(final String location,
                                    final Lang lang,
                                    final Unit unit,
                                    final HeWeather.OnResultWeatherForecastBeanListener listener) {
        runCallback(new Callback() {
            @Override
            public void onReady() {
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("unit", unit.getCode());

                signParams(params);

                WeatherHttpClient.getInstance().requestData(ApiConfig.baseUrl + "weather/forecast", params, Forecast.class, new ResultCallback<Forecast>() {
                    @Override
                    public void onError(Throwable e) {
                        if (null != listener) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<Forecast> resultBeanList) {
                        if (null != listener) {
                            if (null != resultBeanList && resultBeanList.size() > 0) {
                                List<Forecast> hmList = new ArrayList<>();
                                // As in loadWeatherData, only the last non-OK status survives the
                                // loop.
                                Code code = Code.UNKNOWN_CODE;
                                for (int i = 0; i < resultBeanList.size(); i++) {
                                    if (Code.OK.getCode().equalsIgnoreCase(resultBeanList.get(i).getStatus())) {
                                        hmList.add(resultBeanList.get(i));
                                    } else {
                                        code = Code.toEnum(resultBeanList.get(i).getStatus());
                                    }
                                }
                                if (hmList.size() > 0) {
                                    listener.onSuccess(hmList);
                                } else {
                                    listener.onError(new Throwable(" Code [ " + code.getCode() + " ], msg [ " + code.getTxt() + " ] "));
                                }
                            } else {
                                // Reached when WeatherHttpClient delivered a null or empty list.
                                listener.onError(new RuntimeException(" Forecast data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same request, signing and status filtering as loadWeatherData. It uses the weather/hourly
     * endpoint and Hourly items.
     */
    public void loadWeatherHourly(final String location,
                                  final Lang lang,
                                  final Unit unit,
                                  final HeWeather.OnResultWeatherHourlyBeanListener listener) {
        runCallback(new Callback() {
            @Override
            public void onReady() {
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("unit", unit.getCode());

                signParams(params);

                WeatherHttpClient.getInstance().requestData(ApiConfig.baseUrl + "weather/hourly", params, Hourly.class, new ResultCallback<Hourly>() {
                    @Override
                    public void onError(Throwable e) {
                        if (null != listener) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<Hourly> resultBeanList) {
                        if (null != listener) {
                            if (null != resultBeanList && resultBeanList.size() > 0) {
                                List<Hourly> hmList = new ArrayList<>();
                                Code code = Code.UNKNOWN_CODE;
                                for (int i = 0; i < resultBeanList.size(); i++) {
                                    if (Code.OK.getCode().equalsIgnoreCase(resultBeanList.get(i).getStatus())) {
                                        hmList.add(resultBeanList.get(i));
                                    } else {
                                        code = Code.toEnum(resultBeanList.get(i).getStatus());
                                    }
                                }
                                // Any single OK item is enough for onSuccess, and the failing
                                // items are dropped without notice.
                                if (hmList.size() > 0) {
                                    listener.onSuccess(hmList);
                                } else {
                                    listener.onError(new Throwable(" Code [ " + code.getCode() + " ], msg [ " + code.getTxt() + " ] "));
                                }
                            } else {
                                listener.onError(new RuntimeException(" Hourly data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same request, signing and status filtering as loadWeatherData. It uses the weather/lifestyle
     * endpoint and Lifestyle items.
     */
    public void loadWeatherLifestyle(final String location,
                                     final Lang lang,
                                     final Unit unit,
                                     final HeWeather.OnResultWeatherLifeStyleBeanListener listener) {
        runCallback(new Callback() {
            @Override
            public void onReady() {
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("unit", unit.getCode());

                signParams(params);

                WeatherHttpClient.getInstance().requestData(ApiConfig.baseUrl + "weather/lifestyle", params, Lifestyle.class, new ResultCallback<Lifestyle>() {
                    @Override
                    public void onError(Throwable e) {
                        if (null != listener) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<Lifestyle> resultBeanList) {
                        if (null != listener) {
                            if (null != resultBeanList && resultBeanList.size() > 0) {
                                List<Lifestyle> hmList = new ArrayList<>();
                                Code code = Code.UNKNOWN_CODE;
                                for (int i = 0; i < resultBeanList.size(); i++) {
                                    if (Code.OK.getCode().equalsIgnoreCase(resultBeanList.get(i).getStatus())) {
                                        hmList.add(resultBeanList.get(i));
                                    } else {
                                        code = Code.toEnum(resultBeanList.get(i).getStatus());
                                    }
                                }
                                if (hmList.size() > 0) {
                                    listener.onSuccess(hmList);
                                } else {
                                    // All items failed, so the error names the status of the last
                                    // one in response order.
                                    listener.onError(new Throwable(" Code [ " + code.getCode() + " ], msg [ " + code.getTxt() + " ] "));
                                }
                            } else {
                                listener.onError(new RuntimeException(" Lifestyle data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same request, signing and status filtering as loadWeatherData. It uses the weather/now
     * endpoint and Now items.
     */
    public void loadWeatherNow(final String location,
                               final Lang lang,
                               final Unit unit,
                               final HeWeather.OnResultWeatherNowBeanListener listener) {
        runCallback(new Callback() {
            @Override
            public void onReady() {
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("unit", unit.getCode());

                signParams(params);

                WeatherHttpClient.getInstance().requestData(ApiConfig.baseUrl + "weather/now", params, Now.class, new ResultCallback<Now>() {
                    @Override
                    public void onError(Throwable e) {
                        if (null != listener) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<Now> resultBeanList) {
                        if (null != listener) {
                            if (null != resultBeanList && resultBeanList.size() > 0) {
                                List<Now> hmList = new ArrayList<>();
                                Code code = Code.UNKNOWN_CODE;
                                for (int i = 0; i < resultBeanList.size(); i++) {
                                    if (Code.OK.getCode().equalsIgnoreCase(resultBeanList.get(i).getStatus())) {
                                        hmList.add(resultBeanList.get(i));
                                    } else {
                                        code = Code.toEnum(resultBeanList.get(i).getStatus());
                                    }
                                }
                                if (hmList.size() > 0) {
                                    listener.onSuccess(hmList);
                                } else {
                                    listener.onError(new Throwable(" Code [ " + code.getCode() + " ], msg [ " + code.getTxt() + " ] "));
                                }
                            } else {
                                // The listener gets this RuntimeException when the "HeWeather6"
                                // array was empty.
                                listener.onError(new RuntimeException(" Now data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }
}
