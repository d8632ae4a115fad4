// Stand-in for MediaTek's wearable SDK (not served by any registry): firmware update over the watch link.
// Sends the firmware file to the watch in chunks through Controller.send and reports the percentage.
package com.mediatek.ctrl.fota.common;

import android.content.Context;

import com.mediatek.wearable.Controller;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FotaOperator extends Controller {
    private static FotaOperator instance;
    private final List<IFotaOperatorCallback> callbacks = new ArrayList<>();

    private FotaOperator() {
        super("FotaOperator", 17);
    }

    public static FotaOperator getInstance(Context context) {
        if (instance == null) instance = new FotaOperator();
        return instance;
    }

    public void registerFotaCallback(IFotaOperatorCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterFotaCallback(IFotaOperatorCallback callback) {
        callbacks.remove(callback);
    }

    public void sendFotaFirmwareData(int type, String path) {
        File file = new File(path);
        long total = file.length();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[1024];
            long sent = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                send("fota " + type + " ", Arrays.copyOf(buf, n), false, true, 0);
                sent += n;
                for (IFotaOperatorCallback c : new ArrayList<>(callbacks)) c.onProgress((int) (sent * 100 / total));
            }
        } catch (Exception e) {
            for (IFotaOperatorCallback c : new ArrayList<>(callbacks)) c.onMessage(e.getMessage());
        }
    }
}
