// Stand-in for MediaTek's wearable SDK (not served by any registry): the link to the watch.
// Keeps the link state (3 = connected), the listeners and controllers; a scan reports the
// Bluetooth adapter's bonded devices. Callbacks run on the main looper, as the SDK's do.
package com.mediatek.wearable;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class WearableManager {
    private static final int STATE_CONNECTED = 3;
    private static WearableManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WearableListener> listeners = new ArrayList<>();
    private final List<Controller> controllers = new ArrayList<>();
    private BluetoothDevice remoteDevice;
    private int state = 0;
    private boolean scanning;

    public static synchronized WearableManager getInstance() {
        if (instance == null) instance = new WearableManager();
        return instance;
    }

    public boolean isAvailable() {
        return state == STATE_CONNECTED;
    }

    public void setRemoteDevice(BluetoothDevice device) {
        remoteDevice = device;
    }

    public BluetoothDevice getRemoteDevice() {
        return remoteDevice;
    }

    public BluetoothDevice getLERemoteDevice() {
        return remoteDevice;
    }

    public void connect() {
        if (remoteDevice == null || state == STATE_CONNECTED) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(remoteDevice != null ? STATE_CONNECTED : 0);
            }
        });
    }

    public void disconnect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        });
    }

    private void setState(int newState) {
        int old = state;
        if (old == newState) return;
        state = newState;
        for (Controller c : new ArrayList<>(controllers)) c.onConnectionStateChange(newState);
        for (WearableListener l : new ArrayList<>(listeners)) l.onConnectChange(old, newState);
    }

    public void scanDevice(boolean start) {
        scanning = start;
        if (!start) return;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return;
        for (final BluetoothDevice device : adapter.getBondedDevices()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!scanning) return;
                    for (WearableListener l : new ArrayList<>(listeners)) l.onDeviceScan(device);
                }
            });
        }
    }

    public void registerWearableListener(WearableListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterWearableListener(WearableListener listener) {
        listeners.remove(listener);
    }

    public int getWorkingMode() {
        return 0;
    }

    public void switchMode() {
    }

    public void modifyDeviceName(final String name, final DeviceNameListener listener) {
        if (!isAvailable()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.notifyDeviceName(name);
            }
        });
    }

    public void addController(Controller controller) {
        if (controllers.contains(controller)) return;
        controllers.add(controller);
        controller.init();
    }

    public void removeController(Controller controller) {
        if (controllers.remove(controller)) controller.tearDown();
    }
}
