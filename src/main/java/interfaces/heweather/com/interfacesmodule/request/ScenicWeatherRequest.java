/*
 * Fetches weather for a scenic spot from the API base URL's scenic path. Inside the runCallback
 * readiness callback it builds location, lang and unit parameters, signs them and sends them
 * through the shared WeatherHttpClient. It passes on the single ScenicWeather whose status is OK;
 * other outcomes go to the listener's onError.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.content.Context;

import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.weather.ScenicWeather;
import interfaces.heweather.com.interfacesmodule.util.WeatherHttpClient;
import interfaces.heweather.com.interfacesmodule.config.ApiConfig;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.HashMap;
import java.util.List;

/**
 * <b>景点天气</b>
 */

public class ScenicWeatherRequest extends BaseRequest {

    public ScenicWeatherRequest(Context context) {
        super(context);
    }

    /**
     * location is sent as given; lang and unit contribute their getCode() values.
     */
    public void fetchScenicWeather(final String location, final Lang lang, final Unit unit, final HeWeather.OnResultScenicBeansListener listener) {
        runCallback(new Callback() {
            @Override
            public void onReady() {
                String user = ApiConfig.baseUrl + "scenic";
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("unit", unit.getCode());
                signParams(params);
                WeatherHttpClient.getInstance().requestData(user, params, ScenicWeather.class, new ResultCallback<ScenicWeather>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Request failures from WeatherHttpClient reach the listener unchanged,
                        // and are dropped when no listener was given.
                        if (null != listener) {
                            listener.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(List<ScenicWeather> response) {
                        if (null != listener) {
                            // A null list, an empty one, or one with several entries are all
                            // reported as "Scenic data is empty".
                            if (null != response && response.size() == 1) {
                                ScenicWeather scenicWeather = response.get(0);
                                // The status match ignores case. A different status is mapped with
                                // Code.toEnum, so the error text names that code and its
                                // description.
                                if (Code.OK.getCode().equalsIgnoreCase(scenicWeather.getStatus())) {
                                    listener.onSuccess(scenicWeather);
                                } else {
                                    Code code = Code.toEnum(scenicWeather.getStatus());
                                    listener.onError(new RuntimeException(" Return code [" + code.getCode() + "], txt [" + code.getTxt() + "] "));
                                }
                            } else {
                                listener.onError(new RuntimeException(" Scenic data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

}
