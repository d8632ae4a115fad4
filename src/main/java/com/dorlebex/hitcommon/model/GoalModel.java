/*
 * Carries one goal: goalTime, a sport type, a target value, a number of days, a disabled flag and
 * a date string. It is Serializable, and every field is an int, boolean or String, so the whole
 * object serializes. Setters can change any field after construction.
 */
package com.dorlebex.hitcommon.model;

import java.io.Serializable;

public class GoalModel implements Serializable {
    int goalTime = -1;
    int sportType = 0; // 运动类型
    int value = 0;
    int days = 0; // 天数
    boolean isDis = false; // 是否禁用
    /**
     * Kept as a raw string; nothing here parses or validates its format.
     */
    String date = "";

    /**
     * Assigns all six fields, so the initializers above never show through; a null date is stored
     * as given.
     */
    public GoalModel(int goalTime, int sportType, int value, int days, boolean isDis, String date) {
        this.goalTime = goalTime;
        this.sportType = sportType;
        this.value = value;
        this.days = days;
        this.isDis = isDis;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public int getDays() {
        return days;
    }

    public int getGoalTime() {
        return goalTime;
    }

    public int getSportType() {
        return sportType;
    }

    public int getValue() {
        return value;
    }

    public boolean isDis() {
        return isDis;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDis(boolean dis) {
        isDis = dis;
    }

    public void setGoalTime(int goalTime) {
        this.goalTime = goalTime;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
