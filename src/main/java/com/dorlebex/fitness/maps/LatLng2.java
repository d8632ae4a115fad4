/*
 * An immutable latitude and longitude pair: both fields are final and set only by the constructor.
 */
package com.dorlebex.fitness.maps;

/**
 * A latitude and longitude pair, as CoordinateConverter returns it.
 */
public class LatLng2 {
    public final double latitude;
    public final double longitude;

    public LatLng2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
