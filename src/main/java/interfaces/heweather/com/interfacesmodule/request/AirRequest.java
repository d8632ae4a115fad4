/*
 * Fetches air-quality data from four endpoints under ApiConfig.baseUrl (air, air/forecast,
 * air/hourly and air/now), either for a given location string or for the device's current
 * position. Each AtCurrentLocation method asks LocationHelper for coordinates, joins them as
 * "longitude,latitude" and passes them to its location-based counterpart. Each location-based
 * method fills location, lang and unit, lets BaseRequest.signParams add credentials and a
 * signature, and sends the map through WeatherHttpClient. Its result callback keeps only models
 * whose status matches Code.OK, then gives the listener either that list or an error built from a
 * failing status.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.content.Context;

import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.air.Air;
import interfaces.heweather.com.interfacesmodule.bean.air.forecast.AirForecast;
import interfaces.heweather.com.interfacesmodule.bean.air.hourly.AirHourly;
import interfaces.heweather.com.interfacesmodule.bean.air.now.AirNow;
import interfaces.heweather.com.interfacesmodule.config.ApiConfig;
import interfaces.heweather.com.interfacesmodule.util.LocationHelper;
import interfaces.heweather.com.interfacesmodule.util.WeatherHttpClient;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 空气质量
 */
public class AirRequest extends BaseRequest {

    /**
     * The context is kept in BaseRequest; in this class only the current-location methods use it,
     * to ask LocationHelper for a position.
     */
    public AirRequest(Context context) {
        super(context);
    }

    /**
     * 当前位置获取空气质量信息
     *
     * @param lang     多语言
     * @param unit     单位
     * @param listener 回调
     */
    public void getAirAtCurrentLocation(final Lang lang, final Unit unit,
                                        final HeWeather.OnResultAirBeanListener listener) {
        // No request is built until LocationHelper calls back. onLocation continues into getAir,
        // while onError ends the call with no network request.
        LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(double longitude, double latitude) {
                // Longitude comes first: longitude 116.4 and latitude 39.9 give "116.4,39.9", the
                // same string a caller could pass to getAir directly.
                String location = longitude + "," + latitude;
                getAir(location, lang, unit, listener);
            }

            @Override
            public void onError(String msg) {
                // Unlike the result callbacks, this path calls the listener without a null check,
                // so every current-location method needs a non-null listener.
                listener.onError(new Throwable(msg));
            }
        });
    }

    /**
     * 当前位置获取空气质量预报
     *
     * @param lang     多语言
     * @param unit     单位
     * @param listener 回调
     */
    public void getAirForecastAtCurrentLocation(final Lang lang, final Unit unit,
                                                final HeWeather.OnResultAirForecastBeansListener listener) {
        // Same location flow as getAirAtCurrentLocation, ending in getAirForecast; a location
        // failure is wrapped in a Throwable carrying only the message.
        LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(double longitude, double latitude) {
                String location = longitude + "," + latitude;
                getAirForecast(location, lang, unit, listener);
            }

            @Override
            public void onError(String msg) {
                listener.onError(new Throwable(msg));
            }
        });
    }

    /**
     * 当前位置获取逐小时空气质量预报
     *
     * @param lang     多语言
     * @param unit     单位
     * @param listener 回调
     */
    public void getAirHourlyAtCurrentLocation(final Lang lang, final Unit unit,
                                              final HeWeather.OnResultAirHourlyBeansListener listener) {
        // Same location flow, ending in getAirHourly.
        LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(double longitude, double latitude) {
                String location = longitude + "," + latitude;
                getAirHourly(location, lang, unit, listener);
            }

            @Override
            public void onError(String msg) {
                listener.onError(new Throwable(msg));
            }
        });
    }

    /**
     * 当前位置获取实况空气质量信息
     *
     * @param lang     多语言
     * @param unit     单位
     * @param listener 回调
     */
    public void getAirNowAtCurrentLocation(final Lang lang, final Unit unit,
                                           final HeWeather.OnResultAirNowBeansListener listener) {
        // Same location flow, ending in getAirNow; only the listener type and the target method
        // differ between the four.
        LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(double longitude, double latitude) {
                String location = longitude + "," + latitude;
                getAirNow(location, lang, unit, listener);
            }

            @Override
            public void onError(String msg) {
                listener.onError(new Throwable(msg));
            }
        });
    }

    /**
     * 获取空气质量信息
     *
     * @param location 所查询的地区
     * @param lang     多语言
     * @param unit     数据单位
     * @param listener 回调
     */
    public void getAir(final String location, final Lang lang, final Unit unit,
                       final HeWeather.OnResultAirBeanListener listener) {
        // runCallback invokes onReady at once on the calling thread, so the map is built and
        // signed before this method returns.
        runCallback(new BaseRequest.Callback() {
            @Override
            public void onReady() {
                // A fresh map for each call, since signParams changes it by adding username, t and
                // sign.
                final HashMap<String, String> map = new HashMap<>();
                // Sent as the location query value; the current-location methods fill it with
                // "longitude,latitude".
                map.put("location", location);
                // lang and unit are dereferenced here, so both must be non-null; location is put
                // as given, even if null.
                map.put("lang", lang.getCode());
                map.put("unit", unit.getCode());

                // Must follow every put, because signParams hands the whole map to SignUtil.sign.
                // When HeConfig has no key or no user id, the map is left unchanged and the
                // request goes out unsigned.
                signParams(map);

                // The client comes from getInstance on each call rather than being held in a
                // field.
                final WeatherHttpClient httpClient = WeatherHttpClient.getInstance();
                // The URL is read from the static ApiConfig.baseUrl when the request is made, so a
                // changed base URL applies to the next request.
                httpClient.requestData(ApiConfig.baseUrl +
                        "air", map, Air.class, new ResultCallback<Air>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors from the client pass through unchanged; with a null listener they
                        // are dropped, and so are the successes below.
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<Air> models) {
                        // Stays UNKNOWN_CODE unless some model fails; with several failures the
                        // loop overwrites it, so the last failing status is the one reported.
                        Code code = Code.UNKNOWN_CODE;
                        if (listener != null) {
                            // A null or empty model list is reported as an empty-data error rather
                            // than a status error.
                            if (models != null && models.size() > 0) {
                                // Built only from passing models, so it can be shorter than
                                // models; it keeps the response order.
                                final List list = new ArrayList<>();
                                for (int i = 0; i < models.size(); i++) {
                                    // Case-insensitive match against the OK code; a model whose
                                    // status is null fails this test and takes the else branch.
                                    if (Code.OK.getCode().equalsIgnoreCase(models.get(i).getStatus())) {
                                        list.add(models.get(i));
                                    } else {
                                        // This failing status shows up in the message only if no
                                        // model passes.
                                        code = Code.toEnum(models.get(i).getStatus());
                                    }
                                }
                                // Partial success wins: for models with statuses [OK, failing],
                                // the listener gets a one-element list and the failing code is
                                // discarded.
                                if (list.size() > 0) {
                                    listener.onSuccess(list);
                                } else {
                                    // Reached only when the list had models but none passed, so
                                    // code holds the last failing status.
                                    listener.onError(new Throwable(" Code [ " + code.getCode() + " ], msg [ " + code.getTxt() + " ] "));
                                }
                            } else {
                                listener.onError(new RuntimeException(" Air hourly data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取空气质量预报
     *
     * @param location 所查询的地区
     * @param lang     多语言
     * @param unit     数据单位
     * @param listener 回调
     */
    public void getAirForecast(final String location, final Lang lang, final Unit unit,
                               final HeWeather.OnResultAirForecastBeansListener listener) {
        // Same build, sign and filter steps as getAir, against air/forecast with AirForecast
        // models.
        runCallback(new BaseRequest.Callback() {
            @Override
            public void onReady() {
                final HashMap<String, String> map = new HashMap<>();
                map.put("location", location);
                map.put("lang", lang.getCode());
                map.put("unit", unit.getCode());

                signParams(map);

                final WeatherHttpClient httpClient = WeatherHttpClient.getInstance();
                httpClient.requestData(ApiConfig.baseUrl +
                                "air/forecast", map,
                        AirForecast.class, new ResultCallback<AirForecast>() {
                            @Override
                            public void onError(Throwable e) {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }

                            @Override
                            public void onSuccess(List<AirForecast> models) {
                                // Filtering matches getAir: OK models are collected, and the last
                                // failing status is kept for the all-failed error.
                                Code code = Code.UNKNOWN_CODE;
                                if (listener != null) {
                                    if (models != null && models.size() > 0) {
                                        final List list = new ArrayList<>();
                                        for (int i = 0; i < models.size(); i++) {
                                            if (Code.OK.getCode().equalsIgnoreCase(models.get(i).getStatus())) {
                                                list.add(models.get(i));
                                            } else {
                                                code = Code.toEnum(models.get(i).getStatus());
                                            }
                                        }
                                        if (list.size() > 0) {
                                            listener.onSuccess(list);
                                        } else {
                                            listener.onError(new Throwable(" Code [ " + code.getCode() + " ], msg [ " + code.getTxt() + " ] "));
                                        }
                                    } else {
                                        listener.onError(new RuntimeException(" Air forecast data is empty "));
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * 获取逐小时空气质量预报
     *
     * @param location 所查询的地区
     * @param lang     多语言
     * @param unit     数据单位
     * @param listener 回调
     */
    public void getAirHourly(final String location, final Lang lang, final Unit unit,
                             final HeWeather.OnResultAirHourlyBeansListener listener) {
        // Same steps as getAir, against air/hourly with AirHourly models.
        runCallback(new BaseRequest.Callback() {
            @Override
            public void onReady() {
                final HashMap<String, String> map = new HashMap<>();
                map.put("location", location);
                map.put("lang", lang.getCode());
                map.put("unit", unit.getCode());

                signParams(map);

                final WeatherHttpClient httpClient = WeatherHttpClient.getInstance();
                httpClient.requestData(ApiConfig.baseUrl +
                                "air/hourly", map,
                        AirHourly.class, new ResultCallback<AirHourly>() {
                            @Override
                            public void onError(Throwable e) {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }

                            @Override
                            public void onSuccess(List<AirHourly> models) {
                                Code code = Code.UNKNOWN_CODE;
                                if (listener != null) {
                                    if (models != null && models.size() > 0) {
                                        final List list = new ArrayList<>();
                                        for (int i = 0; i < models.size(); i++) {
                                            if (Code.OK.getCode().equalsIgnoreCase(models.get(i).getStatus())) {
                                                list.add(models.get(i));
                                            } else {
                                                code = Code.toEnum(models.get(i).getStatus());
                                            }
                                        }
                                        // As in getAir, any OK model means success; the error
                                        // below appears only when every model failed.
                                        if (list.size() > 0) {
                                            listener.onSuccess(list);
                                        } else {
                                            listener.onError(new Throwable(" Code [ " + code.getCode() + " ], msg [ " + code.getTxt() + " ] "));
                                        }
                                    } else {
                                        listener.onError(new RuntimeException(" Air hourly data is empty "));
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * 获取实况空气质量信息
     *
     * @param location 所查询的地区
     * @param lang     多语言
     * @param unit     数据单位
     * @param listener 回调
     */
    public void getAirNow(final String location, final Lang lang, final Unit unit,
                          final HeWeather.OnResultAirNowBeansListener listener) {
        // Same steps as getAir, against air/now with AirNow models.
        runCallback(new BaseRequest.Callback() {
            @Override
            public void onReady() {
                final HashMap<String, String> map = new HashMap<>();
                map.put("location", location);
                map.put("lang", lang.getCode());
                map.put("unit", unit.getCode());

                signParams(map);

                final WeatherHttpClient httpClient = WeatherHttpClient.getInstance();
                httpClient.requestData(ApiConfig.baseUrl +
                                "air/now", map,
                        AirNow.class, new ResultCallback<AirNow>() {
                            @Override
                            public void onError(Throwable e) {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }

                            @Override
                            public void onSuccess(List<AirNow> models) {
                                Code code = Code.UNKNOWN_CODE;
                                if (listener != null) {
                                    if (models != null && models.size() > 0) {
                                        final List list = new ArrayList<>();
                                        for (int i = 0; i < models.size(); i++) {
                                            if (Code.OK.getCode().equalsIgnoreCase(models.get(i).getStatus())) {
                                                list.add(models.get(i));
                                            } else {
                                                code = Code.toEnum(models.get(i).getStatus());
                                            }
                                        }
                                        // A partial result is passed on without any sign that some
                                        // models failed.
                                        if (list.size() > 0) {
                                            listener.onSuccess(list);
                                        } else {
                                            listener.onError(new Throwable(" Code [ " + code.getCode() + " ], msg [ " + code.getTxt() + " ] "));
                                        }
                                    } else {
                                        // Null or empty model lists end here; in every branch a
                                        // non-null listener gets exactly one callback per request.
                                        listener.onError(new RuntimeException(" Air now data is empty "));
                                    }

                                }
                            }
                        });
            }
        });
    }

}
