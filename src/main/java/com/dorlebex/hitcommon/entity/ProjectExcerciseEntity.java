/*
 * Describes one exercise session for display: icon value, type, week and time labels, distance,
 * speed, calorie, date, start and end times, average heart rate and id. The six-argument
 * constructor sets only the first six fields. The nine-argument one adds date, avgHr and calorie,
 * and the ten-argument one adds date, startTime, endtime and id, so the fields each leaves out
 * keep their defaults. Distance and speed are exposed as boxed Double.
 */
package com.dorlebex.hitcommon.entity;

import java.io.Serializable;

public class ProjectExcerciseEntity implements Serializable {
    int sportsTypeIcon;
    String sportsType = "";
    String sportsweek = "";
    String sportstime = "";
    /**
     * The 0.0f literals are float zeros widened to double 0.0, so distance, calorie and speed
     * start at 0.0.
     */
    double sportsdistance = 0.0f;
    double calorie = 0.0f;
    double sportsSpeed = 0.0f;
    String date = "";
    int startTime = 0;
    int endtime = 0;
    int avgHr = 0;
    int id = 0;

    public ProjectExcerciseEntity() {
    }

    /**
     * Distance and speed arrive as boxed Double and are unboxed on assignment, so passing null
     * throws a NullPointerException here. The same holds for the two longer constructors.
     */
    public ProjectExcerciseEntity(int sportsTypeIcon, String sportsType, String sportsweek, String sportstime, Double sportsdistance, Double sportsSpeed) {
        this.sportsTypeIcon = sportsTypeIcon;
        this.sportsType = sportsType;
        this.sportsweek = sportsweek;
        this.sportstime = sportstime;
        this.sportsdistance = sportsdistance;
        this.sportsSpeed = sportsSpeed;
    }

    /**
     * calorie is a primitive double here, unlike distance and speed, so only those two can fail on
     * null.
     */
    public ProjectExcerciseEntity(int sportsTypeIcon, String sportsType, String sportsweek, String sportstime, Double sportsdistance, Double sportsSpeed,
                                  String date, int avgHr, double calorie) {
        this.sportsTypeIcon = sportsTypeIcon;
        this.sportsType = sportsType;
        this.sportsweek = sportsweek;
        this.sportstime = sportstime;
        this.sportsdistance = sportsdistance;
        this.sportsSpeed = sportsSpeed;
        this.date = date;
        this.avgHr = avgHr;
        this.calorie = calorie;
    }

    /**
     * Leaves calorie at 0.0 and avgHr at 0, since it sets startTime, endtime and id instead.
     */
    public ProjectExcerciseEntity(int sportsTypeIcon, String sportsType, String sportsweek, String sportstime, Double sportsdistance, Double sportsSpeed,
                                  String date, int startTime, int endtime, int id) {
        this.sportsTypeIcon = sportsTypeIcon;
        this.sportsType = sportsType;
        this.sportsweek = sportsweek;
        this.sportstime = sportstime;
        this.sportsdistance = sportsdistance;
        this.sportsSpeed = sportsSpeed;
        this.date = date;
        this.startTime = startTime;
        this.endtime = endtime;
        this.id = id;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public double getCalorie() {
        return calorie;
    }

    public String getDate() {
        return date;
    }

    public int getEndtime() {
        return endtime;
    }

    public int getId() {
        return id;
    }

    /**
     * Autoboxes the primitive field into a Double on each call, so compare results with equals or
     * doubleValue, not ==.
     */
    public Double getSportsSpeed() {
        return sportsSpeed;
    }

    public String getSportsType() {
        return sportsType;
    }

    public int getSportsTypeIcon() {
        return sportsTypeIcon;
    }

    /**
     * Returns a boxed copy of the primitive field, as getSportsSpeed does.
     */
    public Double getSportsdistance() {
        return sportsdistance;
    }

    public String getSportstime() {
        return sportstime;
    }

    public String getSportsweek() {
        return sportsweek;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Overloaded for double and Double. A primitive argument picks this version, while a Double
     * object picks the boxed one, which throws a NullPointerException on null.
     */
    public void setSportsSpeed(double sportsSpeed) {
        this.sportsSpeed = sportsSpeed;
    }

    public void setSportsSpeed(Double sportsSpeed) {
        this.sportsSpeed = sportsSpeed;
    }

    public void setSportsType(String sportsType) {
        this.sportsType = sportsType;
    }

    public void setSportsTypeIcon(int sportsTypeIcon) {
        this.sportsTypeIcon = sportsTypeIcon;
    }

    /**
     * Same overload pair as for speed: a Double argument of null fails when unboxed in the boxed
     * variant.
     */
    public void setSportsdistance(double sportsdistance) {
        this.sportsdistance = sportsdistance;
    }

    public void setSportsdistance(Double sportsdistance) {
        this.sportsdistance = sportsdistance;
    }

    public void setSportstime(String sportstime) {
        this.sportstime = sportstime;
    }

    public void setSportsweek(String sportsweek) {
        this.sportsweek = sportsweek;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
