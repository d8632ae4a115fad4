/*
 * Models one recorded workout as summary numbers plus two lists: per-sample DataPoint entries and
 * GpsModel2 track points. Either build it empty and fill it through setters, or pass everything to
 * the full constructor. The list getters return the stored lists themselves, so a caller that adds
 * to them changes this model. toString prints the summary and both lists under snake_case keys
 * that differ from the field names.
 */
package com.dorlebex.hitcommon.model.sport;

import java.util.ArrayList;

public class GTSportsModel {
    /**
     * Neither constructor takes this value; it starts at 0 and is the first thing toString prints.
     */
    int packetIndex = 0; // 分包索引

    int mode = 0; // 运动模式
    int goalMode = 0;
    float goal = 0;
    int startTime = 0;
    int endTime = 0;
    /**
     * Stored independently of startTime and endTime; nothing here checks that times equals endTime
     * minus startTime.
     */
    int times = 0; // 运动时长
    int step = 0; // 运动步数
    float distance = 0; // 运动距离
    double calories = 0; // 运动消耗
    float avgPace = 0; // 平均配速
    int avgHeartRate = 0; // 平均心率
    int maxHeartRate = 0; // 最大心率
    double avgAltitude = 0; // 平均海拔
    /**
     * Both lists start empty, so the list getters return null only if the full constructor or
     * setGpsModelList was given null.
     */
    ArrayList<DataPoint> addDataList = new ArrayList<>(); // 记录
    ArrayList<GpsModel2> gpsModelList = new ArrayList<>(); // 轨迹

    public GTSportsModel() {
    }

    /**
     * Keeps the caller's two lists by reference rather than copying them, so later changes to
     * those lists show up here; a null list makes its getter return null and toString print
     * "null". maxHeartRate can be set only through this constructor.
     */
    public GTSportsModel(int mode, int goalMode, float goal, int startTime, int endTime, int times, int step, float distance, double calories, float avgPace, int avgHeartRate, int maxHeartRate, double avgAltitude, ArrayList<DataPoint> addDataList, ArrayList<GpsModel2> gpsModelList) {
        this.mode = mode;
        this.goalMode = goalMode;
        this.goal = goal;
        this.startTime = startTime;
        this.endTime = endTime;
        this.times = times;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.avgPace = avgPace;
        this.avgHeartRate = avgHeartRate;
        this.maxHeartRate = maxHeartRate;
        this.avgAltitude = avgAltitude;
        this.addDataList = addDataList;
        this.gpsModelList = gpsModelList;
    }

    public float getGoal() {
        return goal;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Replaces the list reference, and the previous list is no longer held by this model.
     */
    public void setGpsModelList(ArrayList<GpsModel2> gpsModelList) {
        this.gpsModelList = gpsModelList;
    }

    public ArrayList<DataPoint> getAddDataList() {
        return addDataList;
    }

    public void setAvgAltitude(double avgAltitude) {
        this.avgAltitude = avgAltitude;
    }

    public void setAvgPace(float avgPace) {
        this.avgPace = avgPace;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public ArrayList<GpsModel2> getGpsModelList() {
        return gpsModelList;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getMode() {
        return mode;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getGoalMode() {
        return goalMode;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getTimes() {
        return times;
    }

    public int getStep() {
        return step;
    }

    public float getDistance() {
        return distance;
    }

    public double getCalories() {
        return calories;
    }

    public float getAvgPace() {
        return avgPace;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public double getAvgAltitude() {
        return avgAltitude;
    }

    /**
     * 运动附加数据
     */
    public static class DataPoint {
        /**
         * The no-arg constructor leaves every field at these zero defaults.
         */
        int index = 0;
        int time = 0;

        int heartRate = 0;

        float distance = 0;
        double calories = 0;
        float pace = 0;
        int heartRateMin = 0;
        int heartRateMax = 0; // the altitude; the name stays because uploadSportData sends it as a JSON key

        public DataPoint() {
        }

        /**
         * Several arguments share a type: index, time and heartRate are all ints, and so are
         * heartRateMin and altitude. Swapping them compiles silently.
         */
        public DataPoint(int index, int time, int heartRate, float distance, double calories, float pace, int heartRateMin, int altitude) {
            this.index = index;
            this.time = time;
            this.heartRate = heartRate;
            this.distance = distance;
            this.calories = calories;
            this.pace = pace;
            this.heartRateMin = heartRateMin;
            this.heartRateMax = altitude;
        }

        public int getTime() {
            return time;
        }

        public float getDistance() {
            return distance;
        }

        public double getCalories() {
            return calories;
        }

        public float getPace() {
            return pace;
        }

        public int getHeartRateMin() {
            return heartRateMin;
        }

        /**
         * A DataPoint built with the no-arg constructor reports altitude 0, because only the
         * eight-argument constructor fills the backing field.
         */
        public int getAltitude() {
            return heartRateMax;
        }
    }

    /**
     * 轨迹
     */
    public static class GpsModel2 {
        /**
         * The no-arg constructor keeps this default of 9, while the four-argument constructor
         * overwrites it with its type argument.
         */
        int type = 9;
        int index = 0;
        double latitude = 0;
        double longitude = 0;

        public GpsModel2() {
        }

        /**
         * Latitude and longitude are stored as given; no range check holds them within ±90 and
         * ±180.
         */
        public GpsModel2(int type, int index, double latitude, double longitude) {
            this.type = type;
            this.index = index;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Only latitude and longitude have setters, so from outside this package type and index
         * are fixed after construction.
         */
        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    @Override
    public String toString() {
        // Both lists print through ArrayList.toString, and because DataPoint and GpsModel2 do not
        // override toString, each element appears as its class name and hash code rather than its
        // values.
        return "GTSportsModel{" +
                "packet_index=" + packetIndex + // 分包索引
                ", mode=" + mode +
                ", goal_mode=" + goalMode +
                ", goal=" + goal +
                ", start_time=" + startTime +
                ", end_time=" + endTime +
                ", times=" + times +
                ", step=" + step +
                ", distance=" + distance +
                ", calories=" + calories +
                ", avg_pace=" + avgPace + // 平均配速
                ", avg_heartrate=" + avgHeartRate + // 平均心率
                ", max_heartrate=" + maxHeartRate + // 最大心率
                ", avg_altitude=" + avgAltitude + // 海拔
                ", addDataList=" + addDataList + // 附加数据点
                ", gpsModelList=" + gpsModelList + // gps坐标
                '}';
    }
}
