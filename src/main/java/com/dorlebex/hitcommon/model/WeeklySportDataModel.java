/*
 * Pairs a weekday label with one integer value; the fields are private with no setters, so an
 * instance cannot change after construction.
 */
package com.dorlebex.hitcommon.model;

public class WeeklySportDataModel {
    private String weekday;
    private int data;

    public WeeklySportDataModel(String weekday, int data) {
        this.weekday = weekday;
        this.data = data;
    }

    public int getData() {
        return data;
    }

    public String getWeekday() {
        return weekday;
    }

    @Override
    public String toString() {
        // Prints data before weekday, the reverse of the constructor's argument order.
        return "WeeklySportDataModel{" +
                "data=" + data +
                ", weekday='" + weekday + '\'' +
                '}';
    }
}
