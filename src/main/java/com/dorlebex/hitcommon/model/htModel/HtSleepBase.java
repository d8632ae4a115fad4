/*
 * Carries one sleep summary, mapped to ht_sleep_base with id as the @Id column and marked
 * Serializable. It holds start and end times, total, deep, light and awake minutes and an
 * items_count as ints, with device id and date as Strings. items_count is stored as given, and
 * nothing here links it to HtSleepItem rows. Each setter stores its value unchanged, so keeping
 * the fields consistent is left to callers.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

@Table(name = "ht_sleep_base")
public class HtSleepBase implements Serializable {

    @Id(column = "id")
    private int id = 0;

    /**
     * Start and end times are ints, while the date is a separate String; this class never combines
     * or compares them.
     */
    private int start_sleep_time;
    private int end_sleep_time;
    /**
     * No check ties total_sleep_minute to deep + light + awake. For example, deep 60, light 50 and
     * awake 10 add up to 120, yet a total of 100 is stored as given.
     */
    private int total_sleep_minute;
    private int deep_sleep_minute;
    private int light_sleep_minute;
    private int awake_sleep_minute;


    private int items_count; // 对应于详细数据数组

    private String device_id;// 设备id
    private String date; // 日期
    /**
     * Leaves device_id and date null and every int 0.
     */
    public HtSleepBase() {
    }

    /**
     * Parameters follow field declaration order, with device_id and date last; id is not among
     * them.
     */
    public HtSleepBase(int start_sleep_time, int end_sleep_time, int total_sleep_minute,
                       int deep_sleep_minute, int light_sleep_minute, int awake_sleep_minute, int items_count, String device_id, String date) {
        this.start_sleep_time = start_sleep_time;
        this.end_sleep_time = end_sleep_time;
        this.total_sleep_minute = total_sleep_minute;
        this.deep_sleep_minute = deep_sleep_minute;
        this.light_sleep_minute = light_sleep_minute;
        this.awake_sleep_minute = awake_sleep_minute;
        this.items_count = items_count;
        this.device_id = device_id;
        this.date = date;
    }


    public int getAwake_sleep_minute() {
        return awake_sleep_minute;
    }

    public String getDate() {
        return date;
    }

    public int getDeep_sleep_minute() {
        return deep_sleep_minute;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getEnd_sleep_time() {
        return end_sleep_time;
    }

    public int getId() {
        return id;
    }

    public int getItems_count() {
        return items_count;
    }

    public int getLight_sleep_minute() {
        return light_sleep_minute;
    }

    public int getStart_sleep_time() {
        return start_sleep_time;
    }

    public int getTotal_sleep_minute() {
        return total_sleep_minute;
    }

    public void setAwake_sleep_minute(int awake_sleep_minute) {
        this.awake_sleep_minute = awake_sleep_minute;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeep_sleep_minute(int deep_sleep_minute) {
        this.deep_sleep_minute = deep_sleep_minute;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setEnd_sleep_time(int end_sleep_time) {
        this.end_sleep_time = end_sleep_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItems_count(int items_count) {
        this.items_count = items_count;
    }

    public void setLight_sleep_minute(int light_sleep_minute) {
        this.light_sleep_minute = light_sleep_minute;
    }

    public void setStart_sleep_time(int start_sleep_time) {
        this.start_sleep_time = start_sleep_time;
    }

    public void setTotal_sleep_minute(int total_sleep_minute) {
        this.total_sleep_minute = total_sleep_minute;
    }

    /**
     * Prints every field except id, in declaration order.
     */
    @Override
    public String toString() {
        return "ht_sleep_base{" +
                "start_sleep_time=" + start_sleep_time +
                ", end_sleep_time=" + end_sleep_time +
                ", total_sleep_minute=" + total_sleep_minute +
                ", deep_sleep_minute=" + deep_sleep_minute +
                ", light_sleep_minute=" + light_sleep_minute +
                ", awake_sleep_minute=" + awake_sleep_minute +
                ", items_count=" + items_count +
                ", device_id='" + device_id + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
