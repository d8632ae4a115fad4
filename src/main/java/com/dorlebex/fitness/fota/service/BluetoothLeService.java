/*
 * Bound service that wraps one BluetoothGatt connection for the firmware update. initialize gets
 * the adapter, connect opens GATT, and gattCallback reports connection changes, discovered
 * services and reads as app-local broadcasts. writeCharacteristic takes the single permit of a
 * semaphore, and onCharacteristicWrite gives it back and passes the result to the listener on the
 * handler's thread. Disconnects, reconnects and writes that fail to start also return the permit,
 * so later writes are not left waiting.
 */
package com.dorlebex.fitness.fota.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The GATT link used by the firmware update. Writes go out one at a time: each waits until the
 * watch has acknowledged the one before (Android allows a single outstanding write).
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";

    public interface GattWriteListener {
        void onCharacteristicWritten(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    /**
     * The permit is free only when no write is waiting for its acknowledgement.
     */
    private final Semaphore writeSlot = new Semaphore(1);
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * Created on the thread that builds the service; setHandler moves listener delivery to another
     * thread.
     */
    private Handler handler = new Handler();
    private GattWriteListener writeListener;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast("com.example.bluetooth.le.ACTION_GATT_CONNECTED", null);
                // Services are discovered right after connecting. Callers should wait for the
                // services-discovered broadcast before calling getGattService.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A pending write's acknowledgement will not arrive after a disconnect, so the
                // permit is restored here.
                resetWriteSlot();
                broadcast("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED", null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED", null);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            // The permit is released before the listener is posted, so a write waiting on another
            // thread does not also wait for the listener.
            writeSlot.release();
            // The listener is copied first, so a later setGattWriteListener cannot change or null
            // it between the check and the post.
            final GattWriteListener listener = writeListener;
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCharacteristicWritten(gatt, characteristic, status);
                    }
                });
            }
        }
    };

    private void broadcast(String action, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        if (characteristic != null) {
            intent.putExtra("com.example.bluetooth.le.EXTRA_UUID", characteristic.getUuid().toString());
            byte[] value = characteristic.getValue();
            // The value is decoded as text with the default charset, and a null value is sent as
            // an empty string.
            intent.putExtra("com.example.bluetooth.le.EXTRA_INFO", value == null ? "" : new String(value));
        }
        sendBroadcast(intent);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Returns the write slot to exactly one free permit when no acknowledgement can arrive. */
    private void resetWriteSlot() {
        // With a write pending the count is 0: draining keeps it at 0 and release makes it 1. When
        // the slot is free, 1 is drained to 0 and released back to 1.
        writeSlot.drainPermits();
        writeSlot.release();
    }

    public void setGattWriteListener(GattWriteListener listener) {
        this.writeListener = listener;
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        // connect refuses to run until this has returned true.
        return bluetoothAdapter != null;
    }

    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            // The old connection's pending acknowledgement will never come, so its permit is
            // restored.
            resetWriteSlot();
        }
        bluetoothGatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return bluetoothGatt != null;
    }

    public BluetoothGattService getGattService(String uuid) {
        return bluetoothGatt == null ? null : bluetoothGatt.getService(UUID.fromString(uuid));
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return bluetoothGatt != null && characteristic != null && bluetoothGatt.readCharacteristic(characteristic);
    }

    /** Blocks the calling thread until the previous write is acknowledged (at most 5 s). */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        try {
            // A timeout or an interrupt returns false without writing anything.
            if (!writeSlot.tryAcquire(5, TimeUnit.SECONDS)) {
                Log.e(TAG, "writeCharacteristic: previous write not acknowledged");
                return false;
            }
        } catch (InterruptedException e) {
            return false;
        }
        boolean started = bluetoothGatt != null && bluetoothGatt.writeCharacteristic(characteristic);
        if (!started) {
            // A write that did not start gets no acknowledgement, so the permit is given back at
            // once.
            writeSlot.release();
        }
        return started;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // After unbinding, reads, writes and getGattService report failure or null until connect
        // is called again.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        return super.onUnbind(intent);
    }
}
