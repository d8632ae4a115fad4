// Stand-in for MediaTek's wearable SDK (not served by any registry): the app-install channel, unused by the app.
package com.mediatek.wearable;

public class VxpInstallController extends Controller {
    private static VxpInstallController instance;

    private VxpInstallController() {
        super("VxpInstallController", 5);
    }

    public static VxpInstallController getInstance() {
        if (instance == null) instance = new VxpInstallController();
        return instance;
    }
}
