/*
 * Holds one heart-rate reading as bmp with date and time strings, optionally with a list of
 * dynamic readings and the isDt flag. The four constructors each set a wider subset of these
 * fields, and setters cover them all.
 */
package com.dorlebex.hitcommon.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HeartListEntity implements Serializable {
    int bmp = 0;
    String date = "";
    String time = "";
    /**
     * Stays null unless the five-argument constructor or setdTHeartRate sets it; the no-arg and
     * shorter constructors leave it null.
     */
    ArrayList<Integer> dTHeartRate;     //动态心率
    boolean isDt;

    public HeartListEntity() {

    }

    /**
     * All filled constructors take time before date, although the fields are declared date first.
     * Swapped arguments are stored swapped without any error.
     */
    public HeartListEntity(int bmp, String time, String date) {
        this.bmp = bmp;
        this.time = time;
        this.date = date;
    }

    public HeartListEntity(int bmp, String time, String date, boolean isDt) {
        this.bmp = bmp;
        this.date = date;
        this.time = time;
        this.isDt = isDt;
    }

    public HeartListEntity(int bmp, String time, String date, ArrayList<Integer>  dTHeartRate, boolean isDt) {
        this.bmp = bmp;
        this.date = date;
        this.time = time;
        this.dTHeartRate = dTHeartRate;
        this.isDt = isDt;
    }

    public int getBmp() {
        return bmp;
    }

    /**
     * getData and setData are second names for getDate and setDate; both pairs read and write the
     * same date field.
     */
    public String getData() {
        return date;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public ArrayList<Integer> getdTHeartRate() {
        return dTHeartRate;
    }

    public boolean isDt() {
        return isDt;
    }

    public void setBmp(int bmp) {
        this.bmp = bmp;
    }

    public void setData(String date) {
        this.date = date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDt(boolean dt) {
        isDt = dt;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setdTHeartRate(ArrayList<Integer> dTHeartRate) {
        this.dTHeartRate = dTHeartRate;
    }
}
