/*
 * Tells whether the GPS location provider is switched on; a missing LocationManager reads as
 * disabled, and nothing here checks permission or whether a fix exists.
 */
package com.dorlebex.fitness.utils.gps;

import android.content.Context;
import android.location.LocationManager;

public class GpsStateUtils {
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
