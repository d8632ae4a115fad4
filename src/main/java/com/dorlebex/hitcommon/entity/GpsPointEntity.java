/*
 * Holds one track point — user id, start time, timestamp, longitude, latitude, altitude and heart
 * rate — all set once in the constructor, with no setters. startTime is an int while timestamp is
 * a long.
 */
package com.dorlebex.hitcommon.entity;

public class GpsPointEntity {
    int userId;
    int startTime;
    long timestamp;
    double longitude;
    double latitude;
    double altitude;
    int heartRate;

    public GpsPointEntity(int userId, int startTime, long timestamp, double longitude, double latitude, double altitude, int heartRate) {
        this.userId = userId;
        this.startTime = startTime;
        this.timestamp = timestamp;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.heartRate = heartRate;
    }

    @Override
    public String toString() {
        // Builds JSON object text by hand with the keys UserID, Start_time, Timestamp, Longitude,
        // Latitude, Altitude and Heartrate. Doubles use Java's default formatting, so a very small
        // value prints in exponent form such as 1.0E-5, which JSON also accepts.
        return "{" +
                "\"UserID\":" + userId +
                ",\"Start_time\":" + startTime +
                ",\"Timestamp\":" + timestamp +
                ",\"Longitude\":" + longitude +
                ",\"Latitude\":" + latitude +
                ",\"Altitude\":" + altitude +
                ",\"Heartrate\":" + heartRate +
                '}';
    }
}
