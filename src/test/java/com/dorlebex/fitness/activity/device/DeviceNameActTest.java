/*
 * Checks the rename screen against a connected watch: setup connects WearableManager to a remote
 * device through the shadow Bluetooth adapter and stores SW02 as the session's device name before
 * the screen is built. Each test types a name and presses the right-hand title button. A non-empty
 * name should close the screen and update the session, while an empty one leaves both unchanged.
 * Teardown disconnects so the connection does not carry into the next test.
 */
package com.dorlebex.fitness.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.EditText;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.mediatek.wearable.WearableManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings → "edit device": the new name goes to the watch, and the screen closes on its echo. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNameActTest {
    /**
     * Built only after the session holds SW02, because the name field is filled when the screen
     * starts.
     */
    private DeviceNameAct screen;

    @Before
    public void connectedWatchNamedSw02() {
        // getRemoteDevice needs a valid colon-separated address. The looper is idled after connect
        // so the connection callbacks run before the screen reads any state.
        WearableManager.getInstance().setRemoteDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        WearableManager.getInstance().connect();
        shadowOf(Looper.getMainLooper()).idle();
        Session session = HitFitApplication.getInstance().getSession();
        session.setBluetoothDeviceName("SW02");
        // The changed session is stored back, because the screen reads the current name from the
        // application's session.
        HitFitApplication.getInstance().setSession(session);
        screen = Robolectric.buildActivity(DeviceNameAct.class).setup().get();
    }

    @After
    public void disconnect() {
        WearableManager.getInstance().disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save(String name) {
        ((EditText) screen.findViewById(R.id.etName)).setText(name);
        screen.findViewById(R.id.tv_Right).performClick();
        // Drains the main looper so the send, the watch's echo and the finish all complete before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewNameIsKeptWhenTheWatchEchoesIt() {
        assertEquals("SW02", ((EditText) screen.findViewById(R.id.etName)).getText().toString());
        save("Morning Run");
        assertTrue(screen.isFinishing());
        assertEquals("Morning Run", HitFitApplication.getInstance().getSession().getBluetoothDeviceName());
    }

    @Test
    public void anEmptyNameIsRefused() {
        save("");
        assertFalse(screen.isFinishing());
        // The session still holds the name from setup, so nothing was sent or stored.
        assertEquals("SW02", HitFitApplication.getInstance().getSession().getBluetoothDeviceName());
    }
}
