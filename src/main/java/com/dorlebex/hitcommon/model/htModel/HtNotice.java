/*
 * Carries one reminder: its type, device, time, repeat flag, content text, day list and flag. It
 * is mapped to ht_notice with id as the @Id column and marked Serializable. Values go in through
 * the constructor or the setters and come back unchanged from the getters; nothing is validated or
 * derived.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

/* 提醒 实体类
*  */
@Table(name = "ht_notice")
public class HtNotice implements Serializable {

    /**
     * Starts at 0; the full constructor does not take it, so only setId changes it.
     */
    @Id(column = "id")
    private int id = 0;

    private int type ; // 通知的类型
    private String device_id; // 设备ID
    private String remind_time; // 提醒时间
    private boolean repeat; // 是否重复
    private String remind_content; // 提醒内容
    /**
     * Held as a String whose format this class neither defines nor checks.
     */
    private String alarms_days; // 提醒周期
    private int flag; // 提醒的flag

    /**
     * Leaves the Strings null, type and flag 0, and repeat false.
     */
    public HtNotice() {
    }

    /**
     * Parameters follow field declaration order; id is not among them.
     */
    public HtNotice(int type, String device_id, String remind_time, boolean repeat, String remind_content, String alarms_days, int flag) {
        this.type = type;
        this.device_id = device_id;
        this.remind_time = remind_time;
        this.repeat = repeat;
        this.remind_content = remind_content;
        this.alarms_days = alarms_days;
        this.flag = flag;
    }

    public String getAlarms_days() {
        return alarms_days;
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

    public String getRemind_content() {
        return remind_content;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public int getType() {
        return type;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setAlarms_days(String alarms_days) {
        this.alarms_days = alarms_days;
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

    public void setRemind_content(String remind_content) {
        this.remind_content = remind_content;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints every field except id in declaration order, with the Strings quoted.
     */
    @Override
    public String toString() {
        return "ht_notice{" +
                "type=" + type +
                ", device_id='" + device_id + '\'' +
                ", remind_time='" + remind_time + '\'' +
                ", repeat=" + repeat +
                ", remind_content='" + remind_content + '\'' +
                ", alarms_days='" + alarms_days + '\'' +
                ", flag=" + flag +
                '}';
    }
}
