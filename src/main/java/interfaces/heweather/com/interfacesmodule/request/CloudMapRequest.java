/*
 * Fetches the satellite cloud map image from the API base URL's map/cloudmap path and either hands
 * the Bitmap straight to a listener or writes it to a JPEG file. Both methods pass an otherwise
 * empty parameter map through signParams inside the runCallback readiness callback. They then
 * request the image through the shared WeatherHttpClient's requestBitmap.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.content.Context;
import android.graphics.Bitmap;

import interfaces.heweather.com.interfacesmodule.util.WeatherHttpClient;
import interfaces.heweather.com.interfacesmodule.config.ApiConfig;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * <b>卫星云图</b>
 */

public class CloudMapRequest extends BaseRequest {

    public CloudMapRequest(Context context) {
        super(context);
    }

    public void fetchCloudMap(final HeWeather.OnResultBitmapListener listener) {
        runCallback(new Callback() {
            @Override
            public void onReady() {
                String user = ApiConfig.baseUrl + "map/cloudmap";
                HashMap<String, String> params = new HashMap<>();
                // No query parameters of its own are added; whatever the map holds when sent was
                // put there by signParams.
                signParams(params);
                WeatherHttpClient.getInstance().requestBitmap(user, params, new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        try {
                            // A null Bitmap is reported as an error rather than passed on. Any
                            // exception thrown by the listener's onSuccess is caught and
                            // re-reported through its onError, with the original as the cause.
                            if (null != bitmap) {
                                listener.onSuccess(bitmap);
                            } else {
                                listener.onError(new RuntimeException(" Response data is null.  "));
                            }
                        } catch (Exception e) {
                            listener.onError(new RuntimeException(" Save input stream to bitmap occurred Exception.  ", e));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (null != listener) {
                            listener.onError(throwable);
                        }
                    }
                });
            }
        });
    }

    public void downloadCloudMap(final String fileName, final String fileDir, final HeWeather.OnResultFileListener listener) {
        runCallback(new Callback() {
            @Override
            public void onReady() {
                String user = ApiConfig.baseUrl + "map/cloudmap";
                HashMap<String, String> params = new HashMap<>();
                signParams(params);
                WeatherHttpClient.getInstance().requestBitmap(user, params, new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        try {
                            // fileDir and fileName are joined by plain concatenation, so fileDir
                            // needs its trailing separator. "/data/maps/" with "cloud.jpg" gives
                            // "/data/maps/cloud.jpg", while "/data/maps" would give
                            // "/data/mapscloud.jpg".
                            File fileTemp = new File(fileDir + fileName);
                            // An existing file at that path is deleted first, so each download
                            // replaces the previous image.
                            if (fileTemp.exists()) {
                                fileTemp.delete();
                            }
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileTemp));
                            // Quality 100 is the highest JPEG setting. A null bitmap fails here
                            // with a NullPointerException, which the catch below turns into the
                            // listener's onError.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                            listener.onSuccess(fileTemp);
                        } catch (Exception e) {
                            listener.onError(new RuntimeException(" Save bitmap to file occurred Exception.  ", e));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (null != listener) {
                            listener.onError(throwable);
                        }
                    }
                });
            }
        });
    }

}
