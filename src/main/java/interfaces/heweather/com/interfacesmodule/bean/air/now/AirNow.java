/*
 * Current air reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.air.now;

public class AirNow {

    private String status;

    public String getStatus() {
        return status;
    }
}
