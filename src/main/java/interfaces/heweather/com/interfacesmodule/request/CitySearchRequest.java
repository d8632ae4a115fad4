/*
 * Looks up cities on a search endpoint and hands the single result to a HeWeather listener.
 * searchCityByLocation first asks LocationHelper for the device position, turns it into a
 * "latitude,longitude" string and passes it to fetchSearchResults. fetchSearchResults builds the
 * query map, signs it and sends it through the shared WeatherHttpClient. A location failure, a
 * transport error, a bad status or an unexpected result count each ends as a listener onError
 * call, and each is skipped when the listener is null.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.content.Context;

import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.search.Search;
import interfaces.heweather.com.interfacesmodule.util.LocationHelper;
import interfaces.heweather.com.interfacesmodule.util.WeatherHttpClient;
import interfaces.heweather.com.interfacesmodule.view.HeConfig;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.HashMap;
import java.util.List;

/**
 * <b>城市搜索</b>
 */

public class CitySearchRequest extends BaseRequest {

    public CitySearchRequest(Context context) {
        super(context);
    }

    /**
     * The position is formatted by plain double-to-text concatenation, so latitude 39.9 and
     * longitude 116.4 become the location "39.9,116.4". lang, group and number pass through
     * unchanged.
     */
    public void searchCityByLocation(final Lang lang, final String group, final int number, final HeWeather.OnResultSearchBeansListener listener) {
        LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(double latitude, double longitude) {
                fetchSearchResults(latitude + "," + longitude, group, number, lang, listener);
            }

            @Override
            public void onError(String message) {
                // A failed location lookup never reaches the network; its message is wrapped in a
                // Throwable for the listener.
                if (null != listener) {
                    listener.onError(new Throwable(message));
                }
            }
        });
    }

    /**
     * Searches against its own absolute URL (the system property hitfit.weather.search.url, else
     * HeWeather's) rather than ApiConfig.baseUrl. number is sent as its decimal text, so 10
     * becomes "10".
     */
    public void fetchSearchResults(final String location, final String group, final int number, final Lang lang, final HeWeather.OnResultSearchBeansListener listener) {
        runCallback(new Callback() {
            @Override
            public void onReady() {
                String user = System.getProperty("hitfit.weather.search.url", "https://search.heweather.com/find");
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("group", group);
                params.put("number", number + "");
                // signParams takes the key out again when it signs, so it goes out only unsigned.
                params.put("key", HeConfig.getKey());
                signParams(params);
                WeatherHttpClient.getInstance().requestData(user, params, Search.class, new ResultCallback<Search>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (null != listener) {
                            listener.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(List<Search> response) {
                        if (null != listener) {
                            // Exactly one Search is expected. A null list, an empty one, or one
                            // with two or more entries all end in the "empty" error below.
                            if (null != response && response.size() == 1) {
                                if (Code.OK.getCode().equalsIgnoreCase(response.get(0).getStatus())) {
                                    listener.onSuccess(response.get(0));
                                } else {
                                    // Any status other than OK (compared ignoring case) is
                                    // reported with the fixed SDK_UNKNOWN_ERROR code and text, not
                                    // the status the response carried.
                                    listener.onError(new Throwable(" Code [ " + Code.SDK_UNKNOWN_ERROR.getCode() + " ], msg [ " + Code.SDK_UNKNOWN_ERROR.getTxt() + " ] "));
                                }
                            } else {
                                listener.onError(new RuntimeException(" Search data is empty "));
                            }
                        }
                    }
                });
            }
        });
    }

}
