/*
 * Carries one heart-rate sample with its sport type, device id, date and time values, mapped to
 * ht_heart_rate_item with id as the @Id column and marked Serializable. Every field has an
 * initializer, so a fresh object has empty Strings rather than null. The two constructors differ
 * only in whether is_dynamic_heart_rate is supplied. sport_type has two pairs of accessors that
 * read and write the same field.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

/**
 * 心率实体类
 */
@Table(name = "ht_heart_rate_item")
public class HtHeartRateItem implements Serializable {
    /**
     * Starts at 0; neither full constructor takes it, so only setId changes it.
     */
    @Id(column = "id")
    private int id = 0;

    private int heart_rate_data = 0;// 心率值
    /**
     * The offset and array values are stored as given; this class attaches no meaning or range to
     * them.
     */
    private int heart_rate_offset = 0;
    private int heart_rate_array = 0;

    private String sport_type = "";// 类型
    private String device_id = "";// 设备id
    private String date = "";// 日期
    /**
     * time and secondsOfTime have no access modifier, so other classes in this package can read
     * and write them directly without the setters.
     */
    int time =0;// 锻炼时间
    int secondsOfTime =0;// 运动时间（秒）
    /**
     * Held as an int flag that stays 0 unless it is passed to the nine-argument constructor or set
     * later.
     */
    private int is_dynamic_heart_rate =0;// 动态心率标识


    public HtHeartRateItem() {

    }

    /**
     * time is the second parameter even though it is assigned after date, so arguments must follow
     * parameter order. For example, (72, 30, 0, 0, "run", "dev", "d", 1800) sets heart_rate_data
     * to 72 and time to 30. is_dynamic_heart_rate stays 0.
     */
    public HtHeartRateItem(int heart_rate_data, int time, int heart_rate_offset, int heart_rate_array,
                           String sport_type, String device_id, String date,int secondsOfTime) {
        this.heart_rate_data = heart_rate_data;
        this.heart_rate_offset = heart_rate_offset;
        this.heart_rate_array = heart_rate_array;
        this.sport_type = sport_type;
        this.device_id = device_id;
        this.date = date;
        this.time = time;
        this.secondsOfTime = secondsOfTime;
    }


    /**
     * Same as the eight-argument constructor, plus the final is_dynamic_heart_rate value.
     */
    public HtHeartRateItem(int heart_rate_data, int time, int heart_rate_offset, int heart_rate_array,
                           String sport_type, String device_id, String date,int secondsOfTime,int is_dynamic_heart_rate) {
        this.heart_rate_data = heart_rate_data;
        this.heart_rate_offset = heart_rate_offset;
        this.heart_rate_array = heart_rate_array;
        this.sport_type = sport_type;
        this.device_id = device_id;
        this.date = date;
        this.time = time;
        this.secondsOfTime = secondsOfTime;
        this.is_dynamic_heart_rate = is_dynamic_heart_rate;
    }

    public String getDate() {
        return date;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getHeart_rate_array() {
        return heart_rate_array;
    }

    public int getHeart_rate_data() {
        return heart_rate_data;
    }

    public int getHeart_rate_offset() {
        return heart_rate_offset;
    }

    public int getId() {
        return id;
    }

    public int getIs_dynamic_heart_rate() {
        return is_dynamic_heart_rate;
    }

    public int getSecondsOfTime() {
        return secondsOfTime;
    }

    public String getSport_type() {
        return sport_type;
    }

    public int getTime() {
        return time;
    }
    /**
     * Returns the same sport_type field as getSport_type.
     */
    public String getsport_type() {
        return sport_type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setHeart_rate_array(int heart_rate_array) {
        this.heart_rate_array = heart_rate_array;
    }

    public void setHeart_rate_data(int heart_rate_data) {
        this.heart_rate_data = heart_rate_data;
    }

    public void setHeart_rate_offset(int heart_rate_offset) {
        this.heart_rate_offset = heart_rate_offset;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_dynamic_heart_rate(int is_dynamic_heart_rate) {
        this.is_dynamic_heart_rate = is_dynamic_heart_rate;
    }

    public void setSecondsOfTime(int secondsOfTime) {
        this.secondsOfTime = secondsOfTime;
    }

    public void setSport_type(String sport_type) {
        this.sport_type = sport_type;
    }

    public void setTime(int time) {
        this.time = time;
    }
    /**
     * Writes the same sport_type field as setSport_type, so each setter overwrites the other's
     * value.
     */
    public void setsport_type(String sport_type) {
        this.sport_type = sport_type;
    }


    /**
     * Unlike the other entities' toString, includes id; the dynamic flag is printed in quotes
     * under the label dynamic_heart_rate.
     */
    @Override
    public String toString() {
        return "HtHeartRateItem{" +
                "id=" + id +
                ", heart_rate_data=" + heart_rate_data +
                ", heart_rate_offset=" + heart_rate_offset +
                ", heart_rate_array=" + heart_rate_array +
                ", sport_type='" + sport_type + '\'' +
                ", device_id='" + device_id + '\'' +
                ", date='" + date + '\'' +
                ", time=" + time +
                ", secondsOfTime=" + secondsOfTime +
                ", dynamic_heart_rate='" + is_dynamic_heart_rate + '\''+
                '}';
    }
}
