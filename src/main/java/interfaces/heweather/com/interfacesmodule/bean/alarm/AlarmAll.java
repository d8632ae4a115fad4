/*
 * All-alarms reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.alarm;

public class AlarmAll {

    private String status;

    public String getStatus() {
        return status;
    }
}
