/*
 * Sends a firmware file to the watch over BLE GATT and reports progress and completion through a
 * FirmwareTransferListener. The shared instance must first be given a BluetoothLeService. sendFile
 * then registers itself as that service's write listener and starts a background thread. The
 * thread writes the file size, a start byte 1, the file in 180-byte chunks, an end byte 2 and the
 * string from f.a().e, each to its own characteristic. Write confirmations reach
 * onCharacteristicWritten. It turns data writes into progress callbacks using fileProgressLength,
 * which the writer thread sets, and turns the md5 write or any failed write into onFinished.
 */
package com.dorlebex.fitness.fota.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.adups.iport.info.a_2;
import com.adups.iport.info.f;
import com.adups.iport.utils.c;
import com.dorlebex.fitness.fota.service.BluetoothLeService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

//固件管理器
//管理开始传输,写入文件大小,进度,开启子线程写文件,结束文件传输等操作
public class FirmwareManager implements TransferCallbacks, BluetoothLeService.GattWriteListener {

    private BluetoothLeService bluetoothLeService;
    private static FirmwareManager instance;

    private int fileProgressLength;
    private int fileTotalLength;

    /**
     * Created lazily on first call; every caller after that shares the same service, listener and
     * progress counters.
     */
    public static FirmwareManager getInstance() {
        if (instance == null) {
            instance = new FirmwareManager();
        }
        return instance;
    }

    /**
     * Placeholder that only logs a reminder, used until sendFile is given a real listener, so
     * callbacks always have a target.
     */
    private TransferCallbacks.FirmwareTransferListener callback = new TransferCallbacks.FirmwareTransferListener() {
        public void onProgress(int total, int progress) {
            c.c("GattManager", "on_progress() 请设置callback");
        }

        public void onFinished(int status) {
            c.c("GattManager", "on_finished() 请设置callback");
        }
    };

    // 小端序
    private static byte[] intToBytes(int value) {
        // Little-endian: 74565 (0x00012345) becomes {0x45, 0x23, 0x01, 0x00}.
        byte[] src = new byte[4];
        src[3] = (byte) ((value >> 24) & 255);
        src[2] = (byte) ((value >> 16) & 255);
        src[1] = (byte) ((value >> 8) & 255);
        src[0] = (byte) (value & 255);
        return src;
    }

    @Override
    public void onCharacteristicWritten(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The empty branch drops the event when no listener exists.
        if (this.callback == null) {
        } else if (status != BluetoothGatt.GATT_SUCCESS) {
            this.callback.onFinished(status);
        } else if (characteristic.getUuid().toString().equalsIgnoreCase(GattUuids.md5CharacteristicUuid.toString())) {
            this.callback.onFinished(BluetoothGatt.GATT_SUCCESS);
        } else if (characteristic.getUuid().toString().equalsIgnoreCase(GattUuids.dataCharacteristicUuid.toString())) {
            // Reports the offset most recently set by the writer thread, which need not be the
            // chunk this confirmation belongs to.
            this.callback.onProgress(this.fileTotalLength, this.fileProgressLength);
            c.a("GattManager", String.format("onCharacteristicWrite() m_file_total_length = %s, m_file_progress_length = %s", new Object[]{Integer.valueOf(this.fileTotalLength), Integer.valueOf(this.fileProgressLength)}));
        }
    }

    public void setBluetoothLeService(BluetoothLeService bluetoothLeService) {
        this.bluetoothLeService = bluetoothLeService;
    }

    public boolean setDeviceInfo(String in) {
        // Expects ';'-separated key=value pairs in a fixed order and requires at least seven of
        // them.
        String[] info_array = in.split(";");
        if (info_array.length < 7) {
            c.d("GattManager", "set_device_info() info_array.length<6");
            return false;
        } else {
            a_2.a();
            c.a("GattManager", "set_device_info() array = " + Arrays.toString(info_array));

            // Each value is the text between the first and second '='; a pair with no text after
            // '=' throws ArrayIndexOutOfBoundsException.
            a_2.i.a = info_array[0].split("=")[1];
            a_2.i.d = info_array[1].split("=")[1];
            a_2.i.c_3 = info_array[2].split("=")[1];
            a_2.i.f = info_array[3].split("=")[1];
            a_2.i.e = info_array[4].split("=")[1];
            a_2.i.b_3 = info_array[5].split("=")[1];
            a_2.i.g = info_array[6].split("=")[1];
            // The result is whatever a_2.a().c() returns after the fields are filled.
            return a_2.a().c();
        }
    }

    public boolean sendFile(final String path, TransferCallbacks.FirmwareTransferListener callback2) {
        String str;
        c.a("GattManager", "send_file() 发送文件开始:" + path);
        // A null listener keeps the previous one, or the logging placeholder.
        if (callback2 != null) {
            this.callback = callback2;
        }
        // Each failed precondition only sets a message, which is logged before returning false.
        if (this.bluetoothLeService == null) {
            str = "send_file() mBluetoothLeService==null";
        } else {
            final File file = new File(path);
            if (!file.exists()) {
                str = "send_file() 文件不存在";
            } else {
                this.fileTotalLength = (int) file.length();
                final BluetoothGattService service = this.bluetoothLeService.getGattService(GattUuids.serviceUuid.toString());

                if (service == null) {
                    str = "send_file() e = 找不到services";
                } else {
                    // Registered before the thread starts, so confirmations of the first writes
                    // already reach onCharacteristicWritten.
                    this.bluetoothLeService.setGattWriteListener(this);
                    Runnable writeTask = new Runnable() {
                        public void run() {
                            c.a("GattManager", "send_file() 开始写入文件大小");
                            BluetoothGattCharacteristic characteristicB = service.getCharacteristic(GattUuids.startCharacteristicUuid);
                            // The announced size is the file length as a 4-byte little-endian
                            // value.
                            boolean result = characteristicB.setValue(FirmwareManager.intToBytes((int) file.length()));
                            c.a("GattManager", "onChildClick() b = " + result);
                            FirmwareManager.this.bluetoothLeService.writeCharacteristic(characteristicB);
                            c.a("GattManager", "send_file() 开始写入发送文件起始包");
                            BluetoothGattCharacteristic characteristic = service.getCharacteristic(GattUuids.controlCharacteristicUuid);
                            c.a("GattManager", "onChildClick() 0x01  " + characteristic.setValue(new byte[]{1}));
                            FirmwareManager.this.bluetoothLeService.writeCharacteristic(characteristic);
                            BluetoothGattCharacteristic characteristic2 = service.getCharacteristic(GattUuids.dataCharacteristicUuid);
                            byte[] byteContents = FirmwareManager.this.readFileBytes(path);

                            // 按180字节分包发送
                            byte[] temp = new byte[180];
                            // A 400-byte file goes out as chunks of 180, 180 and 40, with progress
                            // set to 180, 360 and 400.
                            int i = 0;
                            while (i < byteContents.length) {
                                c.a("GattManager", "onChildClick() offset = " + i);
                                if (i + 180 <= byteContents.length) {
                                    System.arraycopy(byteContents, i, temp, 0, temp.length);
                                    i += temp.length;
                                } else {
                                    // The final partial chunk gets a new array sized to the
                                    // remainder, so no leftover bytes from the previous chunk are
                                    // sent; a length that divides evenly by 180 never reaches this
                                    // branch.
                                    temp = new byte[(byteContents.length % 180)];
                                    System.arraycopy(byteContents, i, temp, 0, byteContents.length % 180);
                                    i += byteContents.length % 180;
                                }
                                FirmwareManager.this.fileProgressLength = i;
                                c.a("GattManager", "onChildClick() temp.length = " + temp.length);
                                c.a("GattManager", "onChildClick() 111  " + characteristic2.setValue(temp) + "  ");
                                FirmwareManager.this.bluetoothLeService.writeCharacteristic(characteristic2);
                            }
                            c.a("GattManager", "send_file() 开始写入发送文件结束包");
                            BluetoothGattCharacteristic characteristic3 = service.getCharacteristic(GattUuids.controlCharacteristicUuid);
                            c.a("GattManager", "onChildClick() 111  " + characteristic3.setValue(new byte[]{2}));
                            FirmwareManager.this.bluetoothLeService.writeCharacteristic(characteristic3);
                            c.a("GattManager", "run() 发送md5开始");
                            BluetoothGattCharacteristic characteristicA = service.getCharacteristic(GattUuids.md5CharacteristicUuid);
                            c.a("GattManager", "onChildClick() 发送md5  " + characteristicA.setValue(f.a().e.getBytes()));
                            FirmwareManager.this.bluetoothLeService.writeCharacteristic(characteristicA);
                            c.a("GattManager", "run() 操作结束");
                        }
                    };
                    // The writes run off the caller's thread. Returning true means only that they
                    // started; the outcome arrives through the listener.
                    Thread localThread = new Thread(writeTask);

                    c.a("GattManager", "send_file() 开始写文件");
                    localThread.start();
                    return true;
                }
            }
        }
        c.d("GattManager", str);
        return false;
    }

    /**
     * Reads the whole file into memory in 128-byte reads; if an exception occurs, it logs it and
     * returns the bytes read so far, possibly none.
     */
    public byte[] readFileBytes(String path) {
        File file = new File(path);
        ByteArrayOutputStream bos = null;

        try {
            bos = new ByteArrayOutputStream();
            FileInputStream fis = new FileInputStream(file);
            byte[] tempbytes = new byte[128];
            int byteread = 0;
            while ((byteread = fis.read(tempbytes)) != -1) {
                bos.write(tempbytes, 0, byteread);
            }
            bos.close();
            fis.close();
        } catch (Exception e) {
            Log.d("FileUtils", "getBytesByFile() " + e.getMessage());
            e.printStackTrace();
        }
        return bos.toByteArray();
    }
}
