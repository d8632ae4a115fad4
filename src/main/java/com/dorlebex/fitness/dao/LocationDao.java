/*
 * Stores GPS points per device and sport and rebuilds a track from them. Callers check
 * isNewLocation before saveLocation; it looks for a stored row with the same device, date,
 * coordinates and time. getGpsTrack returns the points of one sport in row id order. Coordinates
 * are kept and compared as text, so the same position written with different digits counts as a
 * different point.
 */
package com.dorlebex.fitness.dao;

import android.database.DatabaseUtils;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.hitcommon.model.GpsModel;
import com.dorlebex.hitcommon.model.htModel.HtLocationData;

import java.util.ArrayList;
import java.util.List;

import org.aiven.framework.controller.database.FinalDb;
import org.aiven.framework.controller.database.sqlite.DbModel;

public class LocationDao {
    private static LocationDao instance;

    private LocationDao(){}

    private FinalDb getDb(){
        return HitFitApplication.getInstance().getDatabase();
    }

    private static String sqlString(String value){
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static LocationDao getInstance(){
        if (instance == null){
            instance = new LocationDao();
        }
        return instance;
    }


    public List<GpsModel> getGpsTrack(String deviceId, int sportId) {
        String sql = "select latitude,longtitude,time from ht_location_data where device_id="+sqlString(deviceId)+" and sport_id="+sportId+" order by id";
        FormatUtils.logDebug(sql);
        List<DbModel> listModel = getDb().findDbModelListBySQL(sql);
        // A null result gives an empty track, so callers can iterate without a null check.
        if(listModel == null){
            return new ArrayList<GpsModel>();
        }
        List<GpsModel> listModels = new ArrayList<GpsModel>();
        for(int i=0;i<listModel.size();i++){
            DbModel model = listModel.get(i);
            // Stored text that is not a number makes Double.parseDouble or Integer.parseInt throw,
            // and nothing in this method catches it.
            double latitude = Double.parseDouble(model.getString("latitude"));
            double longtitude = Double.parseDouble(model.getString("longtitude"));

            int seconds = Integer.parseInt(model.getString("time"));
            listModels.add(new GpsModel(seconds,latitude , longtitude));
        }
        return listModels;
    }

    public void saveLocation(HtLocationData t){
        try {
            if(getDb() != null){
                getDb().save(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isNewLocation(HtLocationData t) {
        FinalDb db = HitFitApplication.getInstance().getDatabase();
        String deviceId = t.getDevice_id();
        String date = t.getDate();
        String latitude = t.getLatitude();
        String longtitude = t.getLongtitude();
        int time = t.getTime();
        // Latitude and longtitude are compared as quoted string literals, while time is joined as
        // a bare integer.
        List<HtLocationData> locationDataList = db.findAllByWhere(HtLocationData.class, " device_id="+sqlString(deviceId)+" and date="+sqlString(date)+" and latitude="+sqlString(latitude)+" and longtitude="+sqlString(longtitude)+" and time="+time);
        if(locationDataList.size()>0){
            return false;
        }
        return true;
    }
}
