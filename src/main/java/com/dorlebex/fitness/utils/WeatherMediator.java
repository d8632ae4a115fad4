/*
 * Finds the city for the device's location with a HeWeather search and stores its id in the
 * session. It then asks the server for weather only when the cached reply is over an hour old or
 * the city has changed. Server replies arrive on resultHandler, which runs on the main thread; it
 * caches the weather and broadcasts it through Facede. The same handler stores the uid from the
 * uid requests. fetchWeather is the entry point, and it requests or checks a uid only when running
 * outside a process named after the app package. All IMediator methods are empty.
 */
package com.dorlebex.fitness.utils;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.model.WeatherResponse;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.basic.Basic;
import interfaces.heweather.com.interfacesmodule.bean.search.Search;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.controller.util.imp.DevicesUtils;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.ICommand;
import org.aiven.framework.model.controlMode.interf.INotification;
import org.aiven.framework.model.viewMode.interf.IMediator;
import org.json.JSONObject;

public class WeatherMediator implements IMediator {
    static WeatherMediator instance;

    /**
     * Lazily creates the shared instance on first call and returns the same one afterwards;
     * fetchWeather's worker thread reaches it through requestUid.
     */
    public static WeatherMediator getInstance() {

        if (instance == null) {
            instance = new WeatherMediator();
        }
        return instance;
    }


    //已经知道了uid的查天气
    private void getCityIdWithUid(String location, Session session, int uid, boolean hasPast1H, String brand) {
        // On success the cid of the first search result becomes the city id passed on. Errors are
        // only logged, so a failed search sends no weather request.
        HeWeather.getSearch(HitFitApplication.getInstance(), location, "world", 1, Lang.ENGLISH, new HeWeather.OnResultSearchBeansListener() {
            @Override
            public void onError(Throwable e) {
                Log.e("acme1", "onError: " + e);
            }

            @Override
            public void onSuccess(Search search) {
                Basic mess = search.getBasic().get(0);
                String cityId = mess.getCid();
                fetchWeatherByCityId(session, uid, hasPast1H, brand, cityId);

            }
        });
    }

    /**
     * Runs only when the session already holds a non-zero uid. It sends the device id to
     * hitfit_uidcheck on the executor, and resultHandler's 65536 branch handles the reply.
     */
    public void checkUid() {
        if (HitFitApplication.getAppInstance().getSession().getUid() != 0) {
            Log.d("kmw", "Uid已有，正在check当中");
            String deviceId = DevicesUtils.getIMEI(HitFitApplication.getAppInstance());
            // Without a device id no request is sent at all.
            if (deviceId == null || deviceId.equals("")) {
                return;
            }

            // Built by concatenation, for example device id 123 gives {"Device":"123"}.
            final String json = "{\"Device\":" + "\"" + deviceId + "\"" + "}";

            executor.execute(new Runnable() {
                public void run() {
                    try {
                        ServerRequestUtil.getInstance().requestWithRetry("hitfit_uidcheck", json, null, 65536, resultHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * A call either asks for a new uid, when the session holds 0, or falls through to checkUid.
     * Either way the result arrives later on resultHandler, not before this method returns.
     */
    public void requestUid() {
        Log.d("kmw", "本地uid为 " + HitFitApplication.getAppInstance().getSession().getUid());
        if (HitFitApplication.getAppInstance().getSession().getUid() == 0) {
            Log.d("kmw", "本地Uid为0，正在申请uid中");
            String deviceId = DevicesUtils.getIMEI(HitFitApplication.getAppInstance());
            if (deviceId == null || deviceId.equals("")) {
                return;
            }

            final String json = "{\"Device\":" + "\"" + deviceId + "\"" + "}";

            executor.execute(new Runnable() {
                public void run() {
                    try {
                        ServerRequestUtil.getInstance().requestWithRetry("hitfit_uid", json, null, 65537, resultHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            checkUid();
        }
    }

    //没有知道了uid的查天气
    private void getCityIdWithNoUid(String location, Session session, boolean hasPast1H, String brand) {
        // Same search as getCityIdWithUid, except the city id goes to requestWeatherUpdate, whose
        // reply comes back as 65542.
        HeWeather.getSearch(HitFitApplication.getInstance(), location, "world", 1, Lang.ENGLISH, new HeWeather.OnResultSearchBeansListener() {
            @Override
            public void onError(Throwable e) {
                Log.e("acme1", "onError: " + e);
                Log.d("kmw0529", "onError" + e);
            }

            @Override
            public void onSuccess(Search search) {
                Basic mess = search.getBasic().get(0);
                String cityId = mess.getCid();
                Log.d("kmw0529", "GET WEATHER BY CITY ID NO UID");
                requestWeatherUpdate(session, hasPast1H, brand, cityId);
            }
        });
    }

    /**
     * Bound to the main looper, so replies are handled on the UI thread whichever executor thread
     * sent the request. msg.what matches the code passed with the request. Each branch acts only
     * when msg.arg1 is 0, and then reads msg.obj as the reply text.
     */
    Handler resultHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {

            try {
                String result = null;
                switch (msg.what) {
                    // JSON or WeatherResponse failures in this branch are swallowed without logging.
                    case 65542:
                        try {
                            if (msg.arg1 == 0) {
                                result = (String)msg.obj;
                                Log.d("kmw0529", "unauth 调用天气返回的结果为 " + result);
                                JSONObject json = new JSONObject(result);
                                WeatherResponse weatherData = new WeatherResponse(json);
                                // Caching happens only after WeatherResponse has parsed the reply,
                                // so a reply that fails to parse is neither cached nor broadcast.
                                cacheWeather(result);
                                Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 1048657, weatherData));
                            }
                        }catch(Exception e){

                        }
                        break;
                    case 65538:
                        int result2 = msg.arg1;
                        break;
                    // Reply to checkUid. The Uid field is read as a string and parsed to int, and
                    // the session is saved only when the value differs; for example, stored 42
                    // with reply "57" saves 57.
                    case 65536:
                        if (msg.arg1 == 0) {
                            String uuid = (String) msg.obj;
                            JSONObject json = new JSONObject(uuid);
                            String Uid = (String) json.get("Uid");
                            Session session = HitFitApplication.getInstance().getSession();
                            if (session.getUid() != Integer.parseInt(Uid)) {
                                session.setUid(Integer.parseInt(Uid));
                                HitFitApplication.getInstance().setSession(session);
                            }
                            Log.d("kmw", "Uid check完毕");
                        }

                        break;
                    // Reply to requestUid: the returned uid is stored without comparing it to the
                    // session.
                    case 65537:
                        if(msg.arg1 == 0){
                            String uuid = (String) msg.obj;
                            JSONObject json = new JSONObject(uuid);
                            String uid = (String) json.get("Uid");
                            Session session = HitFitApplication.getInstance().getSession();
                            session.setUid(Integer.parseInt(uid));
                            HitFitApplication.getInstance().setSession(session);
                            Log.d("kmw", "Uid从无到有，完毕");
                        }
                        break;
                    // Reply from fetchWeatherByCityId. It is handled like 65542, except that parse
                    // failures are logged.
                    case 65541:
                        try {
                            if (msg.arg1 == 0) {
                                result = (String)msg.obj;
                                Log.d("kmw", "调用天气返回的结果为 " + result);
                                JSONObject json = new JSONObject(result);
                                WeatherResponse weatherData = new WeatherResponse(json);
                                cacheWeather(result);
                                Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 1048657, weatherData));
                            }
                        }catch(Exception e){
                            Log.d("kmw",e.toString());
                        }

                        break;


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /** Keeps the weather reply with the time it came, for the hourly check and the watch. */
    private void cacheWeather(String result) {
        Map<String, Object> cache = new HashMap<>();
        // Epoch milliseconds. fetchWeather parses it from its toString form, so it reads back
        // correctly whether PrefsUtils restores it as a number or as a string.
        cache.put("time", System.currentTimeMillis());
        cache.put("data", result);
        PrefsUtils.putObject(HitFitApplication.getInstance(), PrefKeys.WEATHER_DATA_KEY, cache);
    }

    /**
     * This and the other IMediator methods are empty, getMediatorName returns null and no
     * interests are listed, so this class receives no notifications; it only sends through Facede.
     */
    @Override
    public void registNotifications() {

    }

    @Override
    public void removeNotifications() {

    }

    @Override
    public void registNotification(String notificationKey, ICommand command) {

    }

    @Override
    public void removeNotification(String notificationKey) {

    }

    @Override
    public void sendNotification(INotification notification) {

    }

    @Override
    public void handNotification(INotification notification) {

    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public String getMediatorName() {
        return null;
    }

    @Override
    public void createMediatorName() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void setFullScreen() {

    }

    @Override
    public void quitFullScreen() {

    }

    @Override
    public void doWithAction(int[] action, Object obj) {

    }

    @Override
    public void handleException(SoftException e) {

    }


    /**
     * Cached pool shared by checkUid, requestUid and fetchWeather; threads are created as needed
     * and reused.
     */
    ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Saves a changed city id to the session before deciding, so the next call compares against
     * the new city.
     */
    private void requestWeatherUpdate(final Session session, final boolean hasPast1h, final String brand, final String cityId) {

        // A session with no city yet counts as changed, since equals(null) is false.
        boolean cityChanged = !cityId.equals(session.getCityId());
        if (cityChanged) {
            session.setCityId(cityId);
            HitFitApplication.getInstance().setSession(session);
        }

        final String json = "{\"City\":" + "\"" + cityId + "\"" + "}";
        Log.d("kmw0529","weather update 组合的json是 "+json);
        Log.d("kmw0529","查询间隔一小时吗？ "+hasPast1h+"  城市改变了吗？ " + cityChanged);
        // For example, with a reply cached 20 minutes ago and the same city, nothing is sent and
        // the cached weather stays as it is.
        if (hasPast1h || cityChanged) {
            Log.d("kmw0529","天气 sendDataForResult启动");
            ServerRequestUtil.getInstance().requestWithRetryEu("hitfit_weather_unauth", json, null, 65542, resultHandler);
        }
    }

    /**
     * Mirrors requestWeatherUpdate: it stores a changed city, then requests only after an hour or
     * a city change, with the reply coming back as 65541.
     */
    private void fetchWeatherByCityId(Session session, int uid, boolean hasPast1H, String brand, String cityId){
        boolean cityChanged = !cityId.equals(session.getCityId());
        if(cityChanged){
            session.setCityId(cityId);
            HitFitApplication.getInstance().setSession(session);
        }

        final String json;
            json = "{\"City\":" + "\"" + cityId + "\"" + "}";

        if(hasPast1H || cityChanged){
            ServerRequestUtil.getInstance().requestWithRetryEu("hitfit_weather_unauth", json, null, 65541, resultHandler);
        }
    }

    public void fetchWeather() {
        executor.execute(new Runnable() {
            public void run() {
                // Pool threads are reused, and Looper.prepare throws if the thread already has a
                // looper, hence the check.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                String packageName = "";
                int uid = 0;
                Session session = HitFitApplication.getAppInstance().getSession();
                packageName = HitFitApplication.getProcessName(HitFitApplication.getInstance().getContext());
                Log.d("kmw0529", "当前包名是" + packageName);
                // Processes whose name starts with the app package skip the uid entirely; any
                // other process reads the session uid and calls requestUid when it is 0.
                if (packageName.startsWith("com.dorlebex.fitness")) {
                    Log.d("kmw0529", "kmw1");
                } else {
                    uid = session.getUid();
                    if (uid == 0) {
                        WeatherMediator.getInstance().requestUid();
                        session = HitFitApplication.getAppInstance().getSession();
                        uid = session.getUid();
                    }
                    Log.d("kmw0529", "kmw2");

                }


                Map<String, Object> weatherData = (Map<String, Object>) PrefsUtils.getObject(
                        HitFitApplication.getInstance(), PrefKeys.WEATHER_DATA_KEY);
                // Starts as true, so a request is made when nothing is cached or no time was
                // stored.
                boolean hasPast1h = true;
                if (weatherData != null && weatherData.get("time") != null) {
                    Long time = Long.parseLong(weatherData.get("time").toString());
                    Long currentTime = new Long(System.currentTimeMillis());
                    // Strictly greater than one hour: a reply cached 3,600,001 ms ago triggers a
                    // request, while one cached exactly 3,600,000 ms ago does not.
                    if (currentTime.longValue() - time.longValue() > 3600000L) {
                        hasPast1h = true;
                    } else {
                        hasPast1h = false;
                    }
                }

                String brand = AppUtils.getBrand(HitFitApplication.getAppInstance());
                try {
                    Location bestLoc = LocationUtils.getBestLocation();
                    double longitude = bestLoc.getLongitude();
                    double latitude = bestLoc.getLatitude();
                    Log.d("kmw999","splash longitude is "+bestLoc.getLongitude());
                    Log.d("kmw999","splash latitude is "+bestLoc.getLatitude());
                    // A longitude or latitude of 200 is treated as having no position, and the
                    // fetch stops after a log line.
                    if (longitude != 200 && latitude != 200) {
                        // Longitude comes first, so 116.4 and 39.9 give "116.4,39.9" as the search
                        // query.
                        String location = longitude + "," + latitude;

                        // The same package test as above picks the path: no uid inside the app's
                        // own process, and the uid variant elsewhere.
                        if (packageName.startsWith("com.dorlebex.fitness")) {
                            Log.d("kmw0529", "GET CITY ID BY LOCATION NO UID");
                            getCityIdWithNoUid(location, session, hasPast1h, brand);
                        } else {
                            getCityIdWithUid(location, session, uid, hasPast1h, brand);
                        }
                    } else {
                        Log.d("kmw", "获取经纬度失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("kmw", "weather update 出现异常 " + e.toString());
                }
            }
        });
    }
}
