// Stand-in for MediaTek's wearable SDK (not served by any registry): a data channel to the watch.
// The SDK hands the watch's bytes to onReceive; send is where the app's bytes leave for the watch
// (while no watch is connected they are logged and dropped).
package com.mediatek.wearable;

import android.util.Log;

public class Controller {
    private final String tag;
    private final int cmdType;

    public Controller(String tag, int cmdType) {
        this.tag = tag;
        this.cmdType = cmdType;
    }

    public void init() {
    }

    public void tearDown() {
    }

    public void onConnectionStateChange(int state) {
    }

    public void onReceive(byte[] data) {
    }

    public void send(String cmd, byte[] data, boolean response, boolean progress, int priority) {
        if (!WearableManager.getInstance().isAvailable()) {
            Log.w(tag, "watch not connected, dropped: " + cmd);
            return;
        }
        Log.d(tag, "send(" + cmdType + "): " + cmd + (data == null ? "" : new String(data)));
    }
}
