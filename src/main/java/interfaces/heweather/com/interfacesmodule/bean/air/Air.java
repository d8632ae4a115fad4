/*
 * Air quality reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.air;

public class Air {

    private String status;

    public String getStatus() {
        return status;
    }
}
