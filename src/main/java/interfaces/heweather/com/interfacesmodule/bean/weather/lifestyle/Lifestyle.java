/*
 * Lifestyle reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.weather.lifestyle;

public class Lifestyle {

    private String status;

    public String getStatus() {
        return status;
    }
}
