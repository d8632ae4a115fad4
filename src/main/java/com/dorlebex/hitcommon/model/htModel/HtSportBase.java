/*
 * Holds one day's summed activity figures for one device as a plain mutable bean. It has a
 * no-argument constructor, one that fills every field except id, and a getter and setter per
 * field. The @Table and @Id annotations give it the name ht_sport_base and mark id as its key
 * column. No method checks or derives any value, so keeping the fields consistent is up to the
 * caller.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

/**
 * 表示一天记录的总数据
 */
@Table(name = "ht_sport_base")
public class HtSportBase implements Serializable {

    @Id(column = "id")
    private int id = 0;

    private int total_steps;
    private int total_distance;  //距离
    private double total_calorie;    //卡路里
    private int total_active_time; //运动时间
    private String device_id;  //MAC
    /**
     * The date text and the separate year, month and day numbers are stored independently; nothing
     * here parses one from the other, so calling setDate alone leaves year, month and day
     * unchanged.
     */
    private String date;
    private int week; //当前这天是一年的第几周
    private int year;
    private int month;
    private int day;

    public HtSportBase() {
    }

    /**
     * Arguments are positional and the last four (week, year, month, day) are adjacent ints, so
     * passing them in another order still compiles but stores values in the wrong fields.
     */
    public HtSportBase(int total_steps, int total_distance, double total_calorie, int total_active_time, String device_id, String date, int week, int year, int month, int day) {
        this.total_steps = total_steps;
        this.total_distance = total_distance;
        this.total_calorie = total_calorie;
        this.total_active_time = total_active_time;
        this.device_id = device_id;
        this.date = date;
        this.week = week;
        this.year = year;
        this.month = month;
        this.day = day;
    }


    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getId() {
        return id;
    }

    public int getMonth() {
        return month;
    }

    public int getTotal_active_time() {
        return total_active_time;
    }

    public double getTotal_calorie() {
        return total_calorie;
    }

    public int getTotal_distance() {
        return total_distance;
    }

    public int getTotal_steps() {
        return total_steps;
    }

    public int getWeek() {  //一年中的第几周
        return week;
    }

    public int getYear() {
        return year;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    /**
     * The only way id leaves its initial 0, since neither constructor takes it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setTotal_active_time(int total_active_time) {
        this.total_active_time = total_active_time;
    }

    public void setTotal_calorie(double total_calorie) {
        this.total_calorie = total_calorie;
    }

    public void setTotal_distance(int total_distance) {
        this.total_distance = total_distance;
    }

    public void setTotal_steps(int total_steps) {
        this.total_steps = total_steps;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Prints every field including id, with calorie before distance; unset strings concatenate
        // as null, so a default instance gives HtSportBase{id=0, total_steps=0, total_calorie=0.0,
        // total_distance=0, ..., device_id='null', date='null', week=0, ...}.
        return "HtSportBase{" +
                "id=" + id +
                ", total_steps=" + total_steps +
                ", total_calorie=" + total_calorie +
                ", total_distance=" + total_distance +
                ", total_active_time=" + total_active_time +
                ", device_id='" + device_id + '\'' +
                ", date='" + date + '\'' +
                ", week=" + week +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                '}';
    }
}
