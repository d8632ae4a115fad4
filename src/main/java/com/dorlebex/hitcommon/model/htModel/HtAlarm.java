/*
 * Carries one alarm setting as a plain mutable record. The framework's @Table annotation maps it
 * to the ht_alarm table, with id as the @Id column, and it implements Serializable so it can pass
 * through Java serialization. Values enter through the full constructor or the setters and leave
 * unchanged through the getters. No method checks, converts or links them.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

/* 闹钟提醒 实体类
*  */
@Table(name = "ht_alarm")
public class HtAlarm implements Serializable {

    /**
     * Starts at 0 and no constructor sets it, so only setId changes it.
     */
    @Id(column = "id")
    private int id = 0;

    private String time ; // 闹钟提醒的时间
    private boolean repeat; // 是否循环
    private int flag;   // 类型
    /**
     * Held as a free-form String; nothing here parses it or checks it against repeat.
     */
    private String alarm_days;  // 提醒的天数
    private int alarm_ring; // 震动幅度
    private int alarm_type;    // 类型
    private int alert_type; // 提醒类型
    private String device_id;  // 设备id

    /**
     * Leaves the Strings null, the ints 0 and repeat false.
     */
    public HtAlarm() {
    }


    /**
     * Sets every mapped field except id, which keeps its initial 0.
     */
    public HtAlarm(String time, boolean repeat, int flag, String alarm_days, int alarm_ring, int alarm_type, int alert_type, String device_id) {
        this.time = time;
        this.repeat = repeat;
        this.flag = flag;
        this.alarm_days = alarm_days;
        this.alarm_ring = alarm_ring;
        this.alarm_type = alarm_type;
        this.alert_type = alert_type;
        this.device_id = device_id;
    }

    public String getAlarm_days() {
        return alarm_days;
    }

    public int getAlarm_ring() {
        return alarm_ring;
    }

    public int getAlarm_type() {
        return alarm_type;
    }

    public int getAlert_type() {
        return alert_type;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getFlag() {
        return flag;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
       return time;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setAlarm_days(String alarm_days) {
        this.alarm_days = alarm_days;
    }

    public void setAlarm_ring(int alarm_ring) {
        this.alarm_ring = alarm_ring;
    }

    public void setAlarm_type(int alarm_type) {
        this.alarm_type = alarm_type;
    }

    public void setAlert_type(int alert_type) {
        this.alert_type = alert_type;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Lists the fields under the table name but leaves out id, so two objects that differ only in
     * id print the same; flag is printed before repeat, not in declaration order.
     */
    @Override
    public String toString() {
        return "ht_alarm{" +
                "time='" + time + '\'' +
                ", flag=" + flag +
                ", repeat=" + repeat +
                ", alarm_days='" + alarm_days + '\'' +
                ", alarm_ring=" + alarm_ring +
                ", alarm_type=" + alarm_type +
                ", alert_type=" + alert_type +
                ", device_id='" + device_id + '\'' +
                '}';
    }
}
