/*
 * Unit systems, each mapped to the one-letter code string that getCode returns.
 */
package interfaces.heweather.com.interfacesmodule.bean;

public enum Unit {
    METRIC("m"),
    IMPERIAL("i");

    private final String code;

    Unit(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
