/*
 * Carries one heart-rate summary, mapped to ht_heart_rate_base with id as the @Id column and
 * marked Serializable. It holds a resting rate, three minute counts and items_count as ints, with
 * date and device_id as Strings. items_count records how many detail entries belong to the
 * summary, but nothing here links it to HtHeartRateItem rows or counts them. Every value is stored
 * exactly as given.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

/**
 * 心率实体类
 */
@Table(name = "ht_heart_rate_base")
public class HtHeartRateBase implements Serializable {

    /**
     * Starts at 0; the full constructor does not take it, so only setId changes it.
     */
    @Id(column = "id")
    private int id = 0;


    private int silent_heart_rate ;  //安静心率

    private String date; //日期

    /**
     * Set by the caller; no code here keeps it equal to an actual number of items.
     */
    private int items_count ; //详细数据条数

    private String device_id;// 设备id

    /**
     * The three minute counts are independent ints, with no check that they sum to anything or
     * stay non-negative.
     */
    private int limit_minutes ; //极限分钟数
    private int aerobic_minutes ; //有氧分钟数
    private int burn_fat_minutes ; //燃脂分钟数

    /**
     * Leaves date and device_id null and every int 0.
     */
    public HtHeartRateBase() {

    }

    /**
     * Parameters follow field declaration order; id is not among them.
     */
    public HtHeartRateBase(int silent_heart_rate, String date, int items_count, String device_id, int limit_minutes, int aerobic_minutes, int burn_fat_minutes) {
        this.silent_heart_rate = silent_heart_rate;
        this.date = date;
        this.items_count = items_count;
        this.device_id = device_id;
        this.limit_minutes = limit_minutes;
        this.aerobic_minutes = aerobic_minutes;
        this.burn_fat_minutes = burn_fat_minutes;
    }

    public int getAerobic_minutes() {
        return aerobic_minutes;
    }

    public int getBurn_fat_minutes() {
        return burn_fat_minutes;
    }

    public String getDate() {
        return date;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getId() {
        return id;
    }

    public int getItems_count() {
        return items_count;
    }

    public int getLimit_minutes() {
        return limit_minutes;
    }

    public int getSilent_heart_rate() {
        return silent_heart_rate;
    }

    public void setAerobic_minutes(int aerobic_minutes) {
        this.aerobic_minutes = aerobic_minutes;
    }

    public void setBurn_fat_minutes(int burn_fat_minutes) {
        this.burn_fat_minutes = burn_fat_minutes;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItems_count(int items_count) {
        this.items_count = items_count;
    }

    public void setLimit_minutes(int limit_minutes) {
        this.limit_minutes = limit_minutes;
    }

    public void setSilent_heart_rate(int silent_heart_rate) {
        this.silent_heart_rate = silent_heart_rate;
    }

    /**
     * Prints the minute counts in reverse of their declaration order (burn fat, aerobic, limit)
     * and omits id.
     */
    @Override
    public String toString() {
        return "ht_heart_rate_base{" +
                "silent_heart_rate=" + silent_heart_rate +
                ", burn_fat_minutes=" + burn_fat_minutes +
                ", aerobic_minutes=" + aerobic_minutes +
                ", limit_minutes=" + limit_minutes +
                ", items_count=" + items_count +
                ", device_id='" + device_id + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
