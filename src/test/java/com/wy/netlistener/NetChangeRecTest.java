/*
 * Runs the manifest's connectivity receiver once under Robolectric, with Wi-Fi reported
 * disconnected and no mobile network info at all. The broadcast is sent and the main looper idled
 * so the receiver runs; with no assertions, the test passes as long as nothing throws.
 */
package com.wy.netlistener;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dorlebex.fitness.utils.HitFitApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The manifest's connectivity receiver, as Android up to 6 delivers the change to it. */
@RunWith(RobolectricTestRunner.class)
public class NetChangeRecTest {
    @Test
    public void aWifiOnlyDeviceLosingWifiDoesNotCrash() {
        HitFitApplication app = HitFitApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // null makes mobile network info absent rather than disconnected, as on a device without a
        // mobile radio.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
