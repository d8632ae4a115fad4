/*
 * Seeds the database and preferences with an SW02 device type, a 10000-step goal, today's daily
 * totals, five runs and one long walk, then opens the Achieve tab of NewFragmentAct. The tests
 * read badge rows straight from the list's adapter. They check each row's drawable, through the
 * resource id Robolectric records, and its count text. A badge's detail grid is opened by
 * following the intent that the row click starts. The controller is kept so teardown can take the
 * activity to destroyed.
 */
package com.dorlebex.fitness.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.fitness.AppStart;
import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.NewFragmentAct;
import com.dorlebex.fitness.activity.achieve.AchieveShowAct;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;
import com.dorlebex.hitcommon.model.htModel.HtSportBase;
import com.dorlebex.hitcommon.model.htModel.HtSportTypeItem;

import org.aiven.framework.controller.database.FinalDb;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** The Achieve tab and a badge's detail screen, from seeded daily totals and workouts. */
@RunWith(RobolectricTestRunner.class)
public class AchieveFragmentTest {
    private NewFragmentAct act;
    private ListView list;
    private ActivityController<NewFragmentAct> controller;

    /** Its mediators leave the bus, which outlives the test. */
    @After
    public void tearDown() {
        // pause, stop and destroy follow the activity lifecycle order.
        controller.pause().stop().destroy();
    }

    @Before
    public void setUp() throws Exception {
        HitFitApplication app = HitFitApplication.getInstance();
        FinalDb db = app.getDatabase();
        AppStart.createTables();
        DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_SW02);
        Session session = app.getSession();
        // setSession stores the changed session; the 10000 goal is what the daily totals are
        // compared against.
        session.setTargetSteps(10000);
        app.setSession(session);
        // Today's total is dated from the current date, so the daily-goal badge has a day to count
        // on whatever day the test runs.
        db.save(new HtSportBase(25000, 15000, 900, 3600, "", DateUtils.formatNow("yyyy-MM-dd"), 0, 0, 0, 0));
        // Runs of 2 km and 12000 steps on five days of one week (Sunday to Thursday), then one 30 km walk.
        for (int d = 1; d <= 5; d++) {
            // Five consecutive days of type 1, each with 20000 distance and 12000 steps.
            db.save(workout("2026-03-0" + d, 1, 20000f, 12000));
        }
        // One type 0 workout with 300000 distance; this walk earns the walk-distance badge.
        db.save(workout("2026-03-06", 0, 300000f, 0));
        // A goal map stored under SPORT_GOAL_ALL for the tab to read; its date array has nine
        // empty entries.
        Map<String, Object> goals = new HashMap<>();
        goals.put("count", 4);
        goals.put("weekly", 1);
        goals.put("date", new String[9]);
        PrefsUtils.putObject(app, "SPORT_GOAL_ALL", goals);

        controller = Robolectric.buildActivity(NewFragmentAct.class).setup();
        act = controller.get();
        // Switching to the tab and idling lets it build the badge list before the tests read it.
        act.findViewById(R.id.AchieveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) act.findViewById(R.id.target_badge_listView);
    }

    /**
     * The week of year is derived from the date, so workouts in the same week share it.
     */
    private static HtSportTypeItem workout(String date, int type, float distance, int steps) {
        return new HtSportTypeItem("", "", 1800, 0f, null, distance, 100, steps, date, "", "", "",
                "600", "630", DateUtils.getWeekOfYear(date), type, 0, 0);
    }

    /**
     * Passes no convertView, so each call builds a fresh row independent of what the ListView has
     * laid out.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads the drawable resource the image was created from, so the earned and locked variants
     * can be told apart.
     */
    private static int image(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void assertBadge(int position, int image, String count) {
        View row = row(position);
        assertEquals(image, image(row, R.id.img_badge));
        assertEquals(count, ((TextView) row.findViewById(R.id.badge_count)).getText().toString());
    }

    @Test
    public void achieveTabShowsBadgesEarnedOrLockedWithProgress() {
        // ListView positions: 0 is the header image, 1/5/10 the section titles.
        assertBadge(2, R.drawable.medal_dailygoal, "Reached 2/3");
        assertBadge(3, R.drawable.medal_continuouslycomplete, "Reached 1/8");
        assertBadge(4, R.drawable.medal_activitygoal, "Reached 1/9");
        // The single 300000 walk passes one of six walk tiers, while the five 20000 runs pass none
        // of the eight run tiers.
        assertBadge(6, R.drawable.medal_walkdistance, "Reached 1/6");
        assertBadge(7, R.drawable.medal_no_rundistance, "Reached 0/8");
        assertBadge(12, R.drawable.medal_greatrunner, "Reached 1 times");
        assertBadge(13, R.drawable.medal_no_greathiker, "Not reached yet");
        assertBadge(15, R.drawable.medal_sportlover, "Reached 1 times");
    }

    private GridView openDetail(int position) {
        // The click starts AchieveShowAct; the started intent is replayed into a real instance so
        // its grid can be read.
        list.performItemClick(row(position), position, position);
        Intent started = shadowOf(act).getNextStartedActivity();
        AchieveShowAct show = Robolectric.buildActivity(AchieveShowAct.class, started).setup().get();
        return (GridView) show.findViewById(R.id.grid_content);
    }

    @Test
    public void badgeDetailMarksReachedTiersWithDates() {
        GridView grid = openDetail(6);
        // Six tiers, matching the 1/6 on the walk-distance row.
        assertEquals(6, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("25", ((TextView) first.findViewById(R.id.grid_center)).getText().toString());
        assertEquals(R.drawable.medal_walkdistance, image(first, R.id.grid_img));
        // The earned tier shows the walk's date with slashes instead of dashes; a locked tier
        // shows an empty date.
        assertEquals("2026/03/06", ((TextView) first.findViewById(R.id.grid_time)).getText().toString());
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals(R.drawable.medal_no_walkdistance, image(second, R.id.grid_img));
        assertEquals("", ((TextView) second.findViewById(R.id.grid_time)).getText().toString());

        // The activity-goal badge shows its first tier earned and the next one locked, matching
        // 1/9.
        grid = openDetail(4);
        assertEquals(R.drawable.medal_activitygoal, image(grid.getAdapter().getView(0, null, grid), R.id.grid_img));
        assertEquals(R.drawable.medal_no_activitygoal, image(grid.getAdapter().getView(1, null, grid), R.id.grid_img));
    }
}
