/*
 * Immutable alarm record that stores one time string, one days string and four integers. Each
 * stored value is exposed under several getter names, so different transfer versions can read the
 * same object.
 */
package com.dorlebex.hitcommon.model.sport;

/**
 * An alarm from the watch: "time|days|i2|i3|i4|i5" (days a 7-char mask, "0000000" = off). Each
 * transfer version reads the fields under its own names.
 */
public class AlarmData {
    private final String time;
    private final String days;
    private final int i2;
    private final int i3;
    private final int i4;
    private final int i5;

    public AlarmData(int count, String time, String days, int i2, int i3, int i4, int i5) {
        this.time = time;
        this.days = days;
        this.i2 = i2;
        this.i3 = i3;
        this.i4 = i4;
        this.i5 = i5;
    }

    /**
     * Several getters share one field: with i4 = 1, getAlarmStatus, getAlarmFlag, getVibrate and
     * getSnoozeTime all return 1, and both getAlarmId and getIndex return the time string.
     */
    public String getAlarmId() {
        return time;
    }

    public String getIndex() {
        return time;
    }

    public String getRepeatDays() {
        return days;
    }

    public int getAlarmLabel() {
        return i2;
    }

    public int getName() {
        return i2;
    }

    public int getAlarmTime() {
        return i3;
    }

    public int getHour() {
        return i3;
    }

    public int getAlarmStatus() {
        return i4;
    }

    public int getAlarmFlag() {
        return i4;
    }

    public int getVibrate() {
        return i4;
    }

    public int getSnoozeTime() {
        return i4;
    }

    public int getAlarmType() {
        return i5;
    }

    public int getMinute() {
        return i5;
    }

    public int getRingType() {
        return i5;
    }
}
