/*
 * Solar elevation reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.solar;

public class SolarElevationAngle {

    private String status;

    public String getStatus() {
        return status;
    }
}
