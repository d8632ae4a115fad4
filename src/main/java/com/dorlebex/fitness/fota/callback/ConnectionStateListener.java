/*
 * Callbacks for one watch connection attempt: cancel, success, info text, or timeout.
 */
package com.dorlebex.fitness.fota.callback;

import android.bluetooth.BluetoothDevice;

public interface ConnectionStateListener {
    void onCancel();

    void onConnectSuccess(BluetoothDevice device);

    void onReceiveInfo(String info);

    void onConnectTimeOut();
}
