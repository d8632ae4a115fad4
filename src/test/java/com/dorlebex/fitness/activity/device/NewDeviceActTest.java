/*
 * Drives the pairing screen under Robolectric, with a shadow Bluetooth adapter that reports one
 * bonded, named watch. Each test must call bondedSw02 first, because it starts MainService, which
 * the @After method tears down after disconnecting. One test follows binding through to the next
 * screen; the other starts with Bluetooth off and has the user turn it on from the prompt.
 */
package com.dorlebex.fitness.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.NewFragmentAct;
import com.dorlebex.fitness.service.MainService;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.mediatek.wearable.WearableManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Pairing: the scan lists the phone's bonded watch; binding it connects and goes on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NewDeviceActTest {
    private ServiceController<MainService> service;

    @After
    public void disconnect() {
        WearableManager.getInstance().disconnect();
        // Runs at most 100 main-looper tasks, so teardown ends even if the connection never
        // reports itself unavailable.
        for (int i = 0; i < 100 && WearableManager.getInstance().isAvailable(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        service.get().onDestroy(); // the connecting animation never lets the looper idle, so not service.destroy()
    }

    /**
     * Clears any bound watch, starts MainService and makes the shadow adapter report exactly one
     * bonded device with a name; bluetoothOn decides whether the screen finds Bluetooth on.
     */
    private void bondedSw02(boolean bluetoothOn) {
        WearableManager.getInstance().setRemoteDevice(null); // no watch bound yet
        service = Robolectric.buildService(MainService.class).create();
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(watch).setName("SW02");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(watch));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
    }

    @Test
    public void aScannedWatchIsBoundAndTheMainScreenOpens() throws Exception {
        bondedSw02(true);

        NewDeviceAct screen = Robolectric.buildActivity(NewDeviceAct.class).setup().get();
        // Lets main-looper work posted with delays of up to 500 ms run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        ListView list = screen.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());

        // Makes the list build its row views, without which getChildAt(0) would return null.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.bind_device).performClick();
        // The bind button opens a confirmation dialog, and its sure button starts the connection.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // the connecting animation loops for ever: run the main looper's tasks one by one
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        assertTrue(WearableManager.getInstance().isAvailable());
        assertEquals("SW02", HitFitApplication.getInstance().getSession().getBluetoothDeviceName());
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Skips started intents that have no component; the first explicit one must open
        // NewFragmentAct.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(NewFragmentAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theScanStartsOnceTheUserTurnsBluetoothOnFromThePrompt() {
        bondedSw02(false);
        NewDeviceAct screen = Robolectric.buildActivity(NewDeviceAct.class).setup().get();
        // With Bluetooth off, setup shows a dialog whose sure button starts the system's enable
        // request for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        ShadowActivity.IntentForResult prompt = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.intent.getAction());

        // The adapter is switched on before RESULT_OK is delivered, as it would be once the user
        // accepts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // One row for the single bonded device shows the scan ran after the result.
        assertEquals(1, ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
