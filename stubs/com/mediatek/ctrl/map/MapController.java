// Stand-in for MediaTek's wearable SDK (not served by any registry): a watch channel the app only registers.
package com.mediatek.ctrl.map;

import android.content.Context;
import com.mediatek.wearable.Controller;

public class MapController extends Controller {
    private static MapController instance;

    private MapController() {
        super("MapController", 11);
    }

    public static MapController getInstance(Context context) {
        if (instance == null) instance = new MapController();
        return instance;
    }
}
