/*
 * Stores and queries per-session sport records in ht_sport_type_item, plus per-day step totals
 * from ht_sport_base, through the application's FinalDb database. Each session passes
 * shouldSaveSportType before saveSportType writes it. The query methods filter by device, date and
 * sport_type and turn rows into counts, sums, display strings and entities for daily summaries,
 * timelines and exercise lists, with sport types 0 to 5 mapped to drawable icons. Two step methods
 * scan per-day totals: one finds the milestone tier reached, the other the longest run of
 * consecutive qualifying days. The single instance comes from getInstance and reads the database
 * afresh on each call.
 */
package com.dorlebex.fitness.dao;

import android.database.DatabaseUtils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.hitcommon.entity.ProjectExcerciseEntity;
import com.dorlebex.hitcommon.entity.SportSummaryEntity;
import com.dorlebex.hitcommon.entity.TimeLineDetailEntity;
import com.dorlebex.hitcommon.model.htModel.HtSportTypeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aiven.framework.controller.database.FinalDb;
import org.aiven.framework.controller.database.sqlite.DbModel;

public class SportTypeManager {
    /**
     * Created lazily by getInstance and shared by every caller. There is no other state.
     */
    private static SportTypeManager sportTypeManager;

    private SportTypeManager() {
    }

    public static SportTypeManager getInstance() {
        if (sportTypeManager == null) {
            sportTypeManager = new SportTypeManager();
        }
        return sportTypeManager;
    }

    /**
     * Maps sport types 0 to 5 to their drawable. Any other type yields 0, which is not a valid
     * Android resource id.
     */
    private int getSportIconRes(int sport_type) {
        int sportIcon = 0;
        switch (sport_type) {
            case 0:
                sportIcon = R.drawable.exercise_walk;
                break;
            case 1:
                sportIcon = R.drawable.exercise_run;
                break;
            case 2:
                sportIcon = R.drawable.exercise_bike;
                break;
            case 3:
                sportIcon = R.drawable.exercise_climb;
                break;
            case 4:
                sportIcon = R.drawable.exercise_runindoor;
                break;
            case 5:
                sportIcon = R.drawable.exercise_trailrun;
                break;
            default:
                break;
        }
        return sportIcon;
    }

    /**
     * Uses the same mapping as getSportIconRes, but for summary entities, so the two switches need
     * to stay in step when a type is added.
     */
    private int getSummaryIconRes(int sport_type) {
        int sportIcon = 0;
        switch (sport_type) {
            case 0:
                sportIcon = R.drawable.exercise_walk;
                break;
            case 1:
                sportIcon = R.drawable.exercise_run;
                break;
            case 2:
                sportIcon = R.drawable.exercise_bike;
                break;
            case 3:
                sportIcon = R.drawable.exercise_climb;
                break;
            case 4:
                sportIcon = R.drawable.exercise_runindoor;
                break;
            case 5:
                sportIcon = R.drawable.exercise_trailrun;
                break;
            default:
                break;
        }
        return sportIcon;
    }

    private FinalDb getDb() {
        return HitFitApplication.getInstance().getDatabase();
    }

    /**
     * Quotes a value as an SQL string literal, doubling embedded single quotes. A null argument
     * becomes the quoted text null.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * With currentWeekOnly, counts the distinct dates of this sport type in the current week of
     * the year and ignores runDaysMinimum. Otherwise it counts the weeks whose distinct dates
     * reach runDaysMinimum: weeks with 3, 5 and 1 active days and a minimum of 3 give 2.
     */
    public int countActiveDays(String device_id, int runDaysMinimum, int sport_type, boolean currentWeekOnly) {
        String sql;

        if (currentWeekOnly) {
            sql = "select count(distinct date) as acounts from ht_sport_type_item where device_id=" + sqlString(device_id) + " and sport_type=" + sport_type + " and week=" + DateUtils.getWeekOfYear();
        } else {
            sql = "select count(*) as acounts from (select count(distinct date) as run_day from ht_sport_type_item where device_id=" + sqlString(device_id) + " and sport_type =" + sport_type + " group by week) where run_day>=" + runDaysMinimum;
        }
        FormatUtils.logDebug(sql);
        DbModel dbModel = getDb().findDbModelBySQL(sql);
        // A COUNT query without GROUP BY returns one row even when nothing matches, so the result
        // is 0 in that case.
        return dbModel.getInt("acounts");
    }

    /**
     * Sums sport_time or distance for one sport type, device and date. Returns 0 when the grouped
     * query finds no row.
     */
    public int getSportValue(String deviceID, String todayData, boolean isDistance, int sport_type) {


        int value;
        String sql = null;
        if (!isDistance) {
            sql = "select " + "date,sum(sport_time) as data" + " from ht_sport_type_item where date=" + sqlString(todayData) + " and device_id=" + sqlString(deviceID) + " and sport_type=" + sport_type + " group by date";
        } else {
            sql = "select " + "date,sum(distance) as data" + " from ht_sport_type_item where date=" + sqlString(todayData) + " and device_id=" + sqlString(deviceID) + " and sport_type=" + sport_type + " group by date";
        }

        FormatUtils.logDebug(sql);

        DbModel dbModel = getDb().findDbModelBySQL(sql);

        if (dbModel == null) {
            return 0;
        }
        value = dbModel.getInt("data");
        if (!isDistance) {
            return value;

        } else {
            // Integer division drops the remainder, so a stored sum of 2500 returns 2.
            return value / 1000;
        }

    }

    /**
     * Returns the day's total across all sport types as a string, for type time, distance or
     * calories. The distance and calories branches query and return at once. The time branch only
     * builds its SQL and falls through to the shared query below.
     */
    public String getDayStat(String id, String todayDate, String type) {
        String deviceID = id;


        String sql = "";
        DbModel dbModel;
        if (type.equals("time")) {
            sql = "select " + "date,sum(sport_time) as data" + " from ht_sport_type_item where date=" + sqlString(todayDate) + " and device_id=" + sqlString(deviceID) + " group by date";
        } else if (type.equals("distance")) {
            sql = "select " + "date,sum(distance) as data" + " from ht_sport_type_item where date=" + sqlString(todayDate) + " and device_id=" + sqlString(deviceID) + " group by date";
            dbModel = getDb().findDbModelBySQL(sql);
            if (dbModel == null) {

                return "0";
            }
            String date = dbModel.getString("date");
            String data = dbModel.getString("data");
            // The sum is divided by 1000 as a double (12345 becomes 12.345) and passed as text to
            // FormatUtils.parseRounded with 2 places.
            return FormatUtils.parseRounded(Double.parseDouble(data) / 1000 + "", 2) + "";
        } else if (type.equals("calories")) {
            sql = "select " + "date,sum(calories) as data" + " from ht_sport_type_item where date=" + sqlString(todayDate) + " and device_id=" + sqlString(deviceID) + " group by date";
            dbModel = getDb().findDbModelBySQL(sql);
            if (dbModel == null) {

                return "0";
            }
            String date = dbModel.getString("date");

            // Calories are read as a double and passed as text to FormatUtils.parseIntRounded,
            // which gives a whole number.
            int data = FormatUtils.parseIntRounded(dbModel.getDouble("data") + "");
            return data + "";

        }

        FormatUtils.logDebug(sql);

        // Reached by the time branch, whose sport_time sum is returned as a whole-number string.
        dbModel = getDb().findDbModelBySQL(sql);

        if (dbModel == null) {

            return "0";
        }
        String date = dbModel.getString("date");
        int data = dbModel.getInt("data");

        return data + "";
    }

    /**
     * Collects the distinct sport types recorded for the current device on the date, in the order
     * their rows come back. It then builds one summary per type, each with its own aggregate
     * query. Exceptions are printed, and the list built so far is returned.
     */
    public List<SportSummaryEntity> getDailySportSummaries(String todayDate) {


        String deviceId = FormatUtils.getBluetoothDeviceId2();

        List<Integer> typeList = new ArrayList<>();
        List<SportSummaryEntity> sportSummaryEntities = new ArrayList<>();

        String sql = "select * from ht_sport_type_item where date = " + sqlString(todayDate) + " and device_id = " + sqlString(deviceId);
        FormatUtils.logDebug(sql);
        try {
            List<DbModel> list = getDb().findDbModelListBySQL(sql);

            if (list != null && list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {
                    int sportType = list.get(i).getInt("sport_type");
                    // The contains check keeps each type once even when several sessions share it.
                    if (!typeList.contains(sportType)) {
                        typeList.add(sportType);
                    }

                }
            }


            if (typeList.size() > 0) {

                for (int i = 0; i < typeList.size(); i++) {
                    SportSummaryEntity summaryEntity = getSportSummary(todayDate, typeList.get(i));
                    // getSportSummary returns null when it fails, and that null is added to the
                    // list as is.
                    sportSummaryEntities.add(summaryEntity);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return sportSummaryEntities;
    }

    /**
     * Totals duration, calories and distance for one type, device and date. Any exception while
     * querying or reading the row returns null.
     */
    private SportSummaryEntity getSportSummary(String date, int sport_type) {
        SportSummaryEntity sportSummaryEntity;

        String sql = "select sum(sport_time) as sportDuration ,sum(calories) as sportCalories ,sum(distance) as sportDistance from ht_sport_type_item where date = " + sqlString(date) + " and device_id = " + sqlString(FormatUtils.getBluetoothDeviceId2()) + " and sport_type = " + sport_type + " group by sport_type";
        FormatUtils.logDebug(sql);

        try {
            DbModel dbModel = getDb().findDbModelBySQL(sql);

            int sportDuration = dbModel.getInt("sportDuration");
            float sportCalorie = (float) dbModel.getDouble("sportCalories");
            // Distance is divided by 10, rounded, then divided by 100: 123456 becomes 12345.6,
            // rounds to 12346, and gives 123.46, which is the sum over 1000 to two decimals.
            float sportDis = dbModel.getFloat("sportDistance") / 10;

            int sportIconRes = getSummaryIconRes(sport_type);
            float sportsDistance = (float) (Math.round(sportDis) * 1.0 / 100);

            // All three totals are handed to the entity as strings.
            sportSummaryEntity = new SportSummaryEntity(sportIconRes, sport_type, sportCalorie + "", sportsDistance + "", sportDuration + "");

            return sportSummaryEntity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveSportType(HtSportTypeItem htSportTypeItem) {
        // Failures are printed and swallowed, so the caller gets no result to check.
        try {
            FinalDb finalDb = getDb();
            if (finalDb != null) {
                finalDb.save(htSportTypeItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断sport type是否需要保存
     */
    public boolean shouldSaveSportType(HtSportTypeItem htSportTypeItem) {
        FinalDb finalDb = HitFitApplication.getInstance().getDatabase();
        String device_id = htSportTypeItem.getDevice_id();
        String date = htSportTypeItem.getDate();
        int sport_type = htSportTypeItem.getSport_type();
        int sport_time = htSportTypeItem.getSport_time();
        float speed = htSportTypeItem.getSpeed();
        // A session is a duplicate only when device, date, sport_type, sport_time and speed all
        // match exactly. The float speed is embedded through Java's string conversion.
        List<HtSportTypeItem> htSportTypeItems = finalDb.findAllByWhere(HtSportTypeItem.class, " device_id=" + sqlString(device_id) + " and date=" + sqlString(date) + " and sport_type=" + sport_type + " and sport_time=" + sport_time + " and speed=" + speed);
        // Also requires the date to be less than 30 days before now. Unlike shouldSaveSportItem,
        // there is no end-minute divisibility test.
        return htSportTypeItems.size() == 0 && System.currentTimeMillis() - DateUtils.parseDateToMillis(htSportTypeItem.getDate(), "yyyy-MM-dd") < 1000l * 60 * 60 * 24 * 30;
    }

    /**
     * The id of the device's stored session of this type that started at startTime on date, or 0
     * when none is stored.
     */
    public int getSportId(String deviceId, String date, String startTime, int sportType) {
        // Values are bound as query arguments rather than concatenated, so sportType is first
        // turned into a string.
        List<HtSportTypeItem> items = getDb().findAllByWhere(HtSportTypeItem.class,
                "device_id=? and date=? and startTime=? and sport_type=?", deviceId, date, startTime, String.valueOf(sportType));
        // If several rows match, the id of the first one returned is used.
        return items.isEmpty() ? 0 : items.get(0).getId();
    }

    public int getMaxSportId() {
        // Takes the highest id over the whole table, regardless of device, date or type.
        String sql = "select max(id) as sport_id from ht_sport_type_item";
        FormatUtils.logDebug(sql);
        DbModel dbModel = getDb().findDbModelBySQL(sql);
        return dbModel.getInt("sport_id");
    }


    /**
     * Lists the device's sessions on the date given in lastWeek, latest end first, since endtime
     * is cast to an integer before the descending sort. Returns an empty list when no rows match.
     */
    public List<ProjectExcerciseEntity> getExerciseList(String lastWeek, String deviceId) {
        String sql = "select * from ht_sport_type_item where date=" + sqlString(lastWeek) + " and device_id=" + sqlString(deviceId) +
                " ORDER BY date,cast(endtime as int) DESC";


        FormatUtils.logDebug(sql);

        List<ProjectExcerciseEntity> projectExcerciseEntityList = new ArrayList<>();
        List<DbModel> list = getDb().findDbModelListBySQL(sql);

        if (list != null) {

            for (DbModel d : list) {
                ProjectExcerciseEntity projectExcerciseEntity = new ProjectExcerciseEntity();

                projectExcerciseEntity.setDate(String.valueOf(d.get("date")));
                projectExcerciseEntity.setId(d.getInt("id"));
                projectExcerciseEntity.setSportsdistance(d.getDouble("distance"));
                projectExcerciseEntity.setSportsSpeed(d.getDouble("speed"));
                projectExcerciseEntity.setSportstime(d.getString("sport_time"));
                projectExcerciseEntity.setStartTime(d.getInt("startTime"));
                projectExcerciseEntity.setEndtime(d.getInt("endTime"));
                projectExcerciseEntity.setAvgHr(d.getInt("avgHr"));
                projectExcerciseEntity.setCalorie(d.getDouble("calories"));
                // An unknown sport type gets icon 0 from getSportIconRes.
                projectExcerciseEntity.setSportsTypeIcon(getSportIconRes(d.getInt("sport_type")));
                // The weekday name comes from the queried date, so it is the same for every entry.
                projectExcerciseEntity.setSportsweek(DateUtils.getWeekdayName(lastWeek, HitFitApplication.getInstance()));
                projectExcerciseEntity.setSportsType(d.getInt("sport_type") + "");

                projectExcerciseEntityList.add(projectExcerciseEntity);


            }

        }
        return projectExcerciseEntityList;
    }

    public List<DbModel> getRecordsBySportType(String s, int sport_type) {
        // Filters only by sport_type, across every device and date.
        String sql = "select * from ht_sport_type_item where sport_type=" + sport_type;
        List<DbModel> list = getDb().findDbModelListBySQL(sql);
        return list;
    }

    public int getSyncTimes() {
        // Reads the stored syncTimes preference, which is 0 when it has never been written.
        return PrefsUtils.getInt2(HitFitApplication.getInstance().getApplicationContext(), "syncTimes", 0);
    }

    /**
     * Maps each session of the current device on the date to a timeline entry. A failure partway
     * through returns the entries built so far.
     */
    public List<TimeLineDetailEntity> getTimeLineDetails(String date) {

        String deviceId = FormatUtils.getBluetoothDeviceId2();


        List<TimeLineDetailEntity> timeLineDetailEntities = new ArrayList<>();
        String sql = "select * from ht_sport_type_item where date = " + sqlString(date) + " and device_id = " + sqlString(deviceId);
        FormatUtils.logDebug(sql);
        try {
            List<DbModel> list = getDb().findDbModelListBySQL(sql);

            if (list != null && list.size() > 0) {


                for (int i = 0; i < list.size(); i++) {

                    DbModel dbModel = list.get(i);

                    int id = dbModel.getInt("id");
                    int sport_type = dbModel.getInt("sport_type");
                    String endTime = dbModel.getString("endTime");
                    String startTime = dbModel.getString("startTime");
                    // sport_time is read twice: as an int for the duration argument and as a
                    // string for the text argument.
                    int sport_time = dbModel.getInt("sport_time");
                    float calories = (float) dbModel.getDouble("calories");
                    int avgHr = dbModel.getInt("avgHr");
                    double distance = dbModel.getDouble("distance");
                    double speed = dbModel.getDouble("speed");
                    String sportsTime = dbModel.getString("sport_time");

                    TimeLineDetailEntity timeLineDetailEntity = new TimeLineDetailEntity(startTime, endTime, sport_type, sport_time, calories, false, id, avgHr, distance, sportsTime, speed);
                    timeLineDetailEntities.add(timeLineDetailEntity);
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return timeLineDetailEntities;
    }

    /**
     * Reads each day's total_steps from ht_sport_base for the device and sorts days above step
     * into milestone tiers. The map's value holds the highest tier reached, from 0 to 3. Its date
     * holds a three-slot array in which only that tier's slot is filled.
     */
    public Map getStepMilestones(String deviceId, int step) {

        String sql = "select date,total_steps as daySteps from ht_sport_base where device_id=" + sqlString(deviceId) + " group by date";
        FormatUtils.logDebug(sql);

        String[] milestonesDate = {"", "", ""};
        List<String> milestone10KDatelist = new ArrayList<>();
        List<String> milestone20KDatelist = new ArrayList<>();
        List<String> milestone1MDatelist = new ArrayList<>();
        List<DbModel> dbModels2 = getDb().findDbModelListBySQL(sql);

        for (int i = 0; i < dbModels2.size(); i++) {
            DbModel dbModel2 = dbModels2.get(i);

            int totalSteps = dbModel2.getInt("daySteps");
            // A day counts only if it exceeds step. Counts of 10001 to 20000 go to tier 1 and
            // 20001 to 30000 to tiers 1 and 2. Every other count above step, including anything
            // over 30000, is added to all three lists.
            if (totalSteps > step) {
                if (totalSteps > 10000 && totalSteps <= 20000) {
                    milestone10KDatelist.add(dbModel2.getString("date"));
                } else if (totalSteps > 20000 && totalSteps <= 30000) {
                    milestone10KDatelist.add(dbModel2.getString("date"));
                    milestone20KDatelist.add(dbModel2.getString("date"));
                } else {
                    milestone10KDatelist.add(dbModel2.getString("date"));
                    milestone20KDatelist.add(dbModel2.getString("date"));
                    milestone1MDatelist.add(dbModel2.getString("date"));
                }
            }

        }

        Map<String, Object> map = new HashMap<>();

        // The highest non-empty tier wins and records its first date in query order. Example: with
        // step 10000, days of 15000 and 25000 give value 2, with date[1] set to the 25000-step
        // day.
        if (milestone1MDatelist.size() != 0) {
            map.put("value", 3);
            milestonesDate[2] = milestone1MDatelist.get(0) + "";
        } else if (milestone20KDatelist.size() != 0) {
            map.put("value", 2);
            milestonesDate[1] = milestone20KDatelist.get(0) + "";
        } else if (milestone10KDatelist.size() != 0) {
            map.put("value", 1);
            milestonesDate[0] = milestone10KDatelist.get(0) + "";
        } else {
            map.put("value", 0);
        }

        map.put("date", milestonesDate);

        return map;

    }

    /**
     * Finds the longest run of consecutive calendar days whose steps_count, summed across all
     * devices, exceeds step. Example: days 1, 2 and 3 above, day 4 below, and day 5 above give 3.
     */
    public int getMaxStreakDays(String id, int step) {
        FormatUtils.logDebug("select date,sum(steps_count) as daySteps from ht_sport_type_item group by date");
        List<DbModel> dbModels = getDb().findDbModelListBySQL("select date,sum(steps_count) as daySteps from ht_sport_type_item group by date");

        int maxStreamDays = 0;
        int stemDays = 0;
        for (int i = 0; i < dbModels.size(); i++) {

            DbModel dbModel = dbModels.get(i);
            int steps = dbModel.getInt("daySteps");

            if (steps > step) {
                // A day extends the streak only when the previous row is its calendar predecessor,
                // so rows must come back in date order. A gap in dates restarts the count at 1.
                if (i > 0 && dbModels.get(i - 1).getString("date").equals(DateUtils.getPreviousDay(dbModel.getString("date")))) {
                    stemDays++;
                } else {
                    stemDays = 1;
                }
                maxStreamDays = stemDays > maxStreamDays ? stemDays : maxStreamDays;
            } else {
                // Resetting to 0 means the next qualifying day starts at 1 through the increment,
                // even when it directly follows.
                stemDays = 0;
            }
        }

        return maxStreamDays;
    }


}
