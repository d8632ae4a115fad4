/*
 * Air forecast reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.air.forecast;

public class AirForecast {

    private String status;

    public String getStatus() {
        return status;
    }
}
