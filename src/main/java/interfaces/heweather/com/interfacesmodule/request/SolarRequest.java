/*
 * Provides two solar lookups through the shared WeatherHttpClient: sunrise and sunset for a
 * location, and the sun's elevation angle for a position, altitude, date, time and time zone. Both
 * build and sign their parameter map inside the runCallback readiness callback and report through
 * HeWeather listeners. The sunrise-sunset call accepts a list of results and keeps those with an
 * OK status, while the elevation call expects exactly one. fetchSolarElevationAngleByLocation
 * obtains the position from LocationHelper before delegating to fetchSolarElevationAngle.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.content.Context;

import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.solar.SolarElevationAngle;
import interfaces.heweather.com.interfacesmodule.bean.solar.SolarSunriseSunset;
import interfaces.heweather.com.interfacesmodule.util.LocationHelper;
import interfaces.heweather.com.interfacesmodule.util.WeatherHttpClient;
import interfaces.heweather.com.interfacesmodule.config.ApiConfig;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <b>日出日落与太阳高度角</b>
 */

public class SolarRequest extends BaseRequest {

    public SolarRequest(Context context) {
        super(context);
    }

    /**
     * location is sent as given together with lang's getCode(); there is no unit parameter here.
     */
    public void fetchSolarSunriseSunset(final String location, final Lang lang, final HeWeather.OnResultSolarSunriseSunsetBeansListener listener){
        runCallback(new Callback() {
            @Override
            public void onReady() {
                String user = ApiConfig.baseUrl + "solar/sunrise-sunset";
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                signParams(params);
                WeatherHttpClient.getInstance().requestData(user, params, SolarSunriseSunset.class, new ResultCallback<SolarSunriseSunset>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (null != listener) {
                            listener.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(List<SolarSunriseSunset> response) {
                        if (null != listener) {
                            // Any non-empty list is accepted here, unlike the single-result
                            // requests; only a null or empty list goes to the error below.
                            if (null != response && response.size() > 0) {
                                // Starts as UNKNOWN_CODE but is overwritten by every non-OK entry,
                                // so when the error branch runs it holds the status of the last
                                // failing entry. With statuses A, B and C, all non-OK, the error
                                // reports C.
                                Code code = Code.UNKNOWN_CODE;
                                List<SolarSunriseSunset> solarSunriseSunsetList = new ArrayList<>();
                                for (int i = 0; i < response.size(); i++) {
                                    if (Code.OK.getCode().equalsIgnoreCase(response.get(i).getStatus())) {
                                        solarSunriseSunsetList.add(response.get(i));
                                    } else {
                                        code = Code.toEnum(response.get(i).getStatus());
                                    }
                                }
                                // Partial success wins: with one OK entry among three, the
                                // listener gets a one-element list and the other statuses are
                                // dropped.
                                if (solarSunriseSunsetList.size() > 0) {
                                    listener.onSuccess(solarSunriseSunsetList);
                                } else {
                                    listener.onError(new Throwable(" Code [ " + code.getCode() + " ], msg [ " + code.getTxt() + " ] "));
                                }
                            } else {
                                listener.onError(new RuntimeException(" Solar elevation angle data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * alt, date, time and tz pass through untouched; only the coordinates come from
     * LocationHelper.
     */
    public void fetchSolarElevationAngleByLocation(final String alt, final String date, final String time, final String tz, final HeWeather.OnResultSolarElevationAngleBeansListener listener){
        LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(double longitude, double latitude) {
                // Each coordinate goes out as its own decimal text via string concatenation,
                // rather than the single comma-joined location string the grid and city searches
                // build.
                fetchSolarElevationAngle(latitude + "", longitude + "", alt, date, time, tz, listener);
            }

            @Override
            public void onError(String message) {
                // A location failure stops here; no elevation request is sent.
                if (null != listener) {
                    listener.onError(new Throwable(message));
                }
            }
        });
    }

    /**
     * All six values are strings sent exactly as given, with no formatting or range checks.
     */
    public void fetchSolarElevationAngle(final String lat, final String lon, final String alt, final String date, final String time, final String tz, final HeWeather.OnResultSolarElevationAngleBeansListener listener){
        runCallback(new Callback() {
            @Override
            public void onReady() {
                String user = ApiConfig.baseUrl + "solar/solar-elevation-angle";
                HashMap<String, String> params = new HashMap<>();
                params.put("lat", lat);
                params.put("lon", lon);
                params.put("alt", alt);
                params.put("date", date);
                params.put("time", time);
                params.put("tz", tz);
                signParams(params);
                WeatherHttpClient.getInstance().requestData(user, params, SolarElevationAngle.class, new ResultCallback<SolarElevationAngle>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (null != listener) {
                            listener.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(List<SolarElevationAngle> response) {
                        if (null != listener) {
                            // Exactly one SolarElevationAngle is required; null, empty and
                            // multi-element lists give the "empty" error.
                            if (null != response && response.size() == 1) {
                                SolarElevationAngle solarElevationAngle = response.get(0);
                                if (Code.OK.getCode().equalsIgnoreCase(solarElevationAngle.getStatus())) {
                                    listener.onSuccess(solarElevationAngle);
                                } else {
                                    // A non-OK status, compared ignoring case, is mapped through
                                    // Code.toEnum into the code and text of the error.
                                    Code code = Code.toEnum(solarElevationAngle.getStatus());
                                    listener.onError(new RuntimeException(" Return code [" + code.getCode() + "], txt [" + code.getTxt() + "] "));
                                }
                            } else {
                                listener.onError(new RuntimeException(" Solar elevation angle data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

}
