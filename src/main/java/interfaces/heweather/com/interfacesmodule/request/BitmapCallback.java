/*
 * Callback for a bitmap request: onSuccess receives the image, onError receives the failure.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onError(Throwable e);

    void onSuccess(Bitmap bitmap);
}
