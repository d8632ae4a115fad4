/*
 * Historical weather reply type that declares no fields or methods.
 */
package interfaces.heweather.com.interfacesmodule.bean.historical;

public class Historical {
}
