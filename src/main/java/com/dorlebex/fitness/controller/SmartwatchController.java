/*
 * Keeps one shared wearable controller tied to the application context. Byte payloads received
 * from the watch are rebroadcast as an intent limited to this app's package. Outgoing sends
 * swallow any exception from the superclass. The other overrides only delegate.
 */
package com.dorlebex.fitness.controller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.mediatek.wearable.Controller;

public class SmartwatchController extends Controller {

    private Context context;
    private static SmartwatchController instance;

    private SmartwatchController() {
        super("EXCDController", 9);
        // Requires the application singleton to exist before the first getInstance call.
        context = HitFitApplication.getInstance().getApplicationContext();
    }

    /**
     * The first call builds the controller; every later call returns that same object.
     */
    public static SmartwatchController getInstance() {
        if (instance == null) {
            instance = new SmartwatchController();
        } else {
            return instance;
        }
        return instance;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void onConnectionStateChange(int state) {

        super.onConnectionStateChange(state);

    }

    @Override
    public void onReceive(byte[] data) {
        super.onReceive(data);
        Log.d("fitlog2", "onReceive: "+data);
        Intent intent = new Intent();
        intent.setAction("com.dorlebex.hitfit.ACTOIN_QUERY_SMARTWATCH_SYNC_DATA");
        // Limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        // A null payload still sends the broadcast, just without EXTRA_DATA, so receivers must
        // handle a missing extra.
        if (data != null) {
            intent.putExtra("EXTRA_DATA",data);
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void send(String wearableDevice, byte[] rawData, boolean needCallback, boolean importMessage, int transactionID) {
        // Failures are only printed, so callers get no signal that a send failed.
        try {
            super.send(wearableDevice, rawData, needCallback, importMessage, transactionID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tearDown() {
        super.tearDown();
    }
}
