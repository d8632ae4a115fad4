/*
 * Holds step, distance, calorie and active-time counts plus start and end times for one device and
 * date, as a mutable bean with a getter and setter for each field. The full constructor fills
 * everything but id, which stays 0 until setId is called. Values are stored exactly as given, with
 * no range or consistency checks.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

/**
 * 一天的整点基础数据
 */
@Table(name = "ht_sport_item")
public class HtSportItem implements Serializable {

    @Id(column = "id")
    private int id = 0;

    private int steps_count; //步数
    private String device_id; //MAC
    private String date;
    private int active_time;  //运动时间
    /**
     * Both times are plain ints with no unit fixed here, and nothing checks that end is not before
     * start or that active_time matches their difference.
     */
    private int end_sport_time; //结束运动的时间
    private int start_sport_time; //开始运动的时间
    private int distance_count; //运动距离
    private double calorie_count; //卡路里
    private int week; //当前这天是一年的第几周

    public HtSportItem() {
    }

    /**
     * end_sport_time precedes start_sport_time in the parameter list and both are int, so swapping
     * them compiles silently; distance_count and calorie_count differ in type, so those two cannot
     * be swapped unnoticed.
     */
    public HtSportItem(int steps_count, String device_id, String date, int active_time, int end_sport_time, int start_sport_time, int distance_count, double calorie_count, int week) {
        this.steps_count = steps_count;
        this.device_id = device_id;
        this.date = date;
        this.active_time = active_time;
        this.end_sport_time = end_sport_time;
        this.start_sport_time = start_sport_time;
        this.distance_count = distance_count;
        this.calorie_count = calorie_count;
        this.week = week;
    }

    public int getActive_time() {
        return active_time;
    }

    public double getCalorie_count() {
        return calorie_count;
    }

    public String getDate() {
        return date;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getDistance_count() {
        return distance_count;
    }

    public int getEnd_sport_time() {
        return end_sport_time;
    }

    public int getId() {
        return id;
    }

    public int getStart_sport_time() {
        return start_sport_time;
    }

    public int getSteps_count() {
        return steps_count;
    }

    public int getWeek() {
        return this.week;
    }

    public void setActive_time(int active_time) {
        this.active_time = active_time;
    }

    public void setCalorie_count(double calorie_count) {
        this.calorie_count = calorie_count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDistance_count(int distance_count) {
        this.distance_count = distance_count;
    }

    public void setEnd_sport_time(int end_sport_time) {
        this.end_sport_time = end_sport_time;
    }

    /**
     * Neither constructor sets id, so this is the only way it changes from 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setStart_sport_time(int start_sport_time) {
        this.start_sport_time = start_sport_time;
    }

    public void setSteps_count(int steps_count) {
        this.steps_count = steps_count;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    @Override
    public String toString() {
        // Labels the output with the table name rather than the class name and leaves out id and
        // week; the two int times print inside quotes, e.g. start_sport_time='0' for a new
        // instance.
        return "ht_sport_item{" +
                "steps_count=" + steps_count +
                ", calorie_count=" + calorie_count +
                ", distance_count=" + distance_count +
                ", start_sport_time='" + start_sport_time + '\'' +
                ", end_sport_time='" + end_sport_time + '\'' +
                ", active_time=" + active_time +
                ", device_id='" + device_id + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
