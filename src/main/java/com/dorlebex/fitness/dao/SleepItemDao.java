/*
 * Stores sleep segments in ht_sleep_item and builds a chart summary of one night. A segment counts
 * as stored when its start, end, duration, status, date and device all match a row. saveSleepItem
 * checks this itself, and isNewSleepItem adds the rule that the date lies within 30 days.
 * getSleepItemSummary reads the segments dated the day before the requested date, for the device
 * from FormatUtils.getBluetoothDeviceId2, in row id order.
 */
package com.dorlebex.fitness.dao;

import android.database.DatabaseUtils;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.hitcommon.model.htModel.HtSleepItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aiven.framework.controller.database.FinalDb;
import org.aiven.framework.controller.database.sqlite.DbModel;

public class SleepItemDao {

    private static SleepItemDao instance;

    private SleepItemDao(){}

    public static SleepItemDao getInstance(){
        if (instance == null){
            instance = new SleepItemDao();
        }
        return instance;
    }

    private FinalDb getDb(){
        return HitFitApplication.getInstance().getDatabase();
    }

    private static String sqlString(String value){
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    private boolean existsSleepItem(HtSleepItem t) {

        int startSleepTime = t.getStart_sleep_time();
        int endSleepTime = t.getEnd_sleep_time();
        int sleepDuration = t.getSleep_duration();
        int sleepStatus = t.getSleep_status();
        String currentDate = t.getDate();
        String currentDevId = t.getDevice_id();
        String sql = "select * from ht_sleep_item where start_sleep_time="+startSleepTime+ " and end_sleep_time="+endSleepTime+" and sleep_duration="+sleepDuration+" and sleep_status="+sleepStatus+" and date="+sqlString(currentDate)+" and device_id="+sqlString(currentDevId);
        FormatUtils.logDebug(sql);
        List<DbModel> listModel = getDb().findDbModelListBySQL(sql);
        if(listModel != null && listModel.size()>0){
            return true;
        }
        return false;
    }

    /**
     * The returned map holds start_time and end_time as stored text, type as the status of each
     * segment and value as the running length at each segment's end, counting one day as 24*60.
     */
    public HashMap<String,Object> getSleepItemSummary(String date){
        List<Integer> sleepalltype = new ArrayList<Integer>();
        List<Integer> sleepalllength = new ArrayList<Integer>();
        HashMap<String,Object> extra = new HashMap<String, Object>();  //返回值
        String dateStr = DateUtils.getPreviousDate(date);
        String deviceId = FormatUtils.getBluetoothDeviceId2();
        try {
            String sql = "SELECT * FROM ht_sleep_item WHERE date="+sqlString(dateStr)+" AND device_id="+sqlString(deviceId)+" ORDER BY id asc";
            List<DbModel> list = getDb().findDbModelListBySQL(sql);
            int lengthAdd = 0;
            int length = 0;
            if(list.size()>0){
                // The loop stops one row short because each segment runs from its start to the
                // next row's start; the last row therefore supplies only end_time and adds no type
                // or length.
                for (int i = 0;i<list.size()-1;i++){
                    String startTime = list.get(i).getString("start_sleep_time");
                    length = Integer.parseInt(list.get(i+1).getString("start_sleep_time"))- Integer.parseInt(startTime);
                    if(length < 0){
                        // A negative difference means the next segment starts after midnight, so a
                        // full day is added: start 1430 and next start 20 give 20 - 1430 + 1440 =
                        // 30.
                        length += (24*60);
                    }
                    int type = list.get(i).getInt("sleep_status");
                    lengthAdd += length;
                    sleepalltype.add(type);
                    // Values are running totals: segment lengths 30, 45 and 60 are stored as 30,
                    // 75 and 135.
                    sleepalllength.add(lengthAdd);
                }
            }
            extra.put("start_time",list.get(0).getString("start_sleep_time"));
            extra.put("end_time",list.get(list.size()-1).getString("start_sleep_time"));
            extra.put("type",sleepalltype);
            extra.put("value",sleepalllength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extra;
    }

    //存数据库前先判断数据是否存在
    public void saveSleepItem(HtSleepItem t){
        try {
            if(getDb() != null){
                // Duplicate segments are skipped silently, so saving the same data twice leaves
                // one row.
                if(!existsSleepItem(t)){
                    getDb().save(t);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNewSleepItem(HtSleepItem t){
        FinalDb db = HitFitApplication.getInstance().getDatabase();
        int startSleepTime = t.getStart_sleep_time();
        int endSleepTime = t.getEnd_sleep_time();
        int sleepDuration = t.getSleep_duration();
        int sleepStatus = t.getSleep_status();
        String currentDate = t.getDate();
        String currentDevId = t.getDevice_id();
        List<HtSleepItem> sleepItems = db.findAllByWhere(HtSleepItem.class, " start_sleep_time="+startSleepTime+ " and end_sleep_time="+endSleepTime+" and sleep_duration="+sleepDuration+" and sleep_status="+sleepStatus+" and date="+sqlString(currentDate)+" and device_id="+sqlString(currentDevId));
        if(sleepItems.size()>0){
            return false;
        }
        //判断数据是否为近一个月以内
        long durationTimeLong = 30L*24*60*60*1000;//近30天
        // Only a segment that is not yet stored and is dated less than 30 days (2,592,000,000 ms)
        // before now counts as new.
        return System.currentTimeMillis() - DateUtils.parseDateMillis(t.getDate(),"yyyy-MM-dd") < durationTimeLong;
    }

}
