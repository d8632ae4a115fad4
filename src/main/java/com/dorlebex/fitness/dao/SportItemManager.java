/*
 * Reads and writes per-interval sport records in the ht_sport_item table through the application's
 * FinalDb database, which each call looks up afresh. Incoming records pass shouldSaveSportItem
 * before saveSportItem stores them. Weekly views run getWeekSummaries, then getSportSegments, then
 * getHourlyActivity, then accumulateSteps: each record's steps are spread over the clock hours it
 * covers, an hour is active above 300 steps, and runs of active hours become a day's segments.
 * Other readers return per-date aggregate totals, timeline entries, or per-hour totals bucketed by
 * nearestHourIndex. Times are minutes since midnight, and string values are quoted by sqlString
 * before being joined into SQL.
 */
package com.dorlebex.fitness.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.hitcommon.entity.ActivityEntity;
import com.dorlebex.hitcommon.entity.TimeLineDetailEntity;
import com.dorlebex.hitcommon.model.htModel.HtSportItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.aiven.framework.controller.database.FinalDb;
import org.aiven.framework.controller.database.sqlite.DbModel;

public class SportItemManager {
    /**
     * Created lazily by getInstance and shared by every caller. The class holds no other state, so
     * each call reads the database afresh.
     */
    private static SportItemManager sportItemManager;

    private SportItemManager() {
    }

    public static SportItemManager getInstance() {
        if (sportItemManager == null) {
            sportItemManager = new SportItemManager();
        }
        return sportItemManager;
    }

    /**
     * Looked up from the application on every call instead of being cached. saveSportItem checks
     * the result for null, while the query methods use it directly.
     */
    private FinalDb getDb() {
        return HitFitApplication.getInstance().getDatabase();
    }

    /**
     * Quotes a value as an SQL string literal and doubles any embedded single quotes, so dates and
     * device ids can be concatenated into WHERE clauses. A null argument becomes the text null
     * through String.valueOf and is quoted as that text.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public void saveSportItem(HtSportItem htSportItem) {
        // Exceptions from the database layer are printed and swallowed, so callers get no signal
        // when the row is not written.
        try {
            if (getDb() != null) {
                getDb().save(htSportItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断sport item是否需要保存
     */
    public boolean shouldSaveSportItem(HtSportItem htSportItem) {
        FinalDb finalDb = HitFitApplication.getInstance().getDatabase();
        String device_id = htSportItem.getDevice_id();
        String date = htSportItem.getDate();
        int week = htSportItem.getWeek();
        int start_sport_time = htSportItem.getStart_sport_time();
        int end_sport_time = htSportItem.getEnd_sport_time();
        double calorie_count = htSportItem.getCalorie_count();
        // A record is a duplicate only when all six fields match exactly, including the double
        // calorie_count embedded through Java's string conversion.
        List<HtSportItem> htSportItems = finalDb.findAllByWhere(HtSportItem.class, " device_id=" + sqlString(device_id) + " and date=" + sqlString(date) + " and week=" + week + " and start_sport_time=" + start_sport_time + " and end_sport_time=" + end_sport_time + " and calorie_count=" + calorie_count);
        // Saving needs three conditions: no duplicate row, a date less than 30 days before now,
        // and an end minute divisible by 10 (610 passes, 615 does not). The 1000l literal keeps
        // the product in long range, because 2,592,000,000 ms overflows int. A date later than now
        // gives a negative difference and also passes the age test.
        return htSportItems.size() == 0 && System.currentTimeMillis() - DateUtils.parseDateToMillis(htSportItem.getDate(), "yyyy-MM-dd") < 1000l * 60 * 60 * 24 * 30 && htSportItem.getEnd_sport_time() % 10 == 0;
    }

    public HashMap<String, String> getPrevDaySummary(String deviceID, String date) {

        // The aggregates have no GROUP BY, so the query yields one row: the latest end minute and
        // the step, distance and calorie sums for that device and date.
        String sql = "SELECT date, max(end_sport_time), sum(steps_count), sum(distance_count),sum(calorie_count) " +
                "from ht_sport_item WHERE device_id=" + sqlString(deviceID) + " and date=" + sqlString(date);

        HashMap<String, String> summary = new HashMap<String, String>();
        DbModel info = HitFitApplication.getInstance().getDatabase().findDbModelBySQL(sql);
        if (info != null) {

            String datePre = info.getString("date");
            // An empty date column is treated as no data for that day, and the method returns null
            // rather than a map of empty totals.
            if (datePre.equals("")) {
                return null;
            }

            String endPre = info.getString("max(end_sport_time)");
            String stepsPre = info.getString("sum(steps_count)");
            String distancePre = info.getString("sum(distance_count)");
            String caloriePre = info.getString("sum(calorie_count)");


            // Callers read the map by these five fixed keys. Each value is the string form of its
            // database column.
            summary.put("datePre", datePre);
            summary.put("endTimePre", endPre);
            summary.put("stepsPre", stepsPre);
            summary.put("distancePre", distancePre);
            summary.put("caloriePre", caloriePre);

            return summary;
        } else {

            return null;
        }


    }

    /**
     * Returns null when the week has no rows at all. It returns an empty list when rows exist but
     * none of their days reaches an active hour. Days come newest first because of the DESC
     * ordering.
     */
    public List<ActivityEntity> getWeekSummaries(int week, String deviceID, Context context, int startHour, int endHour) {


        String sql = "SELECT date from ht_sport_item WHERE  "
                + "week=" + week + " and device_id=" + sqlString(deviceID) + " group BY date order by date DESC";
        FormatUtils.logDebug(sql);


        List<ActivityEntity> summary = new ArrayList<>();

        List<DbModel> dbModels = getDb().findDbModelListBySQL(sql);

        if (dbModels.size() == 0) {
            return null;
        }


        for (int i = 0; i < dbModels.size(); i++) {

            String date = dbModels.get(i).getString("date");

            ArrayList<ActivityEntity.DayDetailEntity> sportSegments = getSportSegments(date, deviceID, startHour, endHour);
            // A day whose hourly totals never exceed the threshold yields no segments and is left
            // out of the result.
            if (sportSegments == null || sportSegments.size() == 0)
                continue;

            // Each entry carries the date, its weekday name resolved through the given context,
            // the number of segments, and the segments themselves.
            ActivityEntity baseInfo = new ActivityEntity(date, DateUtils.getWeekdayName(date, context), sportSegments.size(), sportSegments);

            Log.d("Activity", "getAllStepsTimeFromWeek: " + baseInfo.toString());

            summary.add(baseInfo);
        }

        return summary;
    }

    /**
     * Turns the 24 hourly flags into runs of consecutive active hours, each stored as an inclusive
     * (first, last) pair. Example: flags set for hours 7, 8, 9 and 18 give (7,9) and (18,18).
     */
    private ArrayList<ActivityEntity.DayDetailEntity> getSportSegments(String date, String deviceId, int startHour, int endHour) {
        ArrayList<ActivityEntity.DayDetailEntity> segmentArrayList = new ArrayList<>();
        boolean[] activityList = getHourlyActivity(date, deviceId);

        int segmentLow = -1;
        int segmentHigh = -1;
        for (int i = 0; i < 24; i++) {
            // An inactive hour outside a run is skipped. An inactive hour inside a run closes that
            // run.
            if (segmentLow != -1 || activityList[i]) {

                if (activityList[i]) {//有运动
                    if (segmentLow == -1) {//刚开始
                        segmentLow = i;
                        segmentHigh = i;
                    } else {//当前一直有运动
                        segmentHigh++;
                    }

                } else {//当前没有运动
                    segmentArrayList.add(new ActivityEntity.DayDetailEntity(segmentLow, segmentHigh));
                    segmentLow = -1;
                    segmentHigh = -1;
                }
            }

        }

        // Closes a run still open at hour 23, since the loop never sees that run end.
        if (segmentLow != -1) {
            segmentArrayList.add(new ActivityEntity.DayDetailEntity(segmentLow, segmentHigh));
        }

        Log.d("fitnessDebug", "searchDataForDate: " + segmentArrayList.size());

        return segmentArrayList;
    }

    /**
     * Marks each hour true when the steps credited to it exceed 300. With no rows for that date
     * and device, all 24 entries stay false.
     */
    public boolean[] getHourlyActivity(String date, String deviceID) {

        boolean[] ret = new boolean[24];
        int[] hours = new int[24];

        String sql = "SELECT start_sport_time,end_sport_time,steps_count from ht_sport_item WHERE  "
                + "date=" + sqlString(date) + " and device_id=" + sqlString(deviceID) + " ORDER BY start_sport_time ASC";
        FormatUtils.logDebug(sql);

        List<DbModel> dbModels = getDb().findDbModelListBySQL(sql);

        if (dbModels == null || dbModels.size() == 0)
            return ret;

        for (int i = 0; i < dbModels.size(); i++) {
            DbModel d = dbModels.get(i);

            hours = accumulateSteps(hours, d);

        }

        for (int i = 0; i < 24; i++) {
            // The test is strictly greater, so an hour with exactly 300 steps stays inactive.
            if (hours[i] > 300) {
                ret[i] = true;
            } else {
                ret[i] = false;
            }
        }


        return ret;

    }

    /**
     * Maps minutes since midnight to the nearest full hour, 0 to 24, by measuring the distance to
     * each of the 25 hour marks. Ties go to the earlier hour because indexOf returns the first
     * minimum: 90 gives 1, 100 gives 2, 1439 gives 24, and anything past 1440 gives 24.
     */
    private int nearestHourIndex(int minutes) {
        List<Integer> distanceToFullHours = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            distanceToFullHours.add(Math.abs(minutes - i * 60));
        }

        return distanceToFullHours.indexOf(Collections.min(distanceToFullHours));
    }

    // Spreads the record's steps over the hours it covers, proportional to the minutes in each hour
    private int[] accumulateSteps(int hours[], DbModel d) {
        int start_sport_time = d.getInt("start_sport_time");
        int end_sport_time = d.getInt("end_sport_time");
        // Dividing minutes by 60 truncates to the clock hour, so 125 falls in hour 2.
        int startHour = start_sport_time / 60; // start hour
        int endHour = end_sport_time / 60; // end hour

        // Times at or past 1440 minutes are pinned to hour 23 so the index stays inside the
        // 24-slot array.
        if (end_sport_time >= 24 * 60) {
            endHour = 23;
        }
        if (start_sport_time >= 24 * 60) {

            startHour = 23;
        }
//        数据库下标0-23



        int steps = d.getInt("steps_count");

        int duration = end_sport_time - start_sport_time;

        // A zero-length record would divide by zero below, so all of its steps go into its start
        // hour.
        if (duration == 0) {
            hours[startHour] += steps;
        } else {

            // Each hour gets the share of the record's minutes that fall inside it. Example: start
            // 50, end 130, 800 steps, duration 80. Hour 0 gets 10 minutes (100 steps), hour 1 gets
            // 60 (600), and hour 2 gets 60 minus 50, which is 10 (100).
            for (int hour = startHour; hour <= endHour; hour++) {

                double h;

                if (hour == startHour) {
                    h = 60 - (start_sport_time - hour * 60);
                } else {
                    h = 60;
                }

                // When start and end share an hour, both corrections apply and h becomes end minus
                // start, so the whole record lands in that hour. Example: 65 to 95 gives 55 minus
                // 25, which is 30 minutes.
                if (hour == endHour) {
                    h = h - ((hour + 1) * 60 - end_sport_time);
                }

                double percent;

                h = h * 1.0;
                percent = (h / duration);
                // The int cast truncates each share, so the hourly sums can fall a few steps short
                // of the record's total.
                hours[hour] += (int) (steps * percent);


            }
        }
        // The array passed in is updated in place and returned, and getHourlyActivity reassigns it
        // to itself.
        return hours;
    }

    /**
     * Builds timeline entries only for the currently connected device's records with positive
     * active_time. Returns an empty list when none match and null if the query or the mapping
     * throws.
     */
    public List<TimeLineDetailEntity> getActiveTimeLineDetails(String date) {

        String deviceId = FormatUtils.getBluetoothDeviceId2();

        List<TimeLineDetailEntity> timeLineDetailEntities = new ArrayList<>();
        try {
            String sql = "SELECT * FROM ht_sport_item WHERE date=" + sqlString(date) + " and device_id =" + sqlString(deviceId) +
                    " and active_time > 0 ORDER BY date DESC";
            List<DbModel> list = getDb().findDbModelListBySQL(sql);

            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {

                    DbModel dbModel = list.get(i);

                    // Start and end minutes are passed as strings and calorie_count as a float.
                    // The remaining arguments are fixed constants, not columns.
                    TimeLineDetailEntity timeLineDetailEntity = new TimeLineDetailEntity("" + dbModel.getInt("start_sport_time"),
                            "" + dbModel.getInt("end_sport_time"), 110, dbModel.getInt("active_time"),
                            dbModel.getFloat("calorie_count"), false, 0, 1, 1.0, "1", 1.0);
                    timeLineDetailEntities.add(timeLineDetailEntity);
                }
            }
            return timeLineDetailEntities;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("8888", "getData: " + e.toString());
            return null;
        }
    }

    /**
     * Returns 25 slots, one per hour mark from 0 to 24 as produced by nearestHourIndex. Each slot
     * sums the column chosen by spKey over the records for that date and the current device.
     */
    public ArrayList<Float> getHourlyTotals(String date, String spKey) {

        ArrayList<Float> ret = new ArrayList<>();
        for (float i = 0; i < 25; i++) {
            ret.add(0f);
        }

        String deviceId = FormatUtils.getBluetoothDeviceId2();


        try {
            String sql = "SELECT * FROM ht_sport_item WHERE date=" + sqlString(date) + " and device_id =" + sqlString(deviceId) +
                    " ORDER BY date DESC";
            List<DbModel> list = getDb().findDbModelListBySQL(sql);

            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {

                    DbModel d = list.get(j);

                    // Records are bucketed by start time alone, rounded to the nearest hour, so a
                    // record from 7:40 to 8:20 counts entirely in slot 8.
                    int hour = nearestHourIndex(d.getInt("start_sport_time"));
                    float value = 0;
                    // An spKey that matches none of the four keys adds 0, which leaves every slot
                    // at zero.
                    if (PrefKeys.STEPS_KEY.equals(spKey)) {
                        value = d.getInt("steps_count");
                    } else if (PrefKeys.CALORIES_KEY.equals(spKey)) {
                        value = (float) d.getDouble("calorie_count");
                    } else if (PrefKeys.DISTANCE_KEY.equals(spKey)) {
                        // Divides by 100, rounds, then divides by 100 again: 123456 becomes
                        // 1234.56, rounds to 1235, and gives 12.35.
                        value = Math.round(d.getInt("distance_count") / 100f) * 1f / 100f;
                    } else if (PrefKeys.ACTIVE_TIME_KEY.equals(spKey)) {
                        value = d.getInt("active_time");
                    }

                    ret.set(hour, ret.get(hour) + value);
                }
            }

        } catch (Exception e) {
            // A failure partway through still returns the list with the slots filled so far.
            e.printStackTrace();
        }


        return ret;
    }
}
