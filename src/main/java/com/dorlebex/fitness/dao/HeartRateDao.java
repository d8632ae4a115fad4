/*
 * Stores heart-rate readings and turns the readings of one device into display entries.
 * getHeartRateList reads the rows newest first and emits one entry per static reading, while it
 * merges runs of dynamic readings into a single entry. isNewHeartRateItem lets callers skip a
 * reading that is already stored before they call saveHeartRate. The database is fetched from the
 * application on every call, and text values in WHERE clauses are escaped with sqlString.
 */
package com.dorlebex.fitness.dao;

import android.database.DatabaseUtils;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.hitcommon.entity.HeartListEntity;
import com.dorlebex.hitcommon.model.htModel.HtHeartRateItem;

import java.util.ArrayList;
import java.util.List;

import org.aiven.framework.controller.database.FinalDb;
import org.aiven.framework.controller.database.sqlite.DbModel;

public class HeartRateDao {
    private static HeartRateDao instance;

    private HeartRateDao(){}

    private FinalDb getDb(){
        return HitFitApplication.getInstance().getDatabase();
    }

    private static String sqlString(String value){
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static HeartRateDao getInstance(){
        if (instance == null){
            instance = new HeartRateDao();
        }
        return instance;
    }

    public ArrayList<HeartListEntity> getHeartRateList(String deviceId){
        ArrayList<HeartListEntity> entities = new ArrayList<>();
        List<DbModel> heartListModel = new ArrayList<>();
        // dtEntity and dtTime carry the open dynamic entry and the seconds value of its last
        // reading across iterations; a static row in between leaves them untouched, so it does not
        // end a run.
        HeartListEntity dtEntity = null;
        int dtTime = 0;

        String sql = "select * from ht_heart_rate_item where device_id="+ sqlString(deviceId) + " ORDER BY date Desc,secondsOfTime Desc";
        FormatUtils.logDebug(sql);
        heartListModel = getDb().findDbModelListBySQL(sql);
        if(heartListModel != null){
            for (int i = 0;i< heartListModel.size();i++){
                DbModel model = heartListModel.get(i);
                String time = model.getString("date");
                int seconds = model.getInt("time");
                int heartRate = model.getInt("heart_rate_data");
                int is_dynamic_heart_rate = model.getInt("is_dynamic_heart_rate");

                int currHour = DateUtils.getTimeField(seconds,0);
                String currHourStr = DateUtils.formatTwoDigits(currHour);
                int currMin = DateUtils.getTimeField(seconds,1);
                String currMinStr = DateUtils.formatTwoDigits(currMin);
                // The label joins the two fields that DateUtils derives from seconds with a colon,
                // and the date text gets slashes in place of dashes.
                String temp = currHourStr+":"+currMinStr;
                time = time.replaceAll("-","/");
                // Only 0 counts as static; any other flag value is shown as dynamic. Dynamic
                // readings of one date in consecutive minutes are one measurement: one entry
                // that carries their readings in time order.
                if(is_dynamic_heart_rate == 0)
                    entities.add(new HeartListEntity(heartRate,temp,time,false));
                else {
                    // Rows arrive newest first, so dtTime is the later reading and dtTime -
                    // seconds is the gap back to this one: for seconds 602, 601 and 599 on one
                    // date, 602 opens an entry, 601 joins it and 599 opens a new one.
                    if (dtEntity == null || !dtEntity.getDate().equals(time) || dtTime - seconds > 1) {
                        dtEntity = new HeartListEntity(heartRate,temp,time,new ArrayList<Integer>(),true);
                        entities.add(dtEntity);
                    }
                    // Inserting at index 0 puts each older reading in front, so the list ends
                    // oldest first while the entry keeps the label and rate of its newest reading.
                    dtEntity.getdTHeartRate().add(0, heartRate);
                    dtTime = seconds;
                }
            }
        }
        return entities;
    }

    public void saveHeartRate(HtHeartRateItem t){
        try {
            if(getDb() != null){
                getDb().save(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public boolean isNewHeartRateItem(HtHeartRateItem t){
        FinalDb db = HitFitApplication.getInstance().getDatabase();
        String deviceId = t.getDevice_id();
        String date = t.getDate();
        int heartRate = t.getHeart_rate_data();
        int secondsOfTime = t.getSecondsOfTime();
        // A reading counts as stored only when device, date, rate and secondsOfTime all match
        // exactly.
        List<HtHeartRateItem> heartRateItemList = db.findAllByWhere(HtHeartRateItem.class, " device_id="+sqlString(deviceId)+" and date="+sqlString(date)+" and heart_rate_data="+heartRate+" and secondsOfTime="+secondsOfTime);
        if(heartRateItemList.size()>0){
            return false;
        }
        return true;
    }
}
