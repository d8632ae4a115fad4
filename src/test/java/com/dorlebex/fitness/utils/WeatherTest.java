/*
 * Checks weather against a local BackendServer that serves both the app API and the city search:
 * the Home card for a GPS fix and what it caches, the card falling back to cached weather in
 * Fahrenheit when there is no location, and the forecast sent to an SW02 after a sync. Setup
 * grants location permissions, creates tables, sets the device type to SW02 and prepares the
 * profile. Each test then sets the fix on the shadow of LocationUtils.locationManager, starts
 * NewFragmentAct or calls fetchWeather, and polls or waits for the result.
 */
package com.dorlebex.fitness.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorlebex.fitness.AppStart;
import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.NewFragmentAct;
import com.dorlebex.fitness.service.WatchCommandDispatcher;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;
import com.dorlebex.server.BackendServer;
import com.mediatek.wearable.WearableManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Weather for the phone's location: the Home card, its cache, and the SW02 after a sync. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private final HitFitApplication app = HitFitApplication.getInstance();
    private BackendServer server;
    private ActivityController<NewFragmentAct> controller;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        // One server answers both the API path and /find.
        String host = "http://127.0.0.1:" + server.start(0);
        System.setProperty("hitfit.server.url", host + "/hitfit_v2/index.php/Api/api");
        System.setProperty("hitfit.weather.search.url", host + "/find");
        // Granted before any activity starts, so the location lookup is not refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppStart.createTables();
        DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_SW02);
        AppStart.guideProfile();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The activity is paused, stopped and destroyed in that order; the controller stays
            // null in tests that never open Home.
            controller.pause().stop().destroy();
        }
        WearableManager.getInstance().disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("hitfit.server.url");
        System.clearProperty("hitfit.weather.search.url");
        server.stop();
    }

    private static void fixAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // Sets both the enabled flag and the last known fix on the shadow of
        // LocationUtils.locationManager, so code using that manager sees an enabled GPS at this
        // position.
        shadowOf(LocationUtils.locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(LocationUtils.locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    private NewFragmentAct startHome() {
        // setup() takes the activity through create, start and resume, so the card is shown before
        // the test polls it.
        controller = Robolectric.buildActivity(NewFragmentAct.class).setup();
        return controller.get();
    }

    private static String text(NewFragmentAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void homeCardShowsTheWeatherOfTheNearestCityAndCachesIt() throws Exception {
        // With SETTING_TEM_KEY true the card is expected in Celsius; the cache-only test leaves it
        // unset and expects Fahrenheit.
        PrefsUtils.putBoolean(app, PrefKeys.SETTING_TEM_KEY, true);
        fixAt(51.48, -0.2);
        NewFragmentAct act = startHome();

        // Polls until the backend's city for the fix 51.48, -0.2 appears on the card.
        await(() -> "London".equals(text(act, R.id.home_city)));
        assertEquals("Rain", text(act, R.id.home_weather));
        assertEquals("9°C", text(act, R.id.home_temp));
        Map<String, Object> cached = (Map<String, Object>) PrefsUtils.getObject(app, PrefKeys.WEATHER_DATA_LOCAL_KEY);
        assertEquals("London", cached.get("city"));
        // Each Celsius value is followed by its Fahrenheit value: 7 × 1.8 + 32 = 44.6 and 12 × 1.8
        // + 32 = 53.6.
        assertEquals("7,12,44.6,53.6", cached.get("temp"));
        // The search result's city id must also be kept in the session.
        assertEquals("GB2643743", app.getSession().getCityId());
    }

    @Test
    public void withoutALocationTheCardKeepsTheCachedWeatherInFahrenheit() throws Exception {
        Map<String, Object> local = new HashMap<>();
        local.put("city", "Shanghai");
        local.put("weather", "104");
        // 18 × 1.8 + 32 = 64.4 and 23 × 1.8 + 32 = 73.4, the same layout the first test reads
        // back.
        local.put("temp", "18,23,64.4,73.4");
        local.put("time", DateUtils.formatNow("yyyy-MM-dd"));
        PrefsUtils.putObject(app, PrefKeys.WEATHER_DATA_LOCAL_KEY, local);
        Map<String, Object> remote = new HashMap<>();
        // The remote entry is half an hour old and holds only a city id; the card is still
        // expected to show the local entry's city.
        remote.put("time", System.currentTimeMillis() - 30 * 60 * 1000L);
        remote.put("data", "{\"basic\":{\"cid\":\"CN101020100\"}}");
        PrefsUtils.putObject(app, PrefKeys.WEATHER_DATA_KEY, remote);
        // Clearing both providers' fixes leaves no location at all.
        shadowOf(LocationUtils.locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(LocationUtils.locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        NewFragmentAct act = startHome();

        // Waits a fixed time instead of polling, because the card must keep showing the cached
        // values and there is no change to wait for.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shanghai", text(act, R.id.home_city));
        assertEquals("Overcast", text(act, R.id.home_weather));
        assertEquals("68°F", text(act, R.id.home_temp));
    }

    @Test
    public void theForecastReachesTheSw02AfterASync() throws Exception {
        fixAt(39.95, 116.3);
        WeatherMediator.getInstance().fetchWeather();
        // No Home screen here: the test waits only until the fetched weather is stored under
        // WEATHER_DATA_KEY.
        await(() -> PrefsUtils.getObject(app, PrefKeys.WEATHER_DATA_KEY) != null);

        // The sync runs after the weather is stored, and is expected to send a frame containing
        // daily_forecast with the location Beijing for the fix 39.95, 116.3.
        WatchCommandDispatcher.getInstance().receiveCommand(
                "GET,0,2502,2.0.1,5|70|120,0|3|0|0|0|0|0|0|0|x,2|3|a|b,0,4,0,85,00:11:22:33:44:55,SW02_V2_180601,0", 4);
        WearableManager.getInstance().setRemoteDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        WearableManager.getInstance().connect();
        shadowOf(Looper.getMainLooper()).idle();

        String weatherCmd = null;
        // Scans every broadcast of the test and keeps the last command that contains
        // daily_forecast.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.dorlebex.hitfit.ACTION_BLUETOOTH_SEND_EXCD_CMD".equals(sent.getAction())) {
                String cmd = new String(sent.getByteArrayExtra("EXTRA_DATA"));
                if (cmd.contains("daily_forecast")) weatherCmd = cmd;
            }
        }
        // The forecast must use the same frame header as the other watch commands.
        assertTrue(weatherCmd, weatherCmd.startsWith("KCT_PEDOMETER kct_pedometer 0 0 "));
        assertTrue(weatherCmd.contains("\"location\":\"Beijing\""));
    }
}
