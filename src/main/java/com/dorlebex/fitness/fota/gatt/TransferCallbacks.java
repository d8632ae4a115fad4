/*
 * Declares the listener that firmware transfers report progress and final status through.
 */
package com.dorlebex.fitness.fota.gatt;

//空接口
public interface TransferCallbacks {

    //固件传输回调
    public interface FirmwareTransferListener {
        void onFinished(int status);

        void onProgress(int total, int progress);
    }
}
