/*
 * Weather reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.weather;

public class Weather {

    private String status;

    public String getStatus() {
        return status;
    }
}
