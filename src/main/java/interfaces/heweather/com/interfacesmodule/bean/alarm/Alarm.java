/*
 * Weather alarm reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.alarm;

public class Alarm {

    private String status;

    public String getStatus() {
        return status;
    }
}
