// Stand-in for MediaTek's wearable SDK (not served by any registry): connection and scan callbacks.
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

public interface WearableListener {
    void onConnectChange(int oldState, int newState);

    void onModeSwitch(int newMode);

    void onDeviceChange(BluetoothDevice device);

    void onDeviceScan(BluetoothDevice device);
}
