/*
 * Immutable sleep state change holding a date, an integer state and the time text, with extra
 * getters that return those same three fields for other transfer versions.
 */
package com.dorlebex.hitcommon.model.sport;

/**
 * A sleep state change from the watch: "date|state|HH:mm". Each transfer version reads the
 * fields under its own names.
 */
public class SleepItemData {
    private final String date;
    private final int state;
    private final String time;

    public SleepItemData(String date, int state, String time) {
        this.date = date;
        this.state = state;
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    /**
     * Aliases: getDateTime returns the date, getStartTime and getDuration return the time, and
     * getSleepType and getType return the state; none of them computes anything.
     */
    public String getDateTime() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getStartTime() {
        return time;
    }

    public String getDuration() {
        return time;
    }

    public int getSleepState() {
        return state;
    }

    public int getSleepType() {
        return state;
    }

    public int getType() {
        return state;
    }
}
