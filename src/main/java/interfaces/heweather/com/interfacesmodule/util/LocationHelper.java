/*
 * Obtains one device position from the GPS and network providers and passes it, after
 * CoordinateConverter.transform, to a LocationCallback. All state is static: one LocationManager
 * and one listener are shared by every caller. Each requestLocation call unregisters the stored
 * listener before registering a new one, so only the most recent request stays registered. The
 * listener unregisters itself at the first non-null fix, and a disabled-provider notice ends the
 * request with an error.
 */
package interfaces.heweather.com.interfacesmodule.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class LocationHelper {

    private static LocationManager locationManager;
    /**
     * Replaced on every requestLocation call. removeUpdates always unregisters whichever listener
     * is stored at that moment.
     */
    private static LocationListener locationListener;

    public static void requestLocation(final Context context,
                                       final LocationCallback callback) {

        // Both fields are null before the first request. After that, the previous listener is
        // unregistered here, so an earlier request still waiting for a fix stops listening.
        if (null != locationManager && null != locationListener) {
            removeUpdates(context);
        }

        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (null != location) {
                    // The listener is unregistered before the callback runs, which ends the
                    // request at the first non-null fix from either provider.
                    removeUpdates(context);

                    double[] doubles = CoordinateConverter.transform(location.getLongitude(), location.getLatitude());

                    // transform returns null outside its box, so a fix at (0, 0) produces this
                    // error with the raw coordinates instead of calling onLocation.
                    if (null != doubles && doubles.length == 2) {
                        callback.onLocation(doubles[0], doubles[1]);

                    } else {
                        callback.onError(" GPS value is useless [ " + location.getLongitude() + "," + location.getLatitude() + " ] ");
                    }
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {
                // Reports the error and then unregisters the listener from both providers, even if
                // the other provider could still deliver a fix.
                callback.onError(" provider [ " + provider + " ] disabled ");
                removeUpdates(context);
            }
        };

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Every provider in the list that is GPS or network gets registered with zero minimum time
        // and distance, so the earliest available fix is delivered.
        if (null != locationManager && null != locationManager.getAllProviders()) {
            for (int i = 0; i < locationManager.getAllProviders().size(); i++) {
                if (locationManager.getAllProviders().get(i).equals(LocationManager.GPS_PROVIDER)) {

                    // When neither location permission is granted, the whole method returns here,
                    // the listener is not registered and the callback is never called, so the
                    // caller gets no error either.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                }
                if (locationManager.getAllProviders().get(i).equals(LocationManager.NETWORK_PROVIDER)) {

                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                }
            }
        }
    }

    /**
     * Without either permission this returns and leaves the listener as it is.
     */
    private static void removeUpdates(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager.removeUpdates(locationListener);
    }

    /**
     * onLocation receives coordinates already transformed, longitude first. onError receives a
     * readable message that includes the provider name or the raw coordinates.
     */
    public interface LocationCallback {

        void onLocation(double lng, double lat);

        void onError(String errorMsg);
    }
}
