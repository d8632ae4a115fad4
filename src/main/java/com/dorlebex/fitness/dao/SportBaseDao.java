/*
 * Stores daily activity summaries per device and date in ht_sport_base and derives the figures
 * shown from them: per-day values, weekly series, best day and week, averages and step streaks.
 * Readers without a device id parameter use FormatUtils.getBluetoothDeviceId2; the rest filter on
 * the id passed in, escaped by sqlString. Writers pair isNewSportBase with saveSportBase or
 * updateSportBase, and isWithinLastMonth filters rows by a 30-day window. The writers,
 * getSportValue and getWeeklySportData print and swallow exceptions, while the other raw-SQL
 * readers let them propagate.
 */
package com.dorlebex.fitness.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.hitcommon.model.htModel.HtSportBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aiven.framework.controller.database.FinalDb;
import org.aiven.framework.controller.database.sqlite.DbModel;

public class SportBaseDao {
    private static SportBaseDao instance;

    private SportBaseDao(){}

    private FinalDb getDb(){
        return HitFitApplication.getInstance().getDatabase();
    }

    private static String sqlString(String value){
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static SportBaseDao getInstance(){
        if (instance == null){
            instance = new SportBaseDao();
        }
        return instance;
    }

    /**
     * Finds the longest run of consecutive calendar days before today on which total_steps reached
     * targetSteps; context is not read.
     */
    public int getMaxStreakDays(Context context,String deviceId, int targetSteps){
        String sql = "select date,total_steps as steps from ht_sport_base where device_id="+sqlString(deviceId)+" and total_steps>="+targetSteps;
        FormatUtils.logDebug(sql);
        List<DbModel> dbModelList = getDb().findDbModelListBySQL(sql);
        List<Integer> dateArray = new ArrayList<Integer>();
        int maxStreakDays = 0;
        // A run starts at 1 because its first date counts itself.
        int streak = 1;
        for (int i =0;i<dbModelList.size();i++){
            DbModel model = dbModelList.get(i);
            int steps = model.getInt("steps");  //总步数>=目标步数
            String currentDate = model.getString("date");
            // Removing the dashes turns a yyyy-MM-dd date into a yyyyMMdd integer whose numeric
            // order is calendar order, so the sort below orders by date.
            int dateInt = Integer.parseInt(currentDate.replaceAll("-", ""));
            // Today is left out, so a day still in progress never starts or extends a streak.
            if(steps >= targetSteps && dateInt != Integer.parseInt(DateUtils.formatCurrentDate("yyyyMMdd"))){
                dateArray.add(dateInt);
            }
        }
        Collections.sort(dateArray);
        List<Integer> daysArray = new ArrayList<Integer>();
        for (int i=0;i<dateArray.size();i++){
            if(i>0){
                // Neighbours are consecutive when the later one equals DateUtils.getNextDate of
                // the earlier: for days d, d+1, d+2 and d+5, streak grows to 3, the gap before d+5
                // records 3 and resets to 1, and the maximum is 3.
                if(dateArray.get(i) != Integer.parseInt(DateUtils.getNextDate(dateArray.get(i-1)+""))){
                    daysArray.add(streak);
                    streak = 1;
                }else{
                    streak += 1;
                    if(i == dateArray.size()-1){
                        daysArray.add(streak);
                    }
                }
            }else if(i == 0 && dateArray.size() == 1){
                daysArray.add(streak);
            }
        }
        if(daysArray.size() > 0){
            maxStreakDays = Collections.max(daysArray);
        }
        return maxStreakDays;
    }

    public int getSportValue(String date, String type){
        try {
            String deviceId = FormatUtils.getBluetoothDeviceId2();
            String sql = "SELECT * FROM ht_sport_base WHERE date="+sqlString(date)+" and device_id ="+sqlString(deviceId);
            FormatUtils.logDebug(sql);
            DbModel model = getDb().findDbModelBySQL(sql);
            // A missing row, a null type or an unrecognised type all give 0.
            if(model != null && type != null){
                if(type.equals(PrefKeys.STEPS_KEY)){
                    return model.getInt("total_steps");
                }else if(type.equals(PrefKeys.CALORIES_KEY)){
                    // The cast drops the fraction, so 152.9 calories returns 152.
                    return (int)model.getDouble("total_calorie");
                }else if(type.equals(PrefKeys.DISTANCE_KEY)){
                    return model.getInt("total_distance");
                }else if(type.equals(PrefKeys.ACTIVE_TIME_KEY)){
                    // Integer division by 60: a stored 150 returns 2.
                    return model.getInt("total_active_time")/60;
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public HashMap<String,String> getBestDay(Context context, String deviceId){
        // SQLite fills a bare column next to max() from the row holding the maximum, so date is
        // the day with the highest total_calorie.
        String sql = "select date,max(total_calorie) as maxcal from ht_sport_base WHERE device_id="+sqlString(deviceId);
        FormatUtils.logDebug(sql);
        DbModel model = getDb().findDbModelBySQL(sql);
        HashMap<String,String> bestDayMap = null;
        String bestDay = "";
        String bestDayCal = "";
        // A missing row or an empty maxcal yields null; otherwise the map holds greatDate and
        // dayGreatCal as text.
        if(model == null|| model.getString("maxcal").equals("")){
            return null;
        }else{
            bestDay = model.getString("date");
            bestDayCal = model.getString("maxcal");
            Log.d("dorlebex3", "getBestDay: "+bestDay+","+bestDayCal);
            bestDayMap = new HashMap<String,String>();
            bestDayMap.put("greatDate",bestDay);
            bestDayMap.put("dayGreatCal",bestDayCal);
            return bestDayMap;
        }
    }

    public List<Integer> getWeeklySportData(String[] datesTemp, String key){
        List<Integer> list = new ArrayList<Integer>();

        String deviceId = FormatUtils.getBluetoothDeviceId2();
        try {
            for (String date : datesTemp) {
                String sql = "SELECT * FROM ht_sport_base WHERE date="+sqlString(date)+" and device_id ="+sqlString(deviceId);
                DbModel model = getDb().findDbModelBySQL(sql);
                Integer temp =0;
                // A date without a row contributes 0, which keeps the list aligned with datesTemp
                // for every known key.
                if(model == null) {
                }else {
                    if(key.equals(PrefKeys.STEPS_KEY)){
                        temp = model.getInt("total_steps");
                    }else if(key.equals(PrefKeys.CALORIES_KEY)){
                        double calorie = model.getDouble("total_calorie");
                        Log.d("8888", "getWeeklySportData: "+calorie);
                        // Calories are rounded here, so 152.6 gives 153, whereas getSportValue
                        // truncates.
                        temp = (int) Math.round(calorie);
                    }else if(key.equals(PrefKeys.DISTANCE_KEY)){
                        temp = model.getInt("total_distance");
                    }else if(key.equals(PrefKeys.ACTIVE_TIME_KEY)){
                        temp = model.getInt("total_active_time")/60;
                    }else{
                        //未知类型不加入结果
                        continue;
                    }
                }
                list.add(temp);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void saveSportBase(HtSportBase t){
        try {
            if(getDb() != null){
                getDb().save(t);
                System.out.println("HtSportBaseDao: save model"+t.getDate() + " "+t.getDevice_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getStreakDays(Context context, String deviceId, int targetSteps){
        String todayDate = DateUtils.normalizeDate(DateUtils.formatCurrentDate("yyyy-MM-dd"),"yyyy-MM-dd");
        // Earlier days qualify only with total_steps strictly above targetSteps, and they come
        // newest first, which the walk below relies on.
        String sql = "select date,total_steps as steps from ht_sport_base where device_id="+sqlString(deviceId)+" and total_steps>"+targetSteps+" and date<"+sqlString(todayDate)+" order by date desc";
        String sqlPre = "select total_steps as stepspre from ht_sport_base where device_id="+sqlString(deviceId)+" and date="+sqlString(todayDate);
        FormatUtils.logDebug(sql);
        FormatUtils.logDebug(sqlPre);
        List<DbModel> dbModelList = getDb().findDbModelListBySQL(sql);
        DbModel modelPre = getDb().findDbModelBySQL(sqlPre);
        if (modelPre == null) {
            return 0;
        }
        // Today has to reach targetSteps first; with no row for today or steps below the target,
        // the streak is 0.
        if (modelPre.getInt("stepspre")<targetSteps) {
            return 0;
        }
        int streakCount = 1;
        String originalDate = todayDate;
        String beforeDate = DateUtils.getPreviousDate(originalDate);
        for (int i = 0;i<dbModelList.size();i++){
            DbModel model = dbModelList.get(i);
            String nowDate = model.getString("date");
            // Each row must be the day just before the last counted one, or counting stops: if
            // today and the two previous days qualify but the third does not, the result is 3.
            if(nowDate.contains(beforeDate)){
                streakCount++;
                originalDate = beforeDate;
                beforeDate = DateUtils.getPreviousDate(originalDate);
            }else {
                break;
            }
        }
        return streakCount;
    }

    public String getTodaySteps(){
        String currentDate = DateUtils.getTodayDate();
        String deviceId = FormatUtils.getBluetoothDeviceId2();
        String sql = "SELECT * FROM ht_sport_base WHERE date="+sqlString(currentDate)+" and device_id ="+sqlString(deviceId);
        DbModel model = getDb().findDbModelBySQL(sql);
        // With no row for today, the result is the text 0.
        String temp = "0";
        if(model != null){
            int stepsInt = model.getInt("total_steps");
            temp = stepsInt+"";
        }
        return temp;
    }

    public HashMap<String,String> getBestWeekCalorie(Context context, String deviceId){
        // The inner query sums total_calorie per week, and the outer query picks the largest sum,
        // taking year and week from that group.
        String sql = "select year,week,max(sum) as sum from (select year,week,sum(total_calorie) as sum from ht_sport_base where device_id="+sqlString(deviceId)+" group by week)";
        FormatUtils.logDebug(sql);
        DbModel model = getDb().findDbModelBySQL(sql);
        HashMap<String,String> bestWeekMap = null;
        String bestWeek = "";
        String bestWeekCal = "";
        String bestyear = "";
        if(model == null){
            return null;
        }else{
            int yearInt = model.getInt("year");
            bestyear = yearInt+"";
            int weekInt = model.getInt("week");
            bestWeek = weekInt+"";
            String sumTemp = model.getString("sum");
            // An empty sum is reported as the text 0.
            if(sumTemp.equals("")){
                sumTemp = "0";
            }
            bestWeekCal =sumTemp;
            bestWeekMap = new HashMap<String,String>();
            bestWeekMap.put("year",bestyear);
            bestWeekMap.put("week",bestWeek);
            bestWeekMap.put("sum",bestWeekCal);
            return bestWeekMap;
        }
    }

    public Map<String,Object> getSportValues(String date, String deviceId){
        Map<String,Object>sportMap = new HashMap<String, Object>();
        String sql = "select * from  ht_sport_base where date="+sqlString(date)+" and device_id ="+sqlString(deviceId);
        FormatUtils.logDebug(sql);
        DbModel mModel = getDb().findDbModelBySQL(sql);
        if(mModel != null){
            // The raw column objects are passed through, so the value types follow the stored
            // columns, while a missing row puts Integer zeros under all four keys.
            Object calories = mModel.get("total_calorie");
            Object steps = mModel.get("total_steps");
            Object distance = mModel.get("total_distance");
            Object activeTime = mModel.get("total_active_time");
            sportMap.put(PrefKeys.CALORIES_KEY,calories);
            sportMap.put(PrefKeys.STEPS_KEY,steps);
            sportMap.put(PrefKeys.DISTANCE_KEY,distance);
            sportMap.put(PrefKeys.ACTIVE_TIME_KEY,activeTime);
        }else {
            sportMap.put(PrefKeys.CALORIES_KEY,0);
            sportMap.put(PrefKeys.STEPS_KEY,0);
            sportMap.put(PrefKeys.DISTANCE_KEY,0);
            sportMap.put(PrefKeys.ACTIVE_TIME_KEY,0);
        }
        return sportMap;
    }


    public void updateSportBase(HtSportBase t){
        try {
            if (getDb()!=null){
                getDb().update(t);
                System.out.println("HtSportBaseDao: update model"+t.getDate() + " "+t.getDevice_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first matching row or null.
     */
    public HtSportBase findSportBase(String date, String deviceId){
        List<HtSportBase> list = getDb().findAllByWhere(HtSportBase.class, " date="+sqlString(date)+" and  device_id="+sqlString(deviceId));
        if (list != null && list.size()>0){
            return list.get(0);
        }
        return null;
    }

    public String getAverageWeeklyCalorie(Context context, String deviceId){
        // The average is the device's total calories divided by the number of distinct week values
        // it has rows for.
        String sql = "select (select sum(total_calorie) as sum from ht_sport_base where device_id="+sqlString(deviceId)+")/(select count(week) as weeks from (select week from ht_sport_base where device_id="+sqlString(deviceId)+" group by week)) as avg";
        FormatUtils.logDebug(sql);
        DbModel model = getDb().findDbModelBySQL(sql);
        String temp = "0.0";
        if(model == null){
            return temp;
        }else{
            double tempDouble = model.getDouble("avg");
            temp = tempDouble +"";
            return temp;
        }
    }

    public boolean isNewSportBase(HtSportBase t){
        FinalDb db = HitFitApplication.getInstance().getDatabase();
        String deviceId = t.getDevice_id();
        String date = t.getDate();
        // Device and date identify a daily summary, so any row for the pair means the item is not
        // new.
        List<HtSportBase> sportBase = db.findAllByWhere(HtSportBase.class, " device_id="+sqlString(deviceId)+" and date="+sqlString(date));
        if(sportBase.size()>0){
            return false;
        }
        return true;
    }

    public String getAverageCalorie(Context context, String deviceId){
        // Averages total_calorie over all of the device's daily rows; a missing row gives 0.0.
        String sql = "select avg(total_calorie) as avg1 from ht_sport_base Where device_id="+sqlString(deviceId);
        FormatUtils.logDebug(sql);
        DbModel model = getDb().findDbModelBySQL(sql);
        String temp = "0.0";
        if(model == null){
            return temp;
        }else{
            double tempDouble = model.getDouble("avg1");
            temp = tempDouble+"";
            return temp;
        }
    }

    //判断数据库中的数据是否为近一个月以内
    public boolean isWithinLastMonth(HtSportBase t){
        // 30 days is 2,592,000,000 ms; a future date gives a negative difference and so also
        // passes.
        long durationTimeLong = 30L*24*60*60*1000;//近30天
        long currentLong = System.currentTimeMillis();
        long timeLong = DateUtils.parseDateMillis(t.getDate(),"yyyy-MM-dd");
        if(currentLong - timeLong < durationTimeLong){
            return true;
        }
        return false;
    }

}
