// Stand-in for MediaTek's wearable SDK (not served by any registry): find-me status changes.
package com.mediatek.leprofiles;

public interface PxpFmStatusChangeListener {
    void onStatusChange();
}
