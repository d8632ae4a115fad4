/*
 * Keeps sleep summary rows per device and date in ht_sleep_base and shapes them for display.
 * getDailySleepSummary reads the row dated the day before the requested date, for the device id
 * from FormatUtils.getBluetoothDeviceId2. It returns four totals keyed by PrefKeys, and
 * getWeeklySleepData repeats that for each date of a week. Writers pair isNewSleepBase with
 * saveSleepBase or updateSleepBase, and isWithinLastMonth filters rows by a 30-day window.
 */
package com.dorlebex.fitness.dao;

import android.database.DatabaseUtils;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.hitcommon.model.htModel.HtSleepBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aiven.framework.controller.database.FinalDb;
import org.aiven.framework.controller.database.sqlite.DbModel;

public class SleepBaseDao {

    private static SleepBaseDao instance;

    private SleepBaseDao(){}

    public static SleepBaseDao getInstance(){
        if (instance == null){
            instance = new SleepBaseDao();
        }
        return instance;
    }

    private FinalDb getDb(){

        return HitFitApplication.getInstance().getDatabase();
    }

    private static String sqlString(String value){
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public HtSleepBase findSleepBase(String date,String deviceId){
        // Returns the first matching row or null; an exception from the query is not caught here.
        List<HtSleepBase> list = getDb().findAllByWhere(HtSleepBase.class, " date="+sqlString(date)+" and  device_id="+sqlString(deviceId));
        if (list != null && list.size()>0){

            return list.get(0);
        }
        return null;
    }

    /**
     * 获取指定的week
     */
    public List<Map<String,Integer>> getWeeklySleepData(int week, int year){
        List<Map<String,Integer>> mapList = new ArrayList<Map<String, Integer>>();
        // The arguments reach DateUtils.getWeekDates as year then week, the reverse of this
        // method's parameter order; the result holds one map per date, in the order that method
        // returns them.
        String[] datesTemp = DateUtils.getWeekDates(year,week);
        Map<String,Integer> map = null;
        for (int i = 0;i < datesTemp.length; i++){
            map = getDailySleepSummary(datesTemp[i]);
            mapList.add(map);
        }
        return mapList;
    }

    public Map<String,Integer> getDailySleepSummary(String date){
        Map<String,Integer> sleepSummary = new HashMap<String, Integer>();
        // A summary for a date is read from the row stored under the previous date, so asking for
        // day N shows the record dated N minus one.
        String dateStr = DateUtils.getPreviousDate(date);
        String deviceId = FormatUtils.getBluetoothDeviceId2();
        try {
            String sql = "SELECT * FROM ht_sleep_base WHERE date="+sqlString(dateStr)+" and device_id ="+sqlString(deviceId);
            DbModel model = getDb().findDbModelBySQL(sql);
            if(model != null){
                sleepSummary.put(PrefKeys.TOTAL_SLEEP_KEY,model.getInt("total_sleep_minute"));
                sleepSummary.put(PrefKeys.DEEP_SLEEP_KEY,model.getInt("deep_sleep_minute"));
                sleepSummary.put(PrefKeys.LIGHT_SLEEP_KEY,model.getInt("light_sleep_minute"));
                // The awake-times entry is filled from items_count.
                sleepSummary.put(PrefKeys.AWAKE_TIMES_KEY,model.getInt("items_count"));
            }else{
                // Without a row, every key still maps to 0, so callers can read all four keys
                // without null checks; only an exception yields null.
                sleepSummary.put(PrefKeys.TOTAL_SLEEP_KEY,0);
                sleepSummary.put(PrefKeys.DEEP_SLEEP_KEY,0);
                sleepSummary.put(PrefKeys.LIGHT_SLEEP_KEY,0);
                sleepSummary.put(PrefKeys.AWAKE_TIMES_KEY,0);
            }
            return sleepSummary;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveSleepBase(HtSleepBase t){
        try {
            if(getDb() != null){
                getDb().save(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<HtSleepBase> getAllSleepBases(){
        try {
            if (getDb()!=null)
                return getDb().findAll(HtSleepBase.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateSleepBase(HtSleepBase t){
        try {
            if (getDb()!=null){
                getDb().update(t);
                System.out.println("HtSportBaseDao: update model"+t.getDate() + " "+t.getDevice_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isNewSleepBase(HtSleepBase t){
        FinalDb db = HitFitApplication.getInstance().getDatabase();
        String deviceId = t.getDevice_id();
        String date = t.getDate();
        // Device and date identify a summary, so any existing row for the pair makes the item not
        // new.
        List<HtSleepBase> sleepBase = db.findAllByWhere(HtSleepBase.class, " device_id="+sqlString(deviceId)+" and date="+sqlString(date));
        if(sleepBase.size()>0){
            return false;
        }
        return true;
    }

    //判断数据库中的数据是否为近一个月以内
    public boolean isWithinLastMonth(HtSleepBase b){
        // 30 days is 2,592,000,000 ms; a date in the future gives a negative difference and so
        // also passes.
        long durationTimeLong = 30L*24*60*60*1000;//近30天
        long currentLong = System.currentTimeMillis();
        long timeLong = DateUtils.parseDateMillis(b.getDate(),"yyyy-MM-dd");
        if(currentLong - timeLong < durationTimeLong){
            return true;
        }
        return false;
    }


}
