/*
 * Walks the firmware update screen through a GATT transfer under Robolectric. Setup binds a
 * BluetoothLeService instance for the screen, feeds WatchCommandDispatcher a watch info reply and
 * connects WearableManager. It then taps once to start UpdateService and builds a fake GATT device
 * with an info service and a four-characteristic transfer service, which brings the screen to its
 * version-check state. Each test then taps to check for firmware. With no `fota.firmware.file`
 * property the watch is reported as latest; with a file, a second tap sends it and the last GATT
 * write is its MD5. Timing relies on advancing the main looper's clock.
 */
package com.dorlebex.fitness.fota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dorlebex.fitness.AppStart;
import com.dorlebex.fitness.R;
import com.dorlebex.fitness.fota.activity.FirmWareUpdateAct;
import com.dorlebex.fitness.fota.gatt.GattUuids;
import com.dorlebex.fitness.fota.service.BluetoothLeService;
import com.dorlebex.fitness.fota.service.UpdateService;
import com.dorlebex.fitness.service.WatchCommandDispatcher;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.hitcommon.model.htModel.HtDevice;
import com.mediatek.wearable.WearableManager;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings → firmware update with an SW02 whose firmware (170601) takes the GATT ("4.0") path. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    /**
     * Used both inside the info reply and as the remote device address, so the reply and the GATT
     * device refer to the same watch.
     */
    static final String ADDRESS = "00:11:22:33:44:55";
    private final HitFitApplication app = HitFitApplication.getInstance();
    private FirmWareUpdateAct screen;
    private BluetoothGatt gatt;

    /**
     * Advances the looper's clock by the given time and runs whatever falls due, so delayed posts
     * fire without waiting in real time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs up to 500 rounds, each advancing 10 ms of looper time and sleeping 10 ms of real time,
     * so a condition gets about 5 s of both before the test fails.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    private String shown(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The progress layout acts as the screen's button: each tap moves it one step (start, check,
     * then update), and the idle runs what the click posted.
     */
    private void tap() {
        screen.findViewById(R.id.progressLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a characteristic with read and write permission to the service; the property argument
     * decides whether the screen may read it or write it.
     */
    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int property) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, property, BluetoothGattCharacteristic.PERMISSION_READ
                | BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(c);
        return c;
    }

    /** A bound SW02 (GET,0), the update screen, and the watch's GATT side answering the info read. */
    @Before
    public void openTheScreenAndConnect() throws Exception {
        // The tables must exist before the info reply is stored.
        app.getDatabase().checkTableExist(HtDevice.class);
        AppStart.guideProfile();
        WatchCommandDispatcher.getInstance().receiveCommand(
                "GET,0,2502,2.0.1,5|70|120,0|3|0|0|0|0|0|0|0|x,2|3|a|b,0,4,0,85," + ADDRESS + ",SW02_V2_170601,0", 4);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The adapter is enabled and the BLE feature is reported, so the update can use the GATT
        // path.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        WearableManager.getInstance().setRemoteDevice(device);
        WearableManager.getInstance().connect();
        idle(0);

        // The screen binds to BluetoothLeService; registering this instance's binder makes that
        // bind return it.
        BluetoothLeService ble = Robolectric.buildService(BluetoothLeService.class).create().get();
        Intent bind = new Intent(app, BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BluetoothLeService.class), ble.onBind(bind));

        screen = Robolectric.buildActivity(FirmWareUpdateAct.class).setup().get();
        tap();
        // The first tap must have started UpdateService; Robolectric does not run started services
        // by itself, so it is built and started here with the same intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // One second of looper time lets the update service open the GATT connection, which
        // creates the device's BluetoothGatt read below.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        idle(1000);

        gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService info = new BluetoothGattService(GattUuids.deviceServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The readable characteristic holds the device info string that the version check reads
        // back.
        characteristic(info, GattUuids.deviceCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_READ)
                .setValue("a=SW02;d=2.0.5;c=MT2523;f=SW02;e=box;b=2502;g=1");
        BluetoothGattService transfer = new BluetoothGattService(GattUuids.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : new UUID[]{GattUuids.startCharacteristicUuid, GattUuids.controlCharacteristicUuid,
                GattUuids.dataCharacteristicUuid, GattUuids.md5CharacteristicUuid}) {
            characteristic(transfer, uuid, BluetoothGattCharacteristic.PROPERTY_WRITE);
        }
        shadowOf(gatt).addDiscoverableService(info);
        shadowOf(gatt).addDiscoverableService(transfer);
        // Reporting the connection lets service discovery find both services; the 4 s idle covers
        // the screen's delayed steps until it shows the version-check text.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle(4000);
        assertEquals(app.getString(R.string.checkVersion), shown(R.id.state_text_1));
    }

    @After
    public void noFirmwareOnOffer() {
        // Leaves no firmware on offer for the next test and drops the connection.
        System.clearProperty("fota.firmware.file");
        WearableManager.getInstance().disconnect();
        idle(0);
    }

    @Test
    public void withoutANewerFirmwareTheWatchIsAlreadyLatest() throws Exception {
        tap();
        await(() -> app.getString(R.string.is_last).equals(shown(R.id.state_text_3)));
    }

    @Test
    public void aNewerFirmwareIsDownloadedAndSentOverGattUntilTheUpdateEnds() throws Exception {
        File firmware = new File(app.getCacheDir(), "2.0.6.bin");
        byte[] bytes = new byte[1000];
        // The cast wraps, so the 1000 bytes repeat 0 to 255; the MD5 below is taken over exactly
        // these bytes.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        try (FileOutputStream out = new FileOutputStream(firmware)) {
            out.write(bytes);
        }
        // Points the check at this file; its name, 2.0.6, is what the screen shows as the new
        // version.
        System.setProperty("fota.firmware.file", firmware.getAbsolutePath());

        tap();
        await(() -> shown(R.id.new_version).contains("2.0.6"));
        assertEquals(app.getString(R.string.click_update), shown(R.id.state_text_2));

        tap();
        // Pressing back during the transfer shows a confirmation dialog and keeps the activity
        // running; dismissing the dialog lets the transfer go on.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("leaving mid-transfer asks first", confirm.isShowing());
        assertFalse(screen.isFinishing());
        confirm.dismiss();

        await(() -> app.getString(R.string.update_end).equals(shown(R.id.state_text_3)));
        // The watch receives the digest as 32 lowercase hex characters in ASCII, and this is the
        // last thing written to the GATT.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) hex.append(String.format("%02x", b));
        assertEquals(hex.toString(), new String(shadowOf(gatt).getLatestWrittenBytes()));
    }
}
