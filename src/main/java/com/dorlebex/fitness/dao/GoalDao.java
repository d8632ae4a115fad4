/*
 * Singleton that saves HtGoal rows into the application's FinalDb. Any exception from save is
 * printed and swallowed, so callers get no sign of failure.
 */
package com.dorlebex.fitness.dao;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.hitcommon.model.htModel.HtGoal;

import org.aiven.framework.controller.database.FinalDb;

public class GoalDao {

    private static GoalDao instance;

    private GoalDao(){}

    private FinalDb getDb(){
        return HitFitApplication.getInstance().getDatabase();
    }

    public static GoalDao getInstance(){
        if (instance == null){
            instance = new GoalDao();
        }
        return instance;
    }

    public void saveGoal(HtGoal t){
        try {
            getDb().save(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
