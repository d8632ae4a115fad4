/*
 * Grid forecast reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.grid.forecast;

public class GridForecast {

    private String status;

    public String getStatus() {
        return status;
    }
}
