// Stand-in for MediaTek's wearable SDK (not served by any registry): a watch channel the app only registers.
package com.mediatek.ctrl.yahooweather;

import android.content.Context;
import com.mediatek.wearable.Controller;

public class YahooWeatherController extends Controller {
    private static YahooWeatherController instance;

    private YahooWeatherController() {
        super("YahooWeatherController", 14);
    }

    public static YahooWeatherController getInstance(Context context) {
        if (instance == null) instance = new YahooWeatherController();
        return instance;
    }
}
