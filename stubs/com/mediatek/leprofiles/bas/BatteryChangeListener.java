// Stand-in for MediaTek's wearable SDK (not served by any registry): the watch's battery level (LE battery service).
package com.mediatek.leprofiles.bas;

public interface BatteryChangeListener {
    void onBatteryValueChanged(int level, boolean isInCharging);
}
