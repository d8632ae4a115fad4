/*
 * Language choices, each carrying its short language code string.
 */
package interfaces.heweather.com.interfacesmodule.bean;

public enum Lang {
    ENGLISH("en");

    private final String code;

    Lang(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
