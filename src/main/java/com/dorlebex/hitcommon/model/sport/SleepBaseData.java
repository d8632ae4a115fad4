/*
 * Immutable record of one night's totals that keeps three strings, each readable under several
 * version-specific getter names that all point to the same field.
 */
package com.dorlebex.hitcommon.model.sport;

/**
 * A night's sleep totals from the watch: "date|t1|t2" with t1 the deep and t2 the light sleep
 * (HH:mm). Each transfer version reads the fields under its own names.
 */
public class SleepBaseData {
    private final String date;
    private final String deep;
    private final String light;

    public SleepBaseData(String date, String deep, String light) {
        this.date = date;
        this.deep = deep;
        this.light = light;
    }

    public String getDate() {
        return date;
    }

    /**
     * Alias example: built with deep "02:10" and light "04:30", getDeepSleep, getDeepSleepTime and
     * getStartTime return "02:10", while getLightSleep, getConsciousTime, getEndTime and
     * getNormalSleep return "04:30".
     */
    public String getDeepSleep() {
        return deep;
    }

    public String getDeepSleepTime() {
        return deep;
    }

    public String getStartTime() {
        return deep;
    }

    public String getLightSleep() {
        return light;
    }

    public String getConsciousTime() {
        return light;
    }

    public String getEndTime() {
        return light;
    }

    public String getNormalSleep() {
        return light;
    }
}
