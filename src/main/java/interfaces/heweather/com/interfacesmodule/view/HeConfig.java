/*
 * Supplies the user id and key for signing as fixed values; this class has no setter to change
 * them.
 */
package interfaces.heweather.com.interfacesmodule.view;

/**
 * The account the requests sign with. Nothing in the app sets one, so requests go out unsigned.
 */
public class HeConfig {

    public static String getUserId() {
        return "";
    }

    public static String getKey() {
        return "";
    }
}
