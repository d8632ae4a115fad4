/*
 * Fetches weather alarms from ApiConfig.baseUrl: alarm for one location and alarm/all for every
 * alarm. A current-location variant resolves coordinates through LocationHelper and then calls
 * getAlarm. Both requests sign their parameter map through BaseRequest.signParams and send it with
 * WeatherHttpClient. getAlarm filters its models by Code.OK status like the air requests, while
 * getAlarmAll expects a single model and hands that one object to the listener.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.content.Context;

import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.alarm.Alarm;
import interfaces.heweather.com.interfacesmodule.bean.alarm.AlarmAll;
import interfaces.heweather.com.interfacesmodule.config.ApiConfig;
import interfaces.heweather.com.interfacesmodule.util.LocationHelper;
import interfaces.heweather.com.interfacesmodule.util.WeatherHttpClient;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 天气预警
 */
public class AlarmRequest extends BaseRequest {

    /**
     * The context is used only for LocationHelper in getAlarmAtCurrentLocation.
     */
    public AlarmRequest(Context context) {
        super(context);
    }

    /**
     * 当前位置获取预警信息
     *
     * @param lang     多语言
     * @param unit     单位
     * @param listener 回调
     */
    public void getAlarmAtCurrentLocation(final Lang lang, final Unit unit,
                                          final HeWeather.OnResultAlarmBeansListener listener) {
        // Coordinates are joined as "longitude,latitude" and passed to getAlarm. A location
        // failure reaches the listener with no null check, so the listener must be non-null.
        LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(double longitude, double latitude) {
                String location = longitude + "," + latitude;
                getAlarm(location, lang, unit, listener);
            }

            @Override
            public void onError(String msg) {
                listener.onError(new Throwable(msg));
            }
        });
    }

    /**
     * 获取所有预警信息
     *
     * @param listener 回调
     */
    public void getAlarmAll(final HeWeather.OnResultAlarmAllBeansListener listener) {
        runCallback(new BaseRequest.Callback() {
            @Override
            public void onReady() {
                // No location, lang or unit: the map holds only what signParams adds, and it stays
                // empty when HeConfig lacks a key or a user id.
                final HashMap<String, String> map = new HashMap<>();

                signParams(map);

                // Fetched through getInstance on each call, as in getAlarm.
                final WeatherHttpClient httpClient = WeatherHttpClient.getInstance();
                httpClient.requestData(ApiConfig.baseUrl +
                        "alarm/all", map, AlarmAll.class, new ResultCallback<AlarmAll>() {
                    @Override
                    public void onError(Throwable e) {
                        // Client errors pass through; nothing is reported when listener is null.
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<AlarmAll> models) {
                        if (listener != null) {
                            // Exactly one model is required; zero models, two or more, or a null
                            // list all give the same empty-data error.
                            if (models != null && 1 == models.size()) {
                                final AlarmAll model = models.get(0);
                                // The status match ignores case, and the single model itself, not
                                // a list, goes to onSuccess.
                                if (Code.OK.getCode().equalsIgnoreCase(model.getStatus())) {
                                    listener.onSuccess(model);
                                } else {
                                    final Code code = Code.toEnum(model.getStatus());
                                    // A RuntimeException whose message format differs from the
                                    // Throwable used in getAlarm's all-failed branch.
                                    listener.onError(new RuntimeException(" Return code [" + code.getCode() + "], txt [" + code.getTxt() + "] "));
                                }
                            } else {
                                listener.onError(new RuntimeException(" Alarm all data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取预警信息
     *
     * @param location 所查询的地区
     * @param lang     多语言
     * @param unit     数据单位
     * @param listener 回调
     */
    public void getAlarm(final String location, final Lang lang, final Unit unit,
                         final HeWeather.OnResultAlarmBeansListener listener) {
        // Same parameter, sign and send steps as the air requests, against the alarm path with
        // Alarm models.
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
                        "alarm", map, Alarm.class, new ResultCallback<Alarm>() {
                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<Alarm> models) {
                        // Holds the last failing status, or UNKNOWN_CODE when none failed; it is
                        // read only if no model passes.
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
                                // Any passing model gives success with only the passing models;
                                // failures among them are not reported.
                                if (list.size() > 0) {
                                    listener.onSuccess(list);
                                } else {
                                    listener.onError(new Throwable(" Code [ " + code.getCode() + " ], msg [ " + code.getTxt() + " ] "));
                                }
                            } else {
                                // Null or empty lists land here, apart from status failures.
                                listener.onError(new RuntimeException(" Alarm data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

}
