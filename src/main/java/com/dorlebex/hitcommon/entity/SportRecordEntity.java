/*
 * Holds one finished workout summary — user, mode, goal mode and goal, start, end and sport times,
 * steps, distance, calorie, heart rates and altitudes — set once in the constructor. toString
 * renders it as JSON text.
 */
package com.dorlebex.hitcommon.entity;

public class SportRecordEntity {

    int userId;
    int mode;
    int goalMode;
    /**
     * The only float field; toString writes it as an int.
     */
    float goal;
    int startTime;
    int endTime;
    int sportTime;
    int steps;
    double distance;
    double calorie;
    int avgHr;
    int maxHr;
    double altitude;
    double avgAltitude;

    public SportRecordEntity(int userId, int mode, int goalMode, float goal, int startTime, int endTime, int sportTime, int steps, double distance, double calorie, int avgHr, int maxHr, double altitude, double avgAltitude) {
        this.userId = userId;
        this.mode = mode;
        this.goalMode = goalMode;
        this.goal = goal;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sportTime = sportTime;
        this.steps = steps;
        this.distance = distance;
        this.calorie = calorie;
        this.avgHr = avgHr;
        this.maxHr = maxHr;
        this.altitude = altitude;
        this.avgAltitude = avgAltitude;
    }

    @Override
    public String toString() {
        // Builds JSON by hand with keys from UserID to Avg_altitude. goal is cast to int, which
        // truncates toward zero, so a goal of 5.9 is written as 5 and -2.7 as -2. The leading
        // space before UserID is ignored by JSON parsers.
        return "{" +
                " \"UserID\":" + userId +
                ",\"Mode\":" + mode +
                ",\"Goal_mode\":" + goalMode +
                ",\"Goal\":" + (int) goal +
                ",\"Start_time\":" + startTime +
                ",\"End_time\":" + endTime +
                ",\"Sport_time\":" + sportTime +
                ",\"Steps\":" + steps +
                ",\"Distance\":" + distance +
                ",\"Calorie\":" + calorie +
                ",\"Avg_hr\":" + avgHr +
                ",\"Max_hr\":" + maxHr +
                ",\"Altitude\":" + altitude +
                ",\"Avg_altitude\":" + avgAltitude +
                '}';
    }
}
