/*
 * Exercises SportGoalRules against rows saved straight to the database and checks progress,
 * completion and the date array at tier edges. `daily` asks fillGoalModel about one kind of badge
 * with a 10000-step goal, and fillHistoryProgress is asked about walks with the argument 25.
 */
package com.dorlebex.fitness.rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlebex.fitness.rules.model.RulesReturnModel;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.hitcommon.model.htModel.HtSportBase;
import com.dorlebex.hitcommon.model.htModel.HtSportTypeItem;

import org.aiven.framework.controller.database.FinalDb;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The badge rules on boundary data. */
@RunWith(RobolectricTestRunner.class)
public class SportGoalRulesTest {
    private FinalDb db;

    @Before
    public void setUp() {
        db = HitFitApplication.getInstance().getDatabase();
        db.checkTableExist(HtSportBase.class);
        db.checkTableExist(HtSportTypeItem.class);
    }

    /**
     * The week of year is left at 0, since these rules are tested on dates alone.
     */
    private void workout(String date, int type, float distance, int steps) {
        db.save(new HtSportTypeItem("", "", 1800, 0f, null, distance, 100, steps, date, "", "", "",
                "600", "630", 0, type, 0, 0));
    }

    private static RulesReturnModel daily(int type) {
        return SportGoalRules.fillGoalModel(10000, type, new RulesReturnModel());
    }

    @Test
    public void stepTiersNeedMoreThanTheirThreshold() {
        db.save(new HtSportBase(20000, 0, 0, 0, "", "2026-03-01", 0, 0, 0, 0));
        // With a 10000 goal, 20000 steps earns only the first tier, so reaching a threshold
        // exactly doesn't pass it; only the first slot of the date array is filled.
        assertEquals(1f, daily(0).getProgress(), 0);
        assertArrayEquals(new String[]{"2026-03-01", "", ""}, (String[]) daily(0).getValue());
        // Adding 35000 steps on the next day brings progress to 3.
        db.save(new HtSportBase(35000, 0, 0, 0, "", "2026-03-02", 0, 0, 0, 0));
        assertEquals(3f, daily(0).getProgress(), 0);
    }

    @Test
    public void streakRunsAcrossAMonthChangeToTheLatestDay() {
        // The 5000-step day breaks the earlier run, so only the days leading up to the latest one
        // count toward the streak.
        workout("2026-01-20", 1, 0, 12000);
        workout("2026-01-21", 1, 0, 5000);
        workout("2026-01-22", 1, 0, 12000);
        workout("2026-01-29", 1, 0, 10000);
        workout("2026-01-30", 1, 0, 6000);
        workout("2026-01-30", 0, 0, 6000);
        workout("2026-01-31", 1, 0, 12000);
        workout("2026-02-01", 1, 0, 12000);
        RulesReturnModel model = daily(1);
        assertEquals(3, model.getValue());
        assertFalse(model.isCmplete());
        // One more day extends the streak from 3 to 4, which completes the badge.
        workout("2026-02-02", 1, 0, 12000);
        assertEquals(4, daily(1).getValue());
        assertTrue(daily(1).isCmplete());
    }

    @Test
    public void mileageProgressCountsTiersPassed() {
        // A single 250000 walk passes no tier.
        workout("2026-03-01", 0, 250000f, 0);
        RulesReturnModel walk = SportGoalRules.fillHistoryProgress(25, 0, new RulesReturnModel());
        assertFalse(walk.isCmplete());
        assertEquals(0f, walk.getProgress(), 0);
        // With the second walk two tiers are passed; the second tier's date is that of the second
        // walk, and the third slot is still empty.
        workout("2026-03-02", 0, 260000f, 0);
        walk = SportGoalRules.fillHistoryProgress(25, 0, new RulesReturnModel());
        assertTrue(walk.isCmplete());
        assertEquals(2f, walk.getProgress(), 0);
        assertEquals("2026-03-02", ((String[]) walk.getValue())[1]);
        assertEquals("", ((String[]) walk.getValue())[2]);
    }
}
