/*
 * Sunrise and sunset reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.solar;

public class SolarSunriseSunset {

    private String status;

    public String getStatus() {
        return status;
    }
}
