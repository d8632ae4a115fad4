package com.dorlebex.fitness;

import com.dorlebex.fitness.command.DatabaseCheckHandler;
import com.dorlebex.fitness.utils.HitFitApplication;

import org.aiven.framework.model.controlMode.imp.Notification;

/** Creates the app's tables as its start does: SplashAct sends CMD_CHECK_DATABASE to DatabaseCheckHandler. */
public final class AppTables {
    private AppTables() {
    }

    /** The handler works on its own thread; the last thing it adds is ht_location_data's timestamp column. */
    public static void create() throws InterruptedException {
        new DatabaseCheckHandler().excute(new Notification("CMD_CHECK_DATABASE", "", null));
        for (int i = 0; i < 500 && HitFitApplication.getInstance().getDatabase().findDbModelBySQL(
                "select * from sqlite_master where name='ht_location_data' and sql like '%timestamp%'") == null; i++) {
            Thread.sleep(10);
        }
    }
}
