// Stand-in for MediaTek's wearable SDK (not served by any registry): the LE profiles of the watch
// (proximity alert, find-me alert level, battery service). Keeps what the app sets.
package com.mediatek.leprofiles;

import com.mediatek.leprofiles.bas.BatteryChangeListener;

public class LocalBluetoothLEManager {
    private static LocalBluetoothLEManager instance;
    private BatteryChangeListener batteryListener;
    private int[] pxpParams;

    public static LocalBluetoothLEManager getInstance() {
        if (instance == null) instance = new LocalBluetoothLEManager();
        return instance;
    }

    public void updatePxpParams(boolean alertEnabled, boolean rangeAlertEnabled, int rangeType, int rangeValue,
                                boolean disconnectAlert, int alertLevel, int delay) {
        pxpParams = new int[]{alertEnabled ? 1 : 0, rangeAlertEnabled ? 1 : 0, rangeType, rangeValue,
                disconnectAlert ? 1 : 0, alertLevel, delay};
    }

    public int[] getPxpParams() {
        return pxpParams;
    }

    public void setFindMeLevel(int level) {
        PxpFmStatusRegister.getInstance().setFindMeStatus(level);
    }

    public void registerBatteryListener(BatteryChangeListener listener) {
        batteryListener = listener;
    }

    public void unregisterBatteryListener() {
        batteryListener = null;
    }
}
