/*
 * Holds one recorded session of a sport type for a device: steps, calories, distance, altitude,
 * speed, duration, average and maximum heart rate, an other_data string, start and end times as
 * text, and the date with text year, month and day. It is a mutable bean whose full constructor
 * sets every field but id, which begins at 0. sport_type has two getter spellings and two setter
 * spellings that all touch the same field, so code using either form sees the same value.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

/**
 * 跑步类详细数据
 */
@Table(name = "ht_sport_type_item")
public class HtSportTypeItem implements Serializable {
    @Id(column = "id")
    private int id = 0;

    private String device_id; //MAC
    private int steps_count; //步数
    private double calories; //卡路里
    private float distance;  //距离
    /**
     * Boxed Double, unlike the other numbers, so it is null on a default-constructed object or
     * when null is passed in; unboxing that null into a double throws NullPointerException.
     */
    private Double altitude;
    private float speed;
    private int sport_time;   //运动时间
    /**
     * avgHr and maxHr are package-private rather than private and start at 0, so classes in the
     * same package can read or write them directly without the accessors.
     */
    int avgHr = 0;
    int maxHr = 0;
    private String other_data;

    //字符串类型的时间
    private String startTime;
    private String endTime;

    private String date;
    /**
     * year, month and day are Strings here, unlike the int fields of the same names in
     * HtSportBase, so copying between the two needs a conversion such as Integer.parseInt, which
     * throws NumberFormatException on non-numeric text.
     */
    private String year;
    private String month;
    private String day;
    private int sport_type; //运动类型


    private int week; //当前这天是一年的第几周

    public HtSportTypeItem() {
    }

    /**
     * Parameter order differs from field order: speed and distance are both float with altitude
     * between them, startTime and endTime are adjacent Strings, and avgHr and maxHr end the list
     * as adjacent ints, so a swapped call compiles but files values under the wrong fields.
     */
    public HtSportTypeItem(String device_id, String other_data, int sport_time, float speed, Double altitude, float distance, double calories, int steps_count, String date, String year, String month, String day, String startTime, String endTime, int week, int sport_type, int avgHr, int maxHr) {
        this.device_id = device_id;
        this.other_data = other_data;
        this.sport_time = sport_time;
        this.speed = speed;
        this.altitude = altitude;
        this.distance = distance;
        this.calories = calories;
        this.steps_count = steps_count;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
        this.week = week;
        this.sport_type = sport_type;
        this.avgHr = avgHr;
        this.maxHr = maxHr;
    }

    public Double getAltitude() {
        return altitude;
    }

    /**
     * A default instance returns 0 here, which cannot be told apart from a stored reading of 0.
     */
    public int getAvgHr() {
        return avgHr;
    }

    public double getCalories() {
        return calories;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getDevice_id() {
        return device_id;
    }

    public float getDistance() {
        return distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getMaxHr() {
        return maxHr;

    }

    public String getMonth() {
        return month;
    }

    public String getOther_data() {
        return other_data;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSport_time() {
        return sport_time;
    }

    public int getSport_type() {
        return sport_type;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getSteps_count() {
        return steps_count;
    }

    public int getWeek() {
        return week;
    }

    public String getYear() {
        return year;
    }

    /**
     * Reads the same field as getSport_type; any change to how sport_type is stored has to keep
     * both spellings returning the same value.
     */
    public int getsport_type() {
        return sport_type;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setOther_data(String other_data) {
        this.other_data = other_data;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSport_time(int sport_time) {
        this.sport_time = sport_time;
    }

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSteps_count(int steps_count) {
        this.steps_count = steps_count;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Writes the same field as setSport_type, so whichever is called last wins.
     */
    public void setsport_type(int sport_type) {
        this.sport_type = sport_type;
    }

    @Override
    public String toString() {
        // Lists every field including id, avgHr and maxHr; a null altitude prints as altitude=null
        // and unset strings as 'null' in quotes.
        return "HtSportTypeItem{" +
                "id=" + id +
                ", device_id='" + device_id + '\'' +
                ", steps_count=" + steps_count +
                ", calories=" + calories +
                ", distance=" + distance +
                ", altitude=" + altitude +
                ", speed=" + speed +
                ", sport_time=" + sport_time +
                ", other_data='" + other_data + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", date='" + date + '\'' +
                ", year='" + year + '\'' +
                ", month='" + month + '\'' +
                ", day='" + day + '\'' +
                ", sport_type=" + sport_type +
                ", week=" + week +
                ", avgHr=" + avgHr +
                ", maxHr=" + maxHr +
                '}';
    }
}
