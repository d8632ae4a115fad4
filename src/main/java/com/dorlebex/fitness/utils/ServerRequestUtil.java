/*
 * Sends the app's backend calls, plus a few direct Strava and file requests, through one shared
 * OkHttp client. Every backend call goes through post, which encodes the fields, blocks on the
 * HTTP exchange, and throws IOException on a transport error or a non-2xx code. Most callers run
 * post on the shared cached thread pool and either report through an Android Handler message or
 * only log the reply. requestWithRetry is the one that runs on the caller's thread. Server
 * addresses come from system properties read on each call, falling back to the built-in defaults.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dorlebex.hitcommon.model.SignedRequest;
import com.dorlebex.hitcommon.model.htModel.HtLocationData;
import com.dorlebex.hitcommon.model.sport.GTSportsModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.aiven.framework.controller.net.bitmap.tsz.utils.BitmapUtils;
import org.aiven.framework.controller.util.imp.FrameworkApplication;
import org.json.JSONObject;

/**
 * The app's backend client: every call is a form POST of method, time, auth and content (the JSON)
 * to one endpoint. -Dhitfit.server.url (and -Dhitfit.server.eu.url, -Dhitfit.strava.url) point
 * the calls at another server; -Dhitfit.strava.client.id and .client.secret are the app's Strava client.
 */
public class ServerRequestUtil {
    static final String API_URL = "http://api.example/hitfit_v2/index.php/Api/api";
    /**
     * A single client serves every request, so they all share its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * A cached pool starts a new thread for a task when none is idle and reuses idle ones, so
     * nothing limits how many requests run at once.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static ServerRequestUtil instance;

    public static ServerRequestUtil getInstance() {
        if (instance == null) {
            instance = new ServerRequestUtil();
        }
        return instance;
    }

    /**
     * Read on every call, not cached, so setting hitfit.server.url later redirects every request
     * that follows.
     */
    static String apiUrl() {
        return System.getProperty("hitfit.server.url", API_URL);
    }

    public static String stravaUrl() {
        return System.getProperty("hitfit.strava.url", "https://www.strava.com");
    }

    private static String post(String url, String name, String json, String auth) throws IOException {
        SignedRequest signed = new SignedRequest();
        // URLEncoder can throw UnsupportedEncodingException, which is an IOException, so callers'
        // IOException handlers also catch encoding failures.
        signed.setMethod(URLEncoder.encode(name, "UTF-8"));
        // Time is sent in whole seconds: 12345678 ms becomes 12345.
        signed.setTime(System.currentTimeMillis() / 1000);
        signed.setAuth(URLEncoder.encode(auth == null ? "" : auth, "UTF-8"));
        signed.setContent(URLEncoder.encode(json, "UTF-8"));
        RequestBody body = RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), signed.toString());
        // execute() blocks this thread until the reply arrives; try-with-resources closes the
        // response on every path, and the body is read before that close.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + name);
            }
            return response.body().string();
        }
    }

    /** Posts on a worker thread; replies what 1 with the body or what -1, arg1 = msgType. */
    public static void postJsonAsync(final String name, final String json, final Handler handler, final int msgType) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    // Only IOException is turned into the failure message, and both messages are
                    // handled on the handler's looper thread, not on this worker.
                    handler.obtainMessage(1, msgType, 0, post(apiUrl(), name, json, null)).sendToTarget();
                } catch (IOException e) {
                    Log.e("ServerRequestUtil", name + ": " + e);
                    handler.obtainMessage(-1, msgType, 0).sendToTarget();
                }
            }
        });
    }

    public static void postJsonWithLog(final String url, final String name, final String json) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    // When the hitfit.server.url property is set, it overrides the url argument;
                    // the reply is only logged, and no caller hears of success or failure.
                    Log.d("ServerRequestUtil", name + ": " + post(System.getProperty("hitfit.server.url", url), name, json, null));
                } catch (IOException e) {
                    Log.e("ServerRequestUtil", name + ": " + e);
                }
            }
        });
    }

    /** Blocks, trying up to three times; replies what = code with arg1 0 and the body, or arg1 -1. */
    public void requestWithRetry(String name, String json, String auth, int code, Handler handler) {
        // Runs sendWithRetry on the calling thread, so the caller waits through up to three
        // complete requests.
        sendWithRetry(apiUrl(), name, json, auth, code, handler);
    }

    public void requestWithRetryEu(final String name, final String json, final String auth, final int code, final Handler handler) {
        executor.execute(new Runnable() {
            public void run() {
                // The address falls back in two steps: hitfit.server.eu.url, else apiUrl(), which
                // itself falls back from hitfit.server.url to API_URL.
                sendWithRetry(System.getProperty("hitfit.server.eu.url", apiUrl()), name, json, auth, code, handler);
            }
        });
    }

    private static void sendWithRetry(String url, String name, String json, String auth, int code, Handler handler) {
        // There is no delay between attempts: failures on attempts 1 and 2 are logged and retried
        // at once, and the third failure sends what code, arg1 -1 with no body, then returns.
        for (int attempt = 1; ; attempt++) {
            try {
                handler.obtainMessage(code, 0, 0, post(url, name, json, auth)).sendToTarget();
                return;
            } catch (IOException e) {
                Log.e("ServerRequestUtil", name + " attempt " + attempt + ": " + e);
                if (attempt == 3) {
                    handler.obtainMessage(code, -1, 0).sendToTarget();
                    return;
                }
            }
        }
    }

    public void removeOldName(String oldName) {
        try {
            // Fire and forget: the content posted is {"Rank_name": oldName}, and the catch only
            // covers building the JSON, since the post itself runs on the executor.
            postJsonWithLog(apiUrl(), "rank_name_remove", new JSONObject().put("Rank_name", oldName).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deauthorizeStrava(final String token) {
        executor.execute(new Runnable() {
            public void run() {
                // Sends the token as a form field; the result is only logged by its status code,
                // and nothing here changes the stored token.
                String url = stravaUrl() + "/oauth/deauthorize";
                Request request = new Request.Builder().url(url)
                        .post(new FormBody.Builder().add("access_token", token).build()).build();
                try (Response response = client.newCall(request).execute()) {
                    Log.d("ServerRequestUtil", "deauthorize: " + response.code());
                } catch (IOException e) {
                    Log.e("ServerRequestUtil", "deauthorize: " + e);
                }
            }
        });
    }

    /** Strava's token exchange: the code of its authorize redirect for the access token, stored as TOKEN_VALUE_KEY. */
    public static void authorizeStrava(final String code) {
        executor.execute(new Runnable() {
            public void run() {
                String url = stravaUrl() + "/oauth/token";
                Request request = new Request.Builder().url(url).post(new FormBody.Builder()
                        .add("client_id", System.getProperty("hitfit.strava.client.id", ""))
                        .add("client_secret", System.getProperty("hitfit.strava.client.secret", ""))
                        .add("code", code).add("grant_type", "authorization_code").build()).build();
                // A transport error, or a body that is not JSON, ends in the catch before
                // putString runs, so the stored token stays as it was.
                try (Response response = client.newCall(request).execute()) {
                    PrefsUtils.putString(HitFitApplication.getInstance(), PrefKeys.TOKEN_VALUE_KEY,
                            new JSONObject(response.body().string()).optString("access_token"));
                } catch (Exception e) {
                    Log.e("ServerRequestUtil", "strava token: " + e);
                }
            }
        });
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** Fetches gps.dat from the server's root into the dfu cache; replies arg1 0, or -1 on failure. */
    public static void downloadGpsData(final Handler handler) {
        executor.execute(new Runnable() {
            public void run() {
                File file = new File(BitmapUtils.getDiskCacheDir(FrameworkApplication.getFrameworkInstance(), "dfu"), "gps.dat");
                // An absolute path in resolve keeps only the scheme, host and port of the API
                // address and drops its path.
                Request request = new Request.Builder().url(HttpUrl.get(apiUrl()).resolve("/gps.dat")).build();
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The dfu cache folder may not exist yet; mkdirs creates it and does nothing
                    // when it already exists.
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                    handler.obtainMessage(0, 0, 0).sendToTarget();
                } catch (IOException e) {
                    Log.e("ServerRequestUtil", "gps.dat: " + e);
                    // Deleting the file after any failure, including a write error, keeps a
                    // truncated gps.dat from being left behind.
                    file.delete();
                    handler.obtainMessage(0, -1, 0).sendToTarget();
                }
            }
        });
    }

    public static void uploadSportData(GTSportsModel model) {
        try {
            // Gson turns the model's fields into the JSON content; the reply is only logged.
            postJsonWithLog(apiUrl(), "sport_upload", new Gson().toJson(model));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void uploadGpsData(double avgAltitude, long timestamp, int startTime, HtLocationData data) {
        try {
            JSONObject json = new JSONObject(new Gson().toJson(data));
            // These three keys are added after Gson's fields, so they replace any field of the
            // same name from data; a NaN or infinite avgAltitude makes put throw, and then nothing
            // is uploaded.
            json.put("AvgAltitude", avgAltitude);
            json.put("Timestamp", timestamp);
            json.put("StartTime", startTime);
            postJsonWithLog(apiUrl(), "gps_upload", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
