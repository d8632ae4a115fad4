package com.dorlebex.fitness.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlebex.fitness.model.WeatherResponse;
import com.dorlebex.server.BackendServer;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.search.Search;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather requests, answered by the backend stand-in on localhost. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestUtilTest {
    private BackendServer server;
    private final List<Object> results = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            results.add(msg.arg1 == 0 ? msg.obj : "failed " + msg.what);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        String host = "http://127.0.0.1:" + server.start(0);
        System.setProperty("hitfit.server.url", host + "/hitfit_v2/index.php/Api/api");
        System.setProperty("hitfit.weather.search.url", host + "/find");
    }

    @After
    public void tearDown() {
        System.clearProperty("hitfit.server.url");
        System.clearProperty("hitfit.weather.search.url");
        server.stop();
    }

    private Object await() throws Exception {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.remove(0);
    }

    @Test
    public void findsTheNearestCityAndItsForecast() throws Exception {
        HeWeather.getSearch(HitFitApplication.getInstance(), "-0.5,51.2", "world", 1, Lang.ENGLISH, new HeWeather.OnResultSearchBeansListener() {
            public void onError(Throwable e) {
                results.add(e);
            }

            public void onSuccess(Search search) {
                results.add(search.getBasic().get(0).getCid());
            }
        });
        String cid = (String) await();
        assertEquals("GB2643743", cid);

        ServerRequestUtil.getInstance().requestWithRetryEu("hitfit_weather_unauth", "{\"City\":\"" + cid + "\"}", null, 65542, handler);
        WeatherResponse weather = new WeatherResponse(new JSONObject((String) await()));
        assertEquals("London", weather.getLocation());
        assertEquals("305", weather.getTodayForecast().getWeatherCode());
        assertEquals("12", weather.getTodayForecast().getHighTemp());
    }
}
