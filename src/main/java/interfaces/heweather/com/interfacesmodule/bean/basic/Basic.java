/*
 * Location entry bean that exposes only its cid, with no setter.
 */
package interfaces.heweather.com.interfacesmodule.bean.basic;

public class Basic {

    private String cid;

    public String getCid() {
        return cid;
    }
}
