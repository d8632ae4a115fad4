/*
 * Current weather reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.weather.now;

public class Now {

    private String status;

    public String getStatus() {
        return status;
    }
}
