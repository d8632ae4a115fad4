/*
 * Grid hourly reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.grid.hourly;

public class GridHourly {

    private String status;

    public String getStatus() {
        return status;
    }
}
