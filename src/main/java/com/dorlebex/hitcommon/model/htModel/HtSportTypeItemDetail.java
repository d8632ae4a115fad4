/*
 * Holds one detail sample taken during an activity: distance, calorie and pace deltas, heart rate,
 * altitude, time values, a sport type and a sport_id number. Every field has an initializer, so a
 * default instance has empty strings and zeros rather than nulls. The class has no toString
 * override, so printing one shows Object's class-name-and-hash text.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

/**
 * 运动过程中的详细数据
 */
@Table(name = "ht_sport_type_detail_item")
public class HtSportTypeItemDetail implements Serializable {

    @Id(column = "id")
    private int id = 0;
    private  String device_id = ""; //MAC
    private int sport_type = 0; //运动类型
    private String date = "";
    private int startTime = 0; //这条数据上对应的开始时间
    private int endTime = 0; //这条数据对应的结束时间
    /**
     * delta_timestamp, startTime, endTime and timestamp are separate ints; nothing here computes
     * one from another, e.g. endTime is not set to startTime plus delta_timestamp.
     */
    private int delta_timestamp = 0;
    private float delta_distance = 0; //移动的距离
    private double delta_calorie = 0; //卡路里,可以是小数
    private float delta_pace = 0; //配速
    private int heartrate = 0; //心率
    private double altitude = 0; // 海拔
    private int sport_id = 0;
    /**
     * The only field the full constructor does not set, so it stays 0 unless setTimestamp is
     * called afterwards.
     */
    private int timestamp = 0;


    public HtSportTypeItemDetail() {
    }

    /**
     * Unlike the other constructors in this package it takes id, so the value passed becomes the
     * key directly; delta_distance and delta_pace are adjacent floats, so swapping them compiles
     * without error.
     */
    public HtSportTypeItemDetail(int id, String device_id, int sport_type, String date, int startTime, int endTime, int delta_timestamp, float delta_distance, double delta_calorie, float delta_pace, int heartrate, double altitude,int sport_id) {
        this.id = id;
        this.sport_type = sport_type;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.delta_timestamp = delta_timestamp;
        this.delta_distance = delta_distance;
        this.delta_calorie = delta_calorie;
        this.delta_pace = delta_pace;
        this.heartrate = heartrate;
        this.altitude = altitude;
        this.sport_id = sport_id;
        this.device_id = device_id;
    }

    public double getAltitude() {
        return altitude;


    }

    public String getDate() {
        return date;
    }

    public double getDelta_calorie() {
        return delta_calorie;
    }

    public float getDelta_distance() {
        return delta_distance;
    }

    public float getDelta_pace() {
        return delta_pace;
    }

    public int getDelta_timestamp() {
        return delta_timestamp;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getHeartrate() {
        return heartrate;
    }

    public int getId() {
        return id;
    }

    public int getSport_id() {
        return sport_id;
    }
    public int getSport_type() {
        return sport_type;
    }


    public int getStartTime() {
        return startTime;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Second spelling of the sport_type getter; it returns the same field as getSport_type.
     */
    public int getsport_type() {
        return sport_type;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDelta_calorie(double delta_calorie) {
        this.delta_calorie = delta_calorie;
    }

    public void setDelta_distance(float delta_distance) {
        this.delta_distance = delta_distance;
    }

    public void setDelta_pace(float delta_pace) {
        this.delta_pace = delta_pace;
    }

    public void setDelta_timestamp(int delta_timestamp) {
        this.delta_timestamp = delta_timestamp;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setHeartrate(int heartrate) {
        this.heartrate = heartrate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSport_id(int sport_id) {
        this.sport_id = sport_id;
    }

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }


    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Second spelling of the sport_type setter; it writes the same field as setSport_type, so
     * whichever runs last wins.
     */
    public void setsport_type(int sport_type) {
        this.sport_type = sport_type;
    }

}
