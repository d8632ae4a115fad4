/*
 * Exercises the watch-face flow: the grid of dials, the preview screen, and the chunked transfer
 * that goes out as broadcasts to the watch link. A receiver registered before each test records
 * the payload of every outgoing frame. The helpers filter the SET,31 payloads, wait until the
 * chunk counts add up, and then feed matching acknowledgements into WatchCommandDispatcher as if
 * the watch had replied. While a transfer waits for acks, the grid is expected to ignore taps. The
 * second test calls the sender directly on a separate thread to show that it returns once every
 * chunk is acked.
 */
package com.dorlebex.fitness.activity.clockdial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.service.WatchCommandDispatcher;
import com.dorlebex.fitness.utils.DialAssetCopier;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.watchs.dial.DialCommandSender;
import com.dorlebex.fitness.watchs.dial.DialImageData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Settings → watch faces: the grid, a dial's preview, its transfer in chunks the watch acks. */
@RunWith(RobolectricTestRunner.class)
public class DialTransferTest {
    /**
     * The application singleton, used both to register the receiver and to locate the dial files
     * in its cache directory.
     */
    private final HitFitApplication app = HitFitApplication.getInstance();
    /** Payloads the app sent to the watch, as seen on its own send broadcast. */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void listenToTheWatchLink() {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Frames are space-separated. A split limit of 6 keeps everything after the fifth
                // space, including any spaces in it, as field [5], which is the payload kept here.
                String frame = new String(intent.getByteArrayExtra("EXTRA_DATA"));
                sent.add(frame.split(" ", 6)[5]);
            }
        }, new IntentFilter("com.dorlebex.hitfit.ACTION_BLUETOOTH_SEND_EXCD_CMD"));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of idle plus 10 ms sleep, about five seconds. Background senders run
        // in real time, and broadcasts are delivered only when the main looper is idled.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    private List<String> dialChunks() {
        List<String> chunks = new ArrayList<>();
        // Iterates over a copy, so a broadcast delivered while the loop runs cannot change the
        // list underneath it.
        for (String payload : new ArrayList<>(sent)) {
            if (payload.startsWith("SET,31,")) chunks.add(payload);
        }
        return chunks;
    }

    /** Waits for the chunks of all five images, then acks each as the watch does. */
    private void watchAcksAllChunks(int images) throws Exception {
        // Waits both for at least one chunk per image and for the full chunk count, so no ack is
        // sent before the last chunk goes out.
        await(() -> dialChunks().size() >= images && chunksComplete());
        for (String chunk : dialChunks()) {
            String[] f = chunk.split(",");
            // Each ack echoes fields 2 to 5 of its chunk and adds a trailing 1. The dispatcher
            // receives the already split array, as it would a parsed reply.
            WatchCommandDispatcher.getInstance().handleSetReturn(
                    ("RET,SET,31," + f[2] + "," + f[3] + "," + f[4] + "," + f[5] + ",1").split(","));
        }
    }

    private boolean chunksComplete() {
        // Field [4] is read as the chunk total of an image and field [5] as the chunk number. Only
        // chunk 1 adds its total, so the totals are counted once. For example, images of 3 and 2
        // chunks expect 5, and the check passes once 5 payloads are seen.
        int expected = 0;
        List<String> chunks = dialChunks();
        for (String chunk : chunks) {
            if (chunk.split(",")[5].equals("1")) expected += Integer.parseInt(chunk.split(",")[4]);
        }
        return chunks.size() == expected;
    }

    @Test
    public void aChosenDialIsSentInChunksAndKeptOnceTheWatchAcks() throws Exception {
        PersonalizedDialAct grid = Robolectric.buildActivity(PersonalizedDialAct.class).setup().get();
        RecyclerView dials = grid.findViewById(R.id.recycler_dial);
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without this.
        dials.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        dials.layout(0, 0, 1080, 1920);
        // The grid is expected to offer ten dials.
        assertEquals(10, dials.getAdapter().getItemCount());
        File cacheDial = new File(app.getCacheDir(), "dial");
        // The dial images are copied into cache/dial in the background; the preview needs the
        // third dial's files before it can open.
        await(() -> new File(cacheDial, "s3.png").length() > 0 && new File(cacheDial, "p3.png").length() > 0);

        // Position 2 is the third dial. Its number view opens the preview for a result rather than
        // with a plain start.
        dials.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.id_num).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(DetailDialActivity.class.getName(), preview.intent.getComponent().getClassName());
        DetailDialActivity detail = Robolectric.buildActivity(DetailDialActivity.class, preview.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.sending).performClick();
        // Pressing send closes the preview with RESULT_OK, which the grid receives below.
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Five images are expected to be sent for this dial.
        await(() -> dialChunks().size() >= 5 && chunksComplete());
        for (String chunk : dialChunks()) {
            // Every payload must be SET,31,1, then an image number from 1 to 5, three integers,
            // and a comma-separated list of digits.
            assertTrue(chunk, chunk.matches("SET,31,1,[1-5],\\d+,\\d+,\\d+,[0-9,]+"));
        }

        // Delivers the preview's result to the grid, which stores the chosen dial's drawable under
        // VIEW_ID.
        shadowOf(grid).receiveResult(preview.intent, Activity.RESULT_OK, null);
        assertEquals(R.drawable.img_watch3, PrefsUtils.getInt2(app, "VIEW_ID", 0));
        View fifth = dials.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.id_num);
        fifth.performClick();
        // A transfer is still waiting for acks at this point, so the tap must start nothing.
        assertNull("taps wait while the card spins", shadowOf(grid).getNextStartedActivityForResult());

        watchAcksAllChunks(5);
        fifth.performClick();
        // After every chunk is acked, taps work again, and the data extra carries the adapter
        // position, 4.
        assertEquals(4, shadowOf(grid).getNextStartedActivityForResult().intent.getIntExtra("data", -1));
    }

    @Test
    public void aTransferEndsAsSoonAsEveryChunkIsAcked() throws Exception {
        // Copies the assets synchronously so that both paths below exist before sending starts.
        DialAssetCopier.copyDialAssets(app);
        // Only a preview and a background are set, which makes two images; that is why two are
        // acked below.
        final DialImageData dial = new DialImageData(1);
        dial.setPreviewPath(new File(app.getCacheDir(), "dial/p1.png").getAbsolutePath());
        dial.setBackgroundPath(new File(app.getCacheDir(), "dial/b1.png").getAbsolutePath());
        // sendDial blocks until its chunks are acked, so it runs on its own thread while the test
        // thread supplies the acks.
        Thread sender = new Thread(() -> DialCommandSender.getInstance().sendDial(dial));
        sender.start();
        watchAcksAllChunks(2);
        // Waits at most three seconds; a thread still alive afterwards means it was still waiting
        // for acks.
        sender.join(3000);
        assertFalse("still waiting for acks", sender.isAlive());
    }
}
