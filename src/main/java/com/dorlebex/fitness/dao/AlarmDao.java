/*
 * Stores alarm records through the application's shared database: callers get the one lazily
 * created instance and call saveAlarm, which prints and swallows any exception, so the caller
 * never learns whether the save failed.
 */
package com.dorlebex.fitness.dao;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.hitcommon.model.htModel.HtAlarm;

import org.aiven.framework.controller.database.FinalDb;

public class AlarmDao {

    private static AlarmDao instance;

    private AlarmDao(){}

    private FinalDb getDb(){
        return HitFitApplication.getInstance().getDatabase();
    }

    public static AlarmDao getInstance(){
        if (instance == null){
            instance = new AlarmDao();
        }
        return instance;
    }

    public void saveAlarm(HtAlarm t){
        try {
            getDb().save(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
