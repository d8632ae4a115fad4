/*
 * Holds one workout's details as a mutable set of fields: name, dates, device, calories, heart
 * rates, steps, distance, duration, speeds, pace, laps, altitude figures, cadence, training load
 * and recovery time. A second block holds device-status fields such as version, battery, MAC
 * address, timestamps and record counts. No constructor is declared, so every field starts at ""
 * or 0 and callers set what they know through setters. The fields are package-private, so classes
 * in this package can also read and write them directly, and nothing cross-checks one field
 * against another.
 */
package com.dorlebex.hitcommon.model.sport;

public class SportDetail {
    String name = "";
    /**
     * Dates are plain strings with no parsing, so nothing checks that endDate falls after
     * startDate.
     */
    String startDate = "";
    String endDate = "";
    String remark = "";
    String device = "";
    String note = "";
    /**
     * Calories, distance, speeds and pace are ints, so a fractional reading must be rounded or
     * scaled before it reaches the setter, and no value above Integer.MAX_VALUE can be held.
     */
    int calories = 0;
    int avgHeartRate = 0;
    int maxHeartRate = 0;
    /**
     * minHeartRate, avgHeartRate and maxHeartRate are set separately; nothing keeps min at or
     * below avg, or avg at or below max.
     */
    int minHeartRate = 0;
    int steps = 0;
    int distance = 0;
    int duration = 0;
    int avgSpeed = 0;
    int maxSpeed = 0;
    int pace = 0;
    int lapCount = 0;
    /**
     * The altitude figures are also independent: minAltitude, altitude and maxAltitude are not
     * ordered against each other, and ascent and descent are not checked against them.
     */
    int altitude = 0;
    int ascent = 0;
    int descent = 0;
    int minAltitude = 0;
    int maxAltitude = 0;

    int cadence = 0;
    /**
     * A default of 0 cannot be told apart from an explicit 0 passed to setHeartRateZone.
     */
    int heartRateZone = 0;

    String tag = "";
    int trainingLoad = 0;
    int recoveryTime = 0;

    public String getEndDate() {
        return endDate;
    }

    public void setRecoveryTime(int recoveryTime) {
        this.recoveryTime = recoveryTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getSteps() {
        return steps;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getDistance() {
        return distance;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getDuration() {
        return duration;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getLapCount() {
        return lapCount;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getAscent() {
        return ascent;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getDescent() {
        return descent;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public int getMaxAltitude() {
        return maxAltitude;
    }

    public void setLapCount(int lapCount) {
        this.lapCount = lapCount;
    }

    public int getHeartRateZone() {
        return heartRateZone;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public String getTag() {
        return tag;
    }

    public void setAscent(int ascent) {
        this.ascent = ascent;
    }

    public void setDescent(int descent) {
        this.descent = descent;
    }

    public void setMinAltitude(int minAltitude) {
        this.minAltitude = minAltitude;
    }

    public void setMaxAltitude(int maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public void setHeartRateZone(int heartRateZone) {
        this.heartRateZone = heartRateZone;
    }

    public void setTrainingLoad(int trainingLoad) {
        this.trainingLoad = trainingLoad;
    }

    public int getCalories() {
        return calories;
    }

    // 018S device info (DataTransHandler)
    String version = "";
    /**
     * Stored as a string like version and not parsed here.
     */
    String versionTime = "";
    String screenType = "";
    String macAddress = "";
    /**
     * deviceId and the four count fields have getters but no setters, so from outside this package
     * they read as "" or 0 unless a class in this package assigns them.
     */
    String deviceId = "";
    int battery = 0;
    /**
     * The three timestamps are ints stored without conversion, so they are limited to
     * 2,147,483,647.
     */
    int stepTimestamp = 0;
    int sleepTimestamp = 0;
    int sportTimestamp = 0;
    int sportBaseCount = 0;
    int sleepBaseCount = 0;
    int sportItemCount = 0;
    int sleepItemCount = 0;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionTime(String versionTime) {
        this.versionTime = versionTime;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setStepTimestamp(int stepTimestamp) {
        this.stepTimestamp = stepTimestamp;
    }

    public void setSleepTimestamp(int sleepTimestamp) {
        this.sleepTimestamp = sleepTimestamp;
    }

    public void setSportTimestamp(int sportTimestamp) {
        this.sportTimestamp = sportTimestamp;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getSportBaseCount() {
        return sportBaseCount;
    }

    public int getSleepBaseCount() {
        return sleepBaseCount;
    }

    public int getSportItemCount() {
        return sportItemCount;
    }

    public int getSleepItemCount() {
        return sleepItemCount;
    }
}
