/*
 * Runs MainService under Robolectric against a watch link made through WearableManager, and checks
 * three things: the service runs in the foreground and tracks the link, a sync exchanges framed
 * requests and replies and stores the results, and unbinding clears the watch so another one can
 * connect. Before each test, the profile is filled, the HtDevice table is ensured, WearableManager
 * is pointed at a device with address WATCH, and the service is created; each test calls connect()
 * itself. Outgoing frames are read back from the app's broadcast intents by sent(). Replies are
 * pushed into SmartwatchController by watchSends(). Because some work lands on the main looper
 * later, the tests poll with short sleeps and idle the looper between checks.
 */
package com.dorlebex.fitness.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.dorlebex.fitness.controller.SmartwatchController;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;
import com.dorlebex.hitcommon.model.htModel.HtDevice;
import com.dorlebex.hitcommon.model.htModel.HtSportBase;
import com.dorlebex.hitcommon.model.htModel.HtSportItem;
import com.mediatek.wearable.WearableManager;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayList;
import java.util.List;

/** MainService and the watch link: the service runs, a sync through the watch, unbinding. */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {
    /**
     * This must be a well-formed Bluetooth address, or getRemoteDevice would refuse it; the sync
     * test also expects it back as the session's device id once the watch reports it in its GET,0
     * reply.
     */
    static final String WATCH = "00:11:22:33:44:55";
    private org.robolectric.android.controller.ServiceController<MainService> controller;
    private MainService service;

    /**
     * Runs the tasks queued on the main looper, so callbacks posted by the code under test take
     * effect before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the app sent to the watch, as seen on its own broadcast. */
    static List<String> sent() {
        // Rebuilds the list from every broadcast sent since the test began, not just the latest
        // ones, so contains() matches a frame sent at any earlier step.
        List<String> frames = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.dorlebex.hitfit.ACTION_BLUETOOTH_SEND_EXCD_CMD".equals(i.getAction())) {
                // Outgoing frames carry a "KCT_PEDOMETER " prefix before the header, for example
                // "KCT_PEDOMETER kct_pedometer 0 0 5 GET,0", where 5 is the length of "GET,0".
                frames.add(new String(i.getByteArrayExtra("EXTRA_DATA")));
            }
        }
        return frames;
    }

    /** The watch answers as the SDK delivers it: four header tokens, then the payload. */
    static void watchSends(String payload) {
        // The fourth header token is the payload length in characters, so "GET,0" is delivered as
        // "kct_pedometer 0 0 5 GET,0"; incoming frames have no "KCT_PEDOMETER " prefix.
        SmartwatchController.getInstance().onReceive(("kct_pedometer 0 0 " + payload.length() + " " + payload).getBytes());
        idle();
    }

    static BluetoothDevice pairedWatch(String address, String name) {
        // The shadow's name is what the first test expects to find as the session's device name
        // ("SW02").
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Before
    public void startServiceAndConnect() {
        // Fills the profile fields in the session before the service exists, so anything the
        // service reads from the profile at creation is already set.
        Session session = HitFitApplication.getInstance().getSession();
        session.setAge("30");
        session.setHeight("67");
        session.setWeight("154");
        session.setSex("0");
        HitFitApplication.getInstance().setSession(session);
        // The unbinding test counts the rows of this table at its end and expects one per bound
        // watch.
        HitFitApplication.getInstance().getDatabase().checkTableExist(HtDevice.class);
        WearableManager.getInstance().setRemoteDevice(pairedWatch(WATCH, "SW02"));
        // Only onCreate runs here; tests that need onStartCommand call startCommand themselves.
        controller = Robolectric.buildService(MainService.class).create();
        service = controller.get();
    }

    private void connect() {
        WearableManager.getInstance().connect();
        idle();
    }

    @After
    public void stopService() {
        // Disconnects and idles before destroy, so the disconnect callbacks reach a live service;
        // WearableManager is reached through getInstance() in every test, so a link left open
        // would carry into the next test.
        WearableManager.getInstance().disconnect();
        idle();
        controller.destroy();
    }

    @Test
    public void theServiceRunsInTheForegroundAndNoticesTheLink() throws Exception {
        connect();
        // Replaces the service from setup with one that is both created and started after the link
        // is already up, so the foreground notification and link detection are checked on a fresh
        // start.
        controller.destroy();
        controller = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        service = controller.get();
        // Polls at most 40 times at 50 ms, about 2 s, for the new service to see the link that
        // already exists.
        for (int i = 0; i < 40 && !service.isConnected(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        ShadowService shadow = shadowOf(service);
        assertNotNull(shadow.getLastForegroundNotification());
        assertEquals(1193046, shadow.getLastForegroundNotificationId());
        assertTrue(service.isConnected());
        assertEquals("SW02", HitFitApplication.getInstance().getSession().getBluetoothDeviceName());

        // Dropping the link must clear isConnected on the same service instance, with no restart.
        WearableManager.getInstance().disconnect();
        idle();
        assertFalse(service.isConnected());
    }

    @Test
    public void aSyncAsksTheWatchAndStoresItsReplies() throws Exception {
        connect();
        controller.startCommand(0, 1);
        // what the main screen's sync button does (NewFragmentAct.syncWithWearable)
        WatchCommandDispatcher.getInstance().dispatchTypedData(1, 0, "0");
        idle();
        // dispatchTypedData(1, 0, "0") is expected to send GET,0, framed with 5 as the length of
        // "GET,0".
        assertTrue(sent().contains("KCT_PEDOMETER kct_pedometer 0 0 5 GET,0"));

        // The reply carries the watch address and the firmware text SW02_V2_180601 near its end;
        // the next asserts expect it to set the device type to SW02 and to store the address as
        // the session's device id.
        watchSends("GET,0,2502,2.0.1,5|70|120,0|3|0|0|0|0|0|0|0|x,0|0|a|b,0,0,0,85," + WATCH + ",SW02_V2_180601,0");
        assertEquals(DeviceTypeEnum.DEVICE_SW02, DeviceSettings.getInstance().getDeviceType());
        assertEquals(WATCH, HitFitApplication.getInstance().getSession().getBluetoothDeviceId());
        // the watch reported daily totals and step segments waiting: the queue asks for them in turn
        assertTrue(waitUntilSent("GET,10"));

        String today = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        // A GET,10 reply with one day record, "date|4200|3100|1805|45"; only the first number is
        // checked, as that day's total steps, in the single HtSportBase row.
        watchSends("GET,10," + today + "|4200|3100|1805|45");
        List<HtSportBase> days = HitFitApplication.getInstance().getDatabase().findAll(HtSportBase.class);
        assertEquals(1, days.size());
        assertEquals(4200, days.get(0).getTotal_steps());
        // The reply must be acknowledged with "RET,GET,10", whose 10 characters give the length
        // token.
        assertTrue(sent().contains("KCT_PEDOMETER kct_pedometer 0 0 10 RET,GET,10"));

        assertTrue(waitUntilSent("GET,11"));
        // The two GET,11 replies carry 2,1 and then 2,2 after the command; GET,17 must not go out
        // after the first one, and both segments must be stored, giving two HtSportItem rows. The
        // false check waits its full second before returning.
        watchSends("GET,11,2,1," + today + "|08:10|0|500|400|230|600,");
        assertFalse(waitUntilSent("GET,17"));
        watchSends("GET,11,2,2," + today + "|08:20|0|700|560|310|600");
        assertTrue(waitUntilSent("GET,17"));
        assertEquals(2, HitFitApplication.getInstance().getDatabase().findAll(HtSportItem.class).size());
    }

    /** Waits (up to 1 s) for the queue to send a request to the watch. */
    static boolean waitUntilSent(String request) throws InterruptedException {
        // Builds the exact outgoing frame, for example "GET,11" becomes "KCT_PEDOMETER
        // kct_pedometer 0 0 6 GET,11".
        String frame = "KCT_PEDOMETER kct_pedometer 0 0 " + request.length() + " " + request;
        // At most 20 tries at 50 ms, about 1 s, idling the looper each time so sends posted to it
        // can run.
        for (int i = 0; i < 20 && !sent().contains(frame); i++) {
            Thread.sleep(50);
            idle();
        }
        return sent().contains(frame);
    }

    @Test
    public void unbindingDropsTheWatchAndAnotherOneCanBeBound() {
        connect();
        // Registers both watches as bonded with the adapter; the second one is the watch bound
        // after the unbind.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new java.util.HashSet<>(java.util.Arrays.asList(
                pairedWatch(WATCH, "SW02"), pairedWatch("66:77:88:99:AA:BB", "SW02 B"))));
        watchSends("GET,0,2502,2.0.1,0|70|120,0|0|0|0|0|0|0|0|0|x,0|0|a|b,0,0,0,85," + WATCH + ",SW02_V2_180601,0");

        // The unbind goes through the Facede notification bus, not a direct call; the asserts
        // expect it to make WearableManager unavailable, drop the service's link and reset the
        // device type to unknown.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 7, null));
        idle();
        assertFalse(WearableManager.getInstance().isAvailable());
        assertFalse(service.isConnected());
        assertEquals(DeviceTypeEnum.DEVICE_UNKNOWN, DeviceSettings.getInstance().getDeviceType());

        // The second watch connects the same way and reports its own address in its GET,0 reply;
        // two HtDevice rows at the end mean the first watch's row is kept, not replaced.
        WearableManager.getInstance().setRemoteDevice(pairedWatch("66:77:88:99:AA:BB", "SW02 B"));
        WearableManager.getInstance().connect();
        idle();
        watchSends("GET,0,2502,2.0.1,0|70|120,0|0|0|0|0|0|0|0|0|x,0|0|a|b,0,0,0,85,66:77:88:99:AA:BB,SW02_V2_180601,0");
        assertTrue(service.isConnected());
        assertEquals("66:77:88:99:AA:BB", HitFitApplication.getInstance().getSession().getBluetoothDeviceId());
        assertEquals(2, HitFitApplication.getInstance().getDatabase().findAll(HtDevice.class).size());
    }
}
