/*
 * Summarizes one workout by sport name and code, start and end time, speed, pace and heart rate.
 * The no-arg constructor leaves every field at 0 or "". The seven-argument constructor sets those
 * seven but not flags or mode, which stay 0, and with no setters neither can be changed from
 * outside this package.
 */
package com.dorlebex.hitcommon.model.sport;

public class SportSummary {
    int flags = 0;
    int mode = 0;
    String sportName = "";
    String sportCode = "";
    int startTime = 0;
    int endTime = 0;
    /**
     * Speed and pace are both stored, and neither is computed from the other.
     */
    float speed = 0;
    float pace = 0;
    int heartRate = 0;

    public SportSummary() {
    }

    public SportSummary(String sportName, String sportCode, int startTime, int endTime, float speed, float pace, int heartRate) {
        this.sportName = sportName;
        this.sportCode = sportCode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.speed = speed;
        this.pace = pace;
        this.heartRate = heartRate;
    }

    public String getSportName() {
        return sportName;
    }

    public String getSportCode() {
        return sportCode;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public float getSpeed() {
        return speed;
    }

    public float getPace() {
        return pace;
    }

    public int getHeartRate() {
        return heartRate;
    }
}
