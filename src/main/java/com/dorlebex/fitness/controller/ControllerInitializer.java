/*
 * Thin static wrappers over LocalBluetoothLEManager. init registers the battery listener and
 * release removes it, so the two are called in pairs; setFindMeLevel passes the level straight
 * through.
 */
package com.dorlebex.fitness.controller;

import com.mediatek.leprofiles.LocalBluetoothLEManager;
import com.mediatek.leprofiles.bas.BatteryChangeListener;

/**
 * Hooks the watch's LE profiles: the battery service and the find-me alert level.
 */
public class ControllerInitializer {

    public static void init(BatteryChangeListener batteryListener) {
        LocalBluetoothLEManager.getInstance().registerBatteryListener(batteryListener);
    }

    public static void release() {
        LocalBluetoothLEManager.getInstance().unregisterBatteryListener();
    }

    /** 0 stops the watch's alert, 2 rings it. */
    public static void setFindMeLevel(int level) {
        LocalBluetoothLEManager.getInstance().setFindMeLevel(level);
    }
}
