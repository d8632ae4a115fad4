/*
 * Groups a date string, a weekday string and a number with a list of per-entry step and minute
 * pairs. All values come in through the constructor and are read back through getters; there are
 * no setters.
 */
package com.dorlebex.hitcommon.entity;

import java.util.ArrayList;

public class ActivityEntity {
    String weekdays = "";
    String date = "";
    int number = 0;
    ArrayList<DayDetailEntity> dayDetails = new ArrayList<>();

    /**
     * Pairs a step count with a minute count. It is static, so it can be built without an
     * enclosing ActivityEntity.
     */
    public static class DayDetailEntity {
        int steps;
        int minutes;

        public DayDetailEntity(int steps, int minutes) {
            this.steps = steps;
            this.minutes = minutes;
        }

        public int getSteps() {
            return steps;
        }

        public int getMinutes() {
            return minutes;
        }
    }

    /**
     * Stores the passed list reference itself, so later changes to that list show through
     * getDayDetails. Whatever is passed, including null, replaces the empty-string and empty-list
     * defaults.
     */
    public ActivityEntity(String date, String weekdays, int number, ArrayList<DayDetailEntity> dayDetails) {
        this.date = date;
        this.weekdays = weekdays;
        this.number = number;
        this.dayDetails = dayDetails;
    }

    public ArrayList<DayDetailEntity> getDayDetails() {
        return dayDetails;
    }

    public String getDate() {
        return date;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public String toString() {
        // Each DayDetailEntity in the list prints with Object's default toString, a class name and
        // hash, not its steps or minutes.
        return "ActivityEntity{" +
                "weekdays='" + weekdays + '\'' +
                ", date='" + date + '\'' +
                ", number=" + number +
                ", dayDetailDatalist=" + dayDetails +
                '}';
    }
}
