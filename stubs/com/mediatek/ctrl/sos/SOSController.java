// Stand-in for MediaTek's wearable SDK (not served by any registry): a watch channel the app only registers.
package com.mediatek.ctrl.sos;

import com.mediatek.wearable.Controller;

public class SOSController extends Controller {
    private static SOSController instance;

    private SOSController() {
        super("SOSController", 16);
    }

    public static SOSController getInstance() {
        if (instance == null) instance = new SOSController();
        return instance;
    }
}
