// Stand-in for MediaTek's wearable SDK (not served by any registry): firmware-update progress callbacks.
package com.mediatek.ctrl.fota.common;

public interface IFotaOperatorCallback {
    void onMessage(String message);

    void onProgress(int progress);
}
