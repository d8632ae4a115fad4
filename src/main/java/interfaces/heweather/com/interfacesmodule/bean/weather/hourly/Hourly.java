/*
 * Hourly weather reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.weather.hourly;

public class Hourly {

    private String status;

    public String getStatus() {
        return status;
    }
}
