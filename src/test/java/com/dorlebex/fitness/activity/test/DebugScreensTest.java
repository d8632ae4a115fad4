/*
 * Exercises two debug activities under Robolectric. The first test saves devices through DeviceDao
 * and picks one from the list, checking the session and device type. It then exports the database
 * into public Downloads, adds a row to the live database and imports the export back, counting
 * ht_device rows straight from the files. The second test listens for the broadcast that carries
 * commands to the watch and sends a typed command number. It then puts five PNG files in Downloads
 * and acknowledges each SET,31,1 payload until the sending thread ends.
 */
package com.dorlebex.fitness.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.dao.DeviceDao;
import com.dorlebex.fitness.service.MainService;
import com.dorlebex.fitness.service.WatchCommandDispatcher;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;
import com.dorlebex.hitcommon.model.htModel.HtDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The debug screens opened by name: the database/device screen and the dial/command screen. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    private final HitFitApplication app = HitFitApplication.getInstance();
    private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    /**
     * Polls up to 500 times, about 5 s in all, idling the main looper and sleeping 10 ms each
     * round so work on other threads can progress and post back; the last check fails with "timed
     * out".
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Opens the file read-only on its own connection, so the export copy and the live file are
     * counted apart from the app's connection.
     */
    private static int deviceRows(File db) {
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = d.rawQuery("SELECT device_id FROM ht_device", null);
        int n = c.getCount();
        c.close();
        d.close();
        return n;
    }

    @After
    public void forgetTheDeviceType() {
        // DeviceSettings keeps the chosen type in a singleton, so it is reset for the next test.
        DeviceSettings.getInstance().reset();
    }

    @Test
    public void devicesAreListedPickedExportedAndImported() throws Exception {
        DeviceDao.getInstance().saveDevice(new HtDevice("Band", "AA:01", "HF-019", "1.0"));
        DeviceDao.getInstance().saveDevice(new HtDevice("Watch", "BB:02", "AcmefitWatch-Sw029", "2.0.6"));
        TestAct screen = Robolectric.buildActivity(TestAct.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);

        screen.findViewById(R.id.btn_select_device).performClick();
        // The list fills asynchronously; each item is a device address, and item 1 is the second
        // device saved.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("BB:02", list.getAdapter().getItem(1));
        // Position 1 with a null view picks the second device, whose model string the test expects
        // to map to DEVICE_G703.
        list.performItemClick(null, 1, 1);
        assertEquals("Watch BB:02", ((TextView) screen.findViewById(R.id.tv_set_device)).getText().toString());
        assertEquals("BB:02", app.getSession().getBluetoothDeviceId());
        assertEquals("Watch", app.getSession().getBluetoothDeviceName());
        assertEquals(DeviceTypeEnum.DEVICE_G703, DeviceSettings.getInstance().getDeviceType());

        screen.findViewById(R.id.btn_output_db).performClick();
        // A successful export shows the toast "success.".
        await(() -> "success.".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one export is expected, named with the app's prefix and a .db suffix. It was
        // taken before the third device was saved, so it holds two rows.
        File[] exports = downloads.listFiles((d, n) -> n.startsWith("dorlebex") && n.endsWith(".db"));
        assertEquals(1, exports.length);
        File exported = exports[0];
        assertEquals(2, deviceRows(exported));

        // The third device goes into the live database only, so a successful import shows as the
        // count dropping from three back to two.
        DeviceDao.getInstance().saveDevice(new HtDevice("Third", "CC:03", "G703", "1.1"));
        screen.findViewById(R.id.btn_select_db).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        assertEquals(10001, pick.requestCode);
        // The chooser result carries the export's file Uri, and the screen then shows its path.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exported)));
        assertEquals(exported.getPath(), ((TextView) screen.findViewById(R.id.tv_db_text)).getText().toString());
        File live = app.getDatabasePath("dorlebex.db");
        assertEquals(3, deviceRows(live));
        // Clears the export's toast and drains pending main-looper work, so the await below waits
        // for the import's own "success.".
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_input_db).performClick();
        await(() -> "success.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, deviceRows(live));
    }

    @Test
    public void aCommandNumberAndADialFromDownloadsGoToTheWatch() throws Exception {
        final List<String> sent = new ArrayList<>();
        // Each broadcast's EXTRA_DATA is decoded as text and split on spaces into at most six
        // parts. The sixth part keeps any inner spaces and holds the command, e.g. "GET,13".
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(new String(intent.getByteArrayExtra("EXTRA_DATA")).split(" ", 6)[5]);
            }
        }, new IntentFilter("com.dorlebex.hitfit.ACTION_BLUETOOTH_SEND_EXCD_CMD"));
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();

        ((EditText) screen.findViewById(R.id.editText)).setText("13");
        screen.findViewById(R.id.button2).performClick();
        await(() -> sent.contains("GET,13"));

        downloads.mkdirs();
        // Five 8x8 PNGs with the names the screen reads from Downloads; once the field is cleared,
        // the same button sends these instead.
        for (String name : new String[]{"pre3", "bg3", "h0-01", "m4-01", "s0-01"}) {
            try (FileOutputStream out = new FileOutputStream(new File(downloads, name + ".png"))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ((EditText) screen.findViewById(R.id.editText)).setText("");
        // The screen sends on the thread that clicks and waits there for the watch's acks.
        Thread click = new Thread(() -> screen.findViewById(R.id.button2).performClick());
        // The click runs on its own thread, so this thread can keep idling the main looper and
        // acknowledging while the click waits.
        click.start();
        List<String> acked = new ArrayList<>();
        for (int i = 0; i < 500 && click.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Walks a copy of the payloads so broadcasts delivered while acking cannot disturb the
            // loop; each SET,31,1 payload is acked once.
            for (String payload : new ArrayList<>(sent)) {
                if (payload.startsWith("SET,31,1,") && !acked.contains(payload)) {
                    String[] f = payload.split(",");
                    // Echoes fields 3 to 5 and appends 1; e.g. payload SET,31,1,2,a,b gives
                    // RET,SET,31,1,2,a,b,1, split on commas.
                    WatchCommandDispatcher.getInstance().handleSetReturn(
                            ("RET,SET,31,1," + f[3] + "," + f[4] + "," + f[5] + ",1").split(","));
                    acked.add(payload);
                }
            }
            Thread.sleep(10);
        }
        click.join(1000);
        // The click thread must have ended within the extra second; its end shows no send is still
        // waiting for an ack.
        assertFalse("still waiting for acks", click.isAlive());
        List<String> types = new ArrayList<>();
        for (String payload : acked) {
            // Collects field 3 of the acked payloads without repeats, in the order first seen; 1
            // to 5 in order means one run for each number, sent in sequence.
            if (!types.contains(payload.split(",")[3])) types.add(payload.split(",")[3]);
        }
        assertEquals("[1, 2, 3, 4, 5]", types.toString());
        service.destroy();
    }
}
