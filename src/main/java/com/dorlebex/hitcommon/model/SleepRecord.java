/*
 * Immutable pair of a day label and a duration string, both stored exactly as passed, with no
 * parsing.
 */
package com.dorlebex.hitcommon.model;

/** One day of the weekly sleep list: the day's label and its sleep minutes as text. */
public class SleepRecord {
    private final String date;
    private final String duration;

    public SleepRecord(String date, String duration) {
        this.date = date;
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }
}
