/*
 * Grid minute reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.grid.rainminute;

public class GridMinute {

    private String status;

    public String getStatus() {
        return status;
    }
}
