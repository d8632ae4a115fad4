/*
 * Carries one location point, with the longtitude and latitude Strings plus its device, sport
 * type, sport id, date, start and end times and exercise time. It is mapped to ht_location_data
 * with id as the @Id column and marked Serializable. An object can be built empty, with only an
 * id, or with every field but timestamp, and then adjusted through the setters. sport_type has two
 * getter/setter pairs over one field.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

/**
 * 定位数据
 */
@Table(name = "ht_location_data")
public class HtLocationData implements Serializable {
    private int timestamp ;// 时间戳
    /**
     * Starts at 0 unless a constructor or setId supplies it.
     */
    @Id(column = "id")
    private int id = 0;

    /**
     * Coordinates are kept as Strings; nothing here parses them or checks their range.
     */
    private String longtitude;// 经度
    private String latitude;// 纬度
    private String device_id;// 设备id
    private int sport_type = 0;// 类型
    private String date;// 日期
    private String startTime;// 开始时间
    private String endTime;// 结束时间
    private int sport_id = 0; //运动标识id 用于在查询时区分不同的运动标识
    private int time =0;// 锻炼时间

    public HtLocationData() {
    }

    /**
     * Sets only id and leaves everything else at its default: null Strings and 0 ints.
     */
    public HtLocationData(int id) {
        this.id = id;
    }

    /**
     * Sets every field except timestamp, which stays 0.
     */
    public HtLocationData(int id, String longtitude, String latitude, String device_id, int sport_type, String date, String startTime, String endTime, int sport_id, int time) {
        this.id = id;
        this.longtitude = longtitude;
        this.latitude = latitude;
        this.device_id = device_id;
        this.sport_type = sport_type;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sport_id = sport_id;
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public int getSport_id() {
        return sport_id;
    }

    public int getSport_type() {
        return sport_type;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTime() {
        return time;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Reads the same sport_type field as getSport_type.
     */
    public int getsport_type() {
        return sport_type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public void setSport_id(int sport_id) {
        this.sport_id = sport_id;
    }

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
    /**
     * Writes the same sport_type field as setSport_type.
     */
    public void setsport_type(int sport_type) {
        this.sport_type = sport_type;
    }

    /**
     * Prints only longtitude, latitude, device_id, sport_type and date, leaving out id, timestamp,
     * the start and end times, sport_id and time. The coordinates appear without quotes while the
     * int sport_type is quoted.
     */
    @Override
    public String toString() {
        return "ht_location_data{" +
                "longtitude=" + longtitude +
                ", latitude=" + latitude +
                ", device_id='" + device_id + '\'' +
                ", sport_type='" + sport_type + '\'' +
                ", date='" + date + '\'' +
                '}';
    }

}
