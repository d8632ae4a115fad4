/*
 * Reads a per-device identifier from the system settings and never returns null.
 */
package org.aiven.framework.controller.util.imp;

import android.content.Context;
import android.provider.Settings;

public class DevicesUtils {

    /** The device's ANDROID_ID ("" when there is none): the IMEI is not readable on newer systems. */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
