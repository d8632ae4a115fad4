/*
 * Generic callback that receives a list of results on success, or the throwable on error.
 */
package interfaces.heweather.com.interfacesmodule.request;

import java.util.List;

public interface ResultCallback<T> {

    void onError(Throwable e);

    void onSuccess(List<T> result);
}
