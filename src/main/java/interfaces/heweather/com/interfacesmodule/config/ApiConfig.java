/*
 * Base URL, read at each request, that the request classes put in front of endpoint paths.
 */
package interfaces.heweather.com.interfacesmodule.config;

public class ApiConfig {
    public static String baseUrl = "https://api.heweather.com/s6/";

}
