/*
 * Hourly air reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.air.hourly;

public class AirHourly {

    private String status;

    public String getStatus() {
        return status;
    }
}
