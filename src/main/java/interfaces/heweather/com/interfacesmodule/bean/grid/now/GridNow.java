/*
 * Grid current reply bean that exposes only its status string, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.grid.now;

public class GridNow {

    private String status;

    public String getStatus() {
        return status;
    }
}
