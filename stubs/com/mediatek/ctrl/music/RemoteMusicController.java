// Stand-in for MediaTek's wearable SDK (not served by any registry): a watch channel the app only registers.
package com.mediatek.ctrl.music;

import android.content.Context;
import com.mediatek.wearable.Controller;

public class RemoteMusicController extends Controller {
    private static RemoteMusicController instance;

    private RemoteMusicController() {
        super("RemoteMusicController", 12);
    }

    public static RemoteMusicController getInstance(Context context) {
        if (instance == null) instance = new RemoteMusicController();
        return instance;
    }
}
