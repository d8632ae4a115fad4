/*
 * One timeline row: start and end time strings, sport type, duration, calories, an empty flag, id
 * and average heart rate, plus distance, a time label and speed. The eight-argument constructor
 * leaves the last three at 0.0, "" and 0.0, while the eleven-argument one sets all fields. Every
 * field has a setter, so the no-arg form can be filled afterwards.
 */
package com.dorlebex.hitcommon.entity;

import java.io.Serializable;

public class TimeLineDetailEntity implements Serializable {
    private String startTime;
    private String endTime;
    private int sportType;
    private int duration;
    /**
     * calories is a float, while the other entities use double. The constructors take a float, so
     * a double value must be cast and may lose precision.
     */
    private float calories;
    /**
     * Read by isEmpty() and written by setEmpty(boolean). It is this row's own flag, not a check
     * on any collection or string.
     */
    private boolean isEmpty;
    private int id;
    private int avgHr;
    private double sportsDistance;
    private String sportsTime = "";
    /**
     * The 0.0f literal is widened to double 0.0.
     */
    private double sportsSpeed = 0.0f;

    public TimeLineDetailEntity() {
    }

    /**
     * Leaves sportsDistance at 0.0, sportsTime at "" and sportsSpeed at 0.0, as initialized in the
     * field declarations.
     */
    public TimeLineDetailEntity(String startTime, String endTime, int sportType, int duration, float calories, boolean isEmpty, int id, int avgHr) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.sportType = sportType;
        this.duration = duration;
        this.calories = calories;
        this.isEmpty = isEmpty;
        this.id = id;
        this.avgHr = avgHr;
    }

    public TimeLineDetailEntity(String startTime, String endTime, int sportType, int duration, float calories, boolean isEmpty, int id,
                                int avgHr, double sportsDistance, String sportsTime, double sportsSpeed) {
        this.id = id;
        this.avgHr = avgHr;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sportType = sportType;
        this.duration = duration;
        this.calories = calories;
        this.isEmpty = isEmpty;
        this.sportsDistance = sportsDistance;
        this.sportsTime = sportsTime;
        this.sportsSpeed = sportsSpeed;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public float getCalories() {
        return calories;
    }

    public int getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getSportType() {
        return sportType;
    }

    public double getSportsDistance() {
        return sportsDistance;
    }

    public double getSportsSpeed() {
        return sportsSpeed;
    }

    public String getSportsTime() {
        return sportsTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEmpty(boolean empty) {
        this.isEmpty = empty;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setSportsDistance(double sportsDistance) {
        this.sportsDistance = sportsDistance;
    }

    public void setSportsSpeed(double sportsSpeed) {
        this.sportsSpeed = sportsSpeed;
    }

    public void setSportsTime(String sportsTime) {
        this.sportsTime = sportsTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Prints only the first six fields, leaving out id, avgHr, sportsDistance, sportsTime and
        // sportsSpeed.
        return "TimeLineDetailEntity{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", sportType=" + sportType +
                ", duration=" + duration +
                ", calories=" + calories +
                ", isEmpty=" + isEmpty +
                '}';
    }
}
