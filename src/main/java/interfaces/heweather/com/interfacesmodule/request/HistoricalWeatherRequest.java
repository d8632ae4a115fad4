/*
 * Fetches historical weather for a date through the shared WeatherHttpClient. Inside the
 * runCallback readiness callback it builds a lang and date map, signs it, requests the
 * weather/historical path and hands the single Historical result to the listener.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.content.Context;

import interfaces.heweather.com.interfacesmodule.bean.historical.Historical;
import interfaces.heweather.com.interfacesmodule.util.WeatherHttpClient;
import interfaces.heweather.com.interfacesmodule.config.ApiConfig;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.HashMap;
import java.util.List;

/**
 * <b> 历史数据 </b>
 */

public class HistoricalWeatherRequest extends BaseRequest {

    public HistoricalWeatherRequest(Context context) {
        super(context);
    }

    /**
     * lang and date are raw strings sent exactly as given; no location parameter is added to this
     * request.
     */
    public void fetchHistoricalWeather(final String lang, final String date, final HeWeather.OnResultWeatherHistoricalBeanListener listener) {
        runCallback(new Callback() {
            @Override
            public void onReady() {
                String user = ApiConfig.baseUrl + "weather/historical";
                HashMap<String, String> params = new HashMap<>();
                params.put("lang", lang);
                params.put("date", date);
                signParams(params);
                WeatherHttpClient.getInstance().requestData(user, params, Historical.class, new ResultCallback<Historical>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (null != listener) {
                            listener.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(List<Historical> response) {
                        if (null != listener) {
                            // Any list size other than one, including null, ends in the "empty"
                            // error.
                            if (null != response && response.size() == 1) {
                                // Unlike the grid, scenic and solar requests, the element is
                                // passed on without checking its status, so a non-OK response
                                // still arrives through onSuccess.
                                listener.onSuccess(response.get(0));
                            } else {
                                listener.onError(new RuntimeException(" Historical data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

}
