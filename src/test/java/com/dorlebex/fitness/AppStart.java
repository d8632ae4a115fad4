/*
 * Puts the app in the state its start would leave, so tests can begin past it. Tables are created
 * through the same handler the splash screen runs. A profile is stored in the session as the
 * first-run guide would store it.
 */
package com.dorlebex.fitness;

import com.dorlebex.fitness.command.DatabaseCheckHandler;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.HitFitApplication;

import org.aiven.framework.model.controlMode.imp.Notification;

/** What the app's start leaves behind, for tests that begin past it. */
public final class AppStart {
    private AppStart() {
    }

    /**
     * The tables, as SplashAct has DatabaseCheckHandler create them (CMD_CHECK_DATABASE). The handler
     * works on its own thread; the last table it creates is ht_sport_type_item_detail, and every
     * column it checks afterwards is already part of its table.
     */
    public static void createTables() throws InterruptedException {
        new DatabaseCheckHandler().excute(new Notification("CMD_CHECK_DATABASE", "", null));
        // Polls every 10 ms, up to 500 times (about 5 s), until the last table exists. On timeout
        // it returns without failing, and later queries show what is missing.
        for (int i = 0; i < 500 && HitFitApplication.getInstance().getDatabase().findDbModelBySQL(
                "select * from sqlite_master where name='ht_sport_type_item_detail'") == null; i++) {
            Thread.sleep(10);
        }
    }

    /** A profile as the first-run guide stores it: 30 years, 67 in, 154 lb, male, 8000 steps a day. */
    public static void guideProfile() {
        Session session = HitFitApplication.getInstance().getSession();
        session.setAge("30");
        session.setHeight("67");
        session.setWeight("154");
        session.setSex("0");
        session.setTargetSteps(8000);
        // The changed session is written back through setSession, the same way the app stores it.
        HitFitApplication.getInstance().setSession(session);
    }
}
