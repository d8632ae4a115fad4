/*
 * Immutable per-sport summary whose calories, distance and time arrive as ready-made text, so this
 * class does no unit conversion or formatting; iconRes and sportType are stored as given.
 */
package com.dorlebex.hitcommon.entity;

/** One sport type's totals for a day. */
public class SportSummaryEntity {
    private final int iconRes;
    private final int sportType;
    private final String calories;
    private final String distance;
    private final String sportTime;

    /**
     * Argument order matters: calories, distance, then time are all strings, so swapping two of
     * them still compiles.
     */
    public SportSummaryEntity(int iconRes, int sportType, String calories, String distance, String sportTime) {
        this.iconRes = iconRes;
        this.sportType = sportType;
        this.calories = calories;
        this.distance = distance;
        this.sportTime = sportTime;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getSportType() {
        return sportType;
    }

    public String getCalories() {
        return calories;
    }

    public String getDistance() {
        return distance;
    }

    public String getSportTime() {
        return sportTime;
    }
}
