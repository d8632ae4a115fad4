/*
 * Carries one sleep detail entry, mapped to ht_sleep_item with id as the @Id column and marked
 * Serializable. It holds start and end times, a status, a duration and a step count as ints, with
 * date and device id as Strings. Values are stored as given: nothing here derives the duration
 * from the times or checks the status.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

/**
 * 睡眠详细数据表
 */
@Table(name = "ht_sleep_item")
public class HtSleepItem implements Serializable {
    /**
     * Starts at 0; only setId changes it.
     */
    @Id(column = "id")
    private int id = 0;

    private int start_sleep_time;
    private String date; // 日期
    private String device_id;// 设备id
    private int sleep_status;
    /**
     * Not computed from start_sleep_time and end_sleep_time, so a caller can store any value here.
     */
    private int sleep_duration;
    private int end_sleep_time;

    /**
     * Appears in the constructor and accessors but not in toString.
     */
    private int steps;

    /**
     * Leaves date and device_id null and every int 0.
     */
    public HtSleepItem() {
    }

    /**
     * Parameters follow field declaration order; id is not among them.
     */
    public HtSleepItem(int start_sleep_time, String date, String device_id, int sleep_status, int sleep_duration, int end_sleep_time, int steps) {
        this.start_sleep_time = start_sleep_time;
        this.date = date;
        this.device_id = device_id;
        this.sleep_status = sleep_status;
        this.sleep_duration = sleep_duration;
        this.end_sleep_time = end_sleep_time;
        this.steps = steps;
    }

    public String getDate() {
        return date;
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

    public int getSleep_duration() {
        return sleep_duration;
    }

    public int getSleep_status() {
        return sleep_status;
    }

    public int getStart_sleep_time() {
        return start_sleep_time;
    }

    public int getSteps() {
        return steps;
    }

    public void setDate(String date) {
        this.date = date;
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

    public void setSleep_duration(int sleep_duration) {
        this.sleep_duration = sleep_duration;
    }

    public void setSleep_status(int sleep_status) {
        this.sleep_status = sleep_status;
    }

    public void setStart_sleep_time(int start_sleep_time) {
        this.start_sleep_time = start_sleep_time;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    /**
     * Prints the start and end times, duration, status, device id and date, omitting id and steps.
     */
    @Override
    public String toString() {
        return "ht_sleep_item{" +
                "start_sleep_time=" + start_sleep_time +
                ", end_sleep_time=" + end_sleep_time +
                ", sleep_duration=" + sleep_duration +
                ", sleep_status=" + sleep_status +
                ", device_id='" + device_id + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
