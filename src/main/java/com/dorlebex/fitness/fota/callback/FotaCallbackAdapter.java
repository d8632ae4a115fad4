/*
 * Empty firmware-update operator callback, so subclasses override only the events they need;
 * onDeviceBean is an extra hook this class adds.
 */
package com.dorlebex.fitness.fota.callback;

import com.dorlebex.fitness.fota.bean.WearableDeviceBean;
import com.mediatek.ctrl.fota.common.IFotaOperatorCallback;

public class FotaCallbackAdapter implements IFotaOperatorCallback {
    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onProgress(int progress) {
    }

    public void onDeviceBean(WearableDeviceBean bean) {
    }
}
