/*
 * Singleton that saves HtHeartRateBase rows through the application's FinalDb, fetched anew on
 * each call. A failing save only prints its stack trace, and the caller carries on without
 * knowing.
 */
package com.dorlebex.fitness.dao;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.hitcommon.model.htModel.HtHeartRateBase;

import org.aiven.framework.controller.database.FinalDb;

public class HeartRateBaseDao {

    private static HeartRateBaseDao instance;

    private HeartRateBaseDao(){}

    private FinalDb getDb(){
        return HitFitApplication.getInstance().getDatabase();
    }

    public static HeartRateBaseDao getInstance(){
        if (instance == null){
            instance = new HeartRateBaseDao();
        }
        return instance;
    }

    public void saveHeartRateBase(HtHeartRateBase t){
        try {
            getDb().save(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
