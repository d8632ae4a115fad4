/*
 * Obtains a device location by registering one-shot listeners on the GPS and network providers and
 * then reading each provider's cached last-known fix. All state is static: the LocationManager and
 * the list of enabled providers are fetched once when the class loads, and the two Location fields
 * are written both by the listeners and by the getters. getBestLocation runs the GPS lookup, then
 * the network lookup, and prefers the GPS fix whenever one exists.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class LocationUtils {
    static Location gpsLocation;
    static Location networkLocation;
    /**
     * Loading this class requires the application instance to exist already; the provider list
     * below is a snapshot from that moment, so providers enabled or disabled later are not seen.
     */
    static LocationManager locationManager = (LocationManager) HitFitApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
    static List<String> providers = locationManager.getProviders(true);
    static LocationListener gpsListener=new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            gpsLocation = location;
            // Unregisters after the first fix, so each request yields at most one update.
            locationManager.removeUpdates(this);
            Log.d("kmw999", "GPS location changed. ");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("kmw999", "GPS status changed. ");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("kmw999", "GPS provider enabled. ");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("kmw999", "GPS provider disabled. ");
        }
    };
    static LocationListener networkListener=new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            networkLocation = location;
            locationManager.removeUpdates(this);
            Log.d("kmw999", "Network location changed. ");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("kmw999", "Network status changed. ");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("kmw999", "Network provider enabled. ");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("kmw999", "Network provider disabled. ");
        }
    };
    public static Location getGpsLocation(){
        // This overload delivers updates on the calling thread's Looper, so it must run on a
        // thread that has one; without location permission it throws SecurityException.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, gpsListener);
        // Reads the cached fix up to three times in a row without waiting, returns the first
        // non-null one, and returns null when all three reads come back empty.
        for (int i = 0; i < 3; i++) {
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if(gpsLocation != null){
                Log.d("kmw999", "GPS latitude is " + gpsLocation.getLatitude() + " and longitude is " + gpsLocation.getLongitude());
                return gpsLocation;
            }
        }
        Log.d("kmw999", "GPS latitude is invalid.");
        return null;
    }
    public static Location getNetworkLocation(){
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, networkListener);
        for (int i = 0; i < 3; i++) {
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if(networkLocation != null){
                Log.d("kmw999", "Network latitude is " + networkLocation.getLatitude() + " and longitude is " + networkLocation.getLongitude());
                return networkLocation;
            }
        }
        Log.d("kmw999", "Network location is invalid");
        return null;
    }
    public static Location getBestLocation(){
        for (String provider : providers) {
            Log.d("kmw999", "It has the provider " + provider);
        }
        Location gps = getGpsLocation();
        Location network = getNetworkLocation();
        boolean isNetworkEnabled=providers.contains(LocationManager.NETWORK_PROVIDER);
        boolean isGpsEnabled=providers.contains(LocationManager.GPS_PROVIDER);
        boolean isPassiveEnabled=providers.contains(LocationManager.PASSIVE_PROVIDER);
        boolean isHybridEnabled=providers.contains("hybrid");
        // Cases: no GPS fix and no network fix gives null, plus a toast when the network provider
        // isn't enabled; only a network fix gives network; a GPS fix wins whether or not network
        // also has one.
        if (gps == null) {
            if (network == null) {
                if(!isNetworkEnabled){
                    Log.d("kmw999", "Please change the location mode to allow the WLAN or mobile networks.");
                    // Toast.makeText needs a Looper thread, which is another reason to call this
                    // from the main thread.
                    Toast.makeText(HitFitApplication.getInstance().getContext(), "Please change the location mode to allow the WLAN or mobile networks.", Toast.LENGTH_LONG).show();
                }
                Log.d("kmw999", isNetworkEnabled + " L h 0");
                return null;
            }
            Log.d("kmw999", "L h 1");
            return network;
        }
        if (network == null) {
            Log.d("kmw999", "L h 2");
            return gps;
        }
        Log.d("kmw999", "L h 3");
        return gps;
    }
}
