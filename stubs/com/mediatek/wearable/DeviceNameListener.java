// Stand-in for MediaTek's wearable SDK (not served by any registry): reports the watch's new name.
package com.mediatek.wearable;

public interface DeviceNameListener {
    void notifyDeviceName(String name);
}
