// Stand-in for MediaTek's wearable SDK (not served by any registry): a watch channel the app only registers.
package com.mediatek.ctrl.sync;

import android.content.Context;
import com.mediatek.wearable.Controller;

public class DataSyncController extends Controller {
    private static DataSyncController instance;

    private DataSyncController() {
        super("DataSyncController", 13);
    }

    public static DataSyncController getInstance(Context context) {
        if (instance == null) instance = new DataSyncController();
        return instance;
    }
}
