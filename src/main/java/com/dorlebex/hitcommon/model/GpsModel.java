/*
 * Immutable track point holding an integer time and a latitude/longitude pair; no range checks are
 * made, so any double is accepted as given.
 */
package com.dorlebex.hitcommon.model;

/** One point of a workout's track: time and position. */
public class GpsModel {
    private final int time;
    private final double latitude;
    private final double longitude;

    public GpsModel(int time, double latitude, double longitude) {
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
