/*
 * Describes one stretch of a workout by label, type, speed, distance and duration; the constructor
 * sets all five, and callers outside this package can only read them afterwards.
 */
package com.dorlebex.hitcommon.model.sport;

public class SportSegment {
    String label = "";
    int type = 0;
    /**
     * Speed is stored as given, not derived: distance 1000 and duration 250 can sit beside any
     * speed value.
     */
    float speed = 0;
    float distance = 0;
    int duration = 0;

    public SportSegment(String label, int type, float speed, float distance, int duration) {
        this.label = label;
        this.type = type;
        this.speed = speed;
        this.distance = distance;
        this.duration = duration;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
