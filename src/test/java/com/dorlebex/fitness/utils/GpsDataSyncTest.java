/*
 * Runs the A-GPS path end to end against a local BackendServer: setup points hitfit.server.url at
 * it, prepares the profile, declares an SW02 through a GET,0 reply, and connects the link. The
 * watch's GET,19 request enters through the dispatcher. The download is expected in the disk cache
 * file gps.dat and leaves for the watch as SET,20 frames, which the test reads back from the log
 * entries tagged EXCDController. Expiry depends on the GPS_DATA_TIME preference: once it is old
 * enough, the expiry check removes the file and the next send fetches it again.
 */
package com.dorlebex.fitness.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.dorlebex.fitness.AppStart;
import com.dorlebex.fitness.service.WatchCommandDispatcher;
import com.dorlebex.hitcommon.model.htModel.HtDevice;
import com.dorlebex.server.BackendServer;
import com.mediatek.wearable.WearableManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.aiven.framework.controller.net.bitmap.tsz.utils.BitmapUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A-GPS: after the SW02 asks (GET,19 with 0), gps.dat from the backend reaches it in SET,20 chunks. */
@RunWith(RobolectricTestRunner.class)
public class GpsDataSyncTest {
    private final HitFitApplication app = HitFitApplication.getInstance();
    private BackendServer server;
    private File gpsFile;

    @Before
    public void connectedSw02AndBackend() throws Exception {
        server = new BackendServer();
        // start(0) binds any free port and returns it; the property must be set before any request
        // reads it.
        System.setProperty("hitfit.server.url", "http://127.0.0.1:" + server.start(0) + "/hitfit_v2/index.php/Api/api");
        app.getDatabase().checkTableExist(HtDevice.class);
        AppStart.guideProfile();
        // The GET,0 reply is handed to the dispatcher before the link comes up.
        WatchCommandDispatcher.getInstance().receiveCommand(
                "GET,0,2502,2.0.1,5|70|120,0|3|0|0|0|0|0|0|0|x,2|3|a|b,0,4,0,85,00:11:22:33:44:55,SW02_V2_180601,0", 4);
        WearableManager.getInstance().setRemoteDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        WearableManager.getInstance().connect();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the location of the file; the test first checks that it does not exist yet.
        gpsFile = new File(BitmapUtils.getDiskCacheDir(app, "dfu"), "gps.dat");
    }

    @After
    public void tearDown() {
        WearableManager.getInstance().disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("hitfit.server.url");
        server.stop();
    }

    /** The SET,20 payloads that left for the watch (the watch stand-in logs each frame it gets). */
    private static List<String> gpsChunks() {
        List<String> chunks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EXCDController")) {
            // A log message may carry text before the frame, so the payload is cut from "SET,20,"
            // onward.
            int at = item.msg.indexOf("SET,20,");
            if (at >= 0) chunks.add(item.msg.substring(at));
        }
        return chunks;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 500 passes at 10 ms, about 5 s, idling the main looper on each pass before
        // failing with "timed out".
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    private void watchAsksForGpsData() throws Exception {
        WatchCommandDispatcher.getInstance().receiveCommand("GET,19,0", 4);
        // idleFor moves Robolectric's clock on 10 s, so main-looper tasks posted with a delay up
        // to that run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void theFileReachesTheWatchInChunksAndIsFetchedAgainOnceExpired() throws Exception {
        assertFalse(gpsFile.exists());
        watchAsksForGpsData();
        await(() -> gpsChunks().size() == 1);
        // Fields 2 and 3 are both 1, field 4 equals the file length in bytes, and the fields after
        // the first five number exactly that many; a 3-byte file would give SET,20,1,1,3 followed
        // by three values.
        String[] chunk = gpsChunks().get(0).split(",");
        assertEquals("1", chunk[2]);
        assertEquals("1", chunk[3]);
        assertEquals(gpsFile.length(), Long.parseLong(chunk[4]));
        assertEquals(gpsFile.length(), chunk.length - 5);
        assertFalse(GpsDataSync.getInstance().isGpsDataExpired());
        assertTrue(gpsFile.exists());

        // Backdates the download by 73 minutes; isGpsDataExpired must then report true, and the
        // file must be gone after that call alone, with no other step.
        PrefsUtils.putLong2(app, "GPS_DATA_TIME", System.currentTimeMillis() - 73 * 60 * 1000L);
        assertTrue(GpsDataSync.getInstance().isGpsDataExpired());
        assertFalse(gpsFile.exists());
        GpsDataSync.getInstance().sendGpsData(); // what the next GET,19 runs (once per 3 real minutes)
        // The list covers the whole test, so a second entry means one new SET,20 frame.
        await(() -> gpsChunks().size() == 2);
        assertTrue(gpsFile.exists());
        assertFalse(GpsDataSync.getInstance().isGpsDataExpired());
    }
}
