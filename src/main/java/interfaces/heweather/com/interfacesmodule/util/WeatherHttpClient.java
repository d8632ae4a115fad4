/*
 * Sends form-encoded POST requests with OkHttp and delivers outcomes through the ThreadDispatcher,
 * so on Android callbacks run on the main thread. getInstance lazily creates one shared Gson,
 * OkHttpClient and dispatcher under a class lock, and both request methods need them to be set.
 * requestData parses the JSON body's "HeWeather6" entry into the requested class with Gson, and
 * requestBitmap decodes the body as an image. In requestData, transport, parse and setup errors
 * all become an onError post when a callback is given.
 */
package interfaces.heweather.com.interfacesmodule.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;

import interfaces.heweather.com.interfacesmodule.request.BitmapCallback;
import interfaces.heweather.com.interfacesmodule.request.ResultCallback;
import interfaces.heweather.com.interfacesmodule.bean.alarm.AlarmAll;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherHttpClient {

    /**
     * Volatile so that the unlocked null check in getInstance reads published values. All four
     * fields are assigned together inside the class lock.
     */
    private static volatile WeatherHttpClient instance = null;
    private static volatile OkHttpClient okHttpClient = null;
    private static volatile Gson gson = null;
    private static volatile ThreadDispatcher dispatcher = null;

    private WeatherHttpClient() {
    }

    /**
     * After the first call, the common path returns without taking the lock.
     */
    public static WeatherHttpClient getInstance() {
        if (null == instance) {
            synchronized (WeatherHttpClient.class) {
                if (null == gson) {
                    gson = new Gson();
                }
                if (null == okHttpClient) {
                    okHttpClient = new OkHttpClient.Builder().build();
                }
                if (null == dispatcher) {
                    dispatcher = ThreadDispatcher.getInstance();
                }
                // Published last, so a caller that sees it outside the lock finds the rest set.
                if (null == instance) {
                    instance = new WeatherHttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Any params become form fields, the call is enqueued and the method returns at once. Unlike
     * requestData, an exception while building the request, such as an invalid URL, is thrown to
     * the caller rather than sent to the callback.
     */
    public <T> void requestBitmap(String url,
                                  Map<String, String> params,
                                  final BitmapCallback callback) {
        final FormBody.Builder builder = new FormBody.Builder();
        if (null != params) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // Field order in the body follows the map's iteration order, which a HashMap does
                // not fix.
                builder.add(key, params.get(key));
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.post(builder.build()).url(url).build();

        Callback responseCallback = new Callback() {
            @Override
            public void onFailure(Call call, final IOException e1) {
                if (null != callback) {
                    dispatcher.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new RuntimeException(" Request weather data occurred IOException ", e1));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (null != callback) {
                    // The body is read and decoded here, on OkHttp's callback thread, and only the
                    // result is posted. The finally block closes the response whether
                    // decoding succeeds or throws.
                    try {
                        // BitmapFactory returns null for data it cannot decode, and that null
                        // reaches onSuccess rather than onError.
                        final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        dispatcher.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(bitmap);
                            }
                        });
                    } catch (final Exception e) {
                        dispatcher.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(new RuntimeException(" Request bitmap occurred exception ", e));
                            }
                        });
                    } finally {
                        try {
                            if (null != response) {
                                response.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        };
        okHttpClient.newCall(request).enqueue(responseCallback);
    }

    /**
     * Expects a JSON object with a "HeWeather6" entry. Each array element becomes one T via Gson.
     * An empty array yields onSuccess with an empty list, which WeatherRequest reports as "data is
     * empty".
     */
    public <T> void requestData(final String url,
                                Map<String, String> params,
                                final Class<T> tClass,
                                final ResultCallback<T> callback) {

        try {
            final FormBody.Builder builder = new FormBody.Builder();

            if (null != params) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    builder.add(key, params.get(key));
                }
            }

            Request.Builder requestBuilder = new Request.Builder();
            Request request = requestBuilder.post(builder.build()).url(url).build();

            Callback responseCallback = new Callback() {
                @Override
                public void onFailure(Call call, final IOException e1) {
                    if (null != callback) {
                        dispatcher.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(new RuntimeException(" Request weather data occurred IOException ", e1));
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    try {
                        // string() reads the whole body into memory. A body that is not a JSON
                        // object fails here with JSONException and is reported with the parse
                        // message.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        final List<T> tList = new ArrayList<>();

                        // the alarm endpoint returns a single object instead of an array
                        if (tClass.getName().equals(AlarmAll.class.getName())) {
                            // The object is turned back into text and parsed by Gson as a single
                            // T, delivered as a one-element list.
                            JSONObject temp = jsonObject.getJSONObject("HeWeather6");
                            final T t = gson.fromJson(temp.toString(), tClass);
                            if (null != callback) {
                                dispatcher.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(Collections.singletonList(t));
                                    }
                                });
                            }
                        } else {
                            // A missing key, or an object where an array is expected, throws
                            // JSONException. Elements are parsed in order, so tList keeps the
                            // server's order.
                            JSONArray jsonArray = jsonObject.getJSONArray("HeWeather6");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A Gson failure on any element abandons the whole list and falls
                                // to the general catch below, so the callback never receives a
                                // partial list.
                                T t = gson.fromJson(jsonArray.get(i).toString(), tClass);
                                tList.add(t);
                            }
                            if (null != callback) {
                                dispatcher.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(tList);
                                    }
                                });
                            }
                        }
                    } catch (final JSONException e) {
                        // This clause is checked before the general Exception clause, so malformed
                        // or unexpected JSON gets its own message.
                        if (null != callback) {
                            dispatcher.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(new RuntimeException(" Parse weather data (json format) occurred JSONException ", e));
                                }
                            });
                        }
                    } catch (final Exception e) {
                        // Handles everything else, for example a failure while reading the body or
                        // a Gson parse error.
                        if (null != callback) {
                            dispatcher.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(new RuntimeException(" Read or parse weather data occurred exception ", e));
                                }
                            });
                        }
                    } finally {
                        // Runs after parsing or an exception. string() has already consumed the
                        // body, and failures while closing are ignored.
                        try {
                            if (null != response) {
                                response.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            };

            // enqueue returns immediately. The handler runs on an OkHttp thread and reaches the
            // caller only through dispatcher.post.
            okHttpClient.newCall(request).enqueue(responseCallback);

        } catch (final Exception e) {
            // Reached when building or enqueuing the request fails, for example with an invalid
            // URL, so requestData reports setup errors through the callback instead of throwing.
            if (null != callback) {
                dispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new RuntimeException(" Request weather data occurred unexpected exception ", e));
                    }
                });
            }
        }
    }
}
