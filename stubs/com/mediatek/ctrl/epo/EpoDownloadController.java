// Stand-in for MediaTek's wearable SDK (not served by any registry): a watch channel the app only registers.
package com.mediatek.ctrl.epo;

import com.mediatek.wearable.Controller;

public class EpoDownloadController extends Controller {
    private static EpoDownloadController instance;

    private EpoDownloadController() {
        super("EpoDownloadController", 15);
    }

    public static EpoDownloadController getInstance() {
        if (instance == null) instance = new EpoDownloadController();
        return instance;
    }
}
