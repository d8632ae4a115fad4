/*
 * Drives the tab host NewFragmentAct through its Home, Time and Me tabs. setUp prepares the
 * tables, step goal, device model and units that the app's start would leave. Each test then saves
 * rows straight through FinalDb, starts the activity and clicks through it. Work finished off the
 * main thread is waited for with await. tearDown takes the activity through pause, stop and
 * destroy, so its mediators leave the bus before the next test.
 */
package com.dorlebex.fitness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.device.NewDeviceAct;
import com.dorlebex.fitness.activity.setting.UserInfoActivity;
import com.dorlebex.fitness.activity.sleep.WeeklySleepStatusAct;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;
import com.dorlebex.hitcommon.entity.TimeLineDetailEntity;
import com.dorlebex.hitcommon.model.GoalModel;
import com.dorlebex.hitcommon.model.htModel.HtHeartRateItem;
import com.dorlebex.hitcommon.model.htModel.HtSleepBase;
import com.dorlebex.hitcommon.model.htModel.HtSleepItem;
import com.dorlebex.hitcommon.model.htModel.HtSportBase;
import com.dorlebex.hitcommon.model.htModel.HtSportItem;
import com.dorlebex.hitcommon.model.htModel.HtSportTypeItem;

import org.aiven.framework.controller.database.FinalDb;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

/** The tab host NewFragmentAct and its Home, Time and Me tabs, with seeded data. */
@RunWith(RobolectricTestRunner.class)
public class NewFragmentActTest {
    private HitFitApplication app;
    private FinalDb db;
    private ActivityController<NewFragmentAct> controller;
    /**
     * Set when the instance is built, before setUp, in the yyyy-MM-dd form the rows use.
     */
    private final String today = DateUtils.formatNow("yyyy-MM-dd");

    @Before
    public void setUp() {
        app = HitFitApplication.getInstance();
        db = app.getDatabase();
        // As at the app's start (SplashAct's table check and the first-run guide's goals).
        for (Class<?> table : new Class<?>[]{HtSportBase.class, HtSportItem.class, HtSportTypeItem.class,
                HtSleepBase.class, HtSleepItem.class, HtHeartRateItem.class}) {
            // Every table a test writes to is checked before any save, as SplashAct's table check
            // does.
            db.checkTableExist(table);
        }
        Session session = app.getSession();
        session.setTargetSteps(10000);
        app.setSession(session);
        // SW02 and metric units fix which Home views show and that distances are labelled in km.
        DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_SW02);
        PrefsUtils.putString2(app, "UNIT_SETTING", "UNIT_METRIC");
    }

    private NewFragmentAct start() {
        // setup runs create, start and resume; the controller is kept so tearDown can end the
        // activity.
        controller = Robolectric.buildActivity(NewFragmentAct.class).setup();
        return controller.get();
    }

    /** Its mediators leave the bus, which outlives the test. */
    @After
    public void tearDown() {
        if (controller != null) {
            // Runs only when a test called start; the calls follow the lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds, about 3 s; idling first runs work already posted before the first
        // sleep.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down, then an up 50 ms later at (5, 5), so listeners that act on raw touch events see
        // a tap, which performClick would not send.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private void sportBase(String date, int steps, double kcal) {
        // Distance 12345 and time 1800 are the same in every row, so only steps and kcal differ
        // between days.
        db.save(new HtSportBase(steps, 12345, kcal, 1800, "", date, 0, 0, 0, 0));
    }

    @Test
    public void homeTabShowsTheDayAndItsCards() throws Exception {
        sportBase(today, 4500, 123.4);
        sportBase(DateUtils.getPreviousDay(today), 3000, 90);
        HtSleepBase sleep = new HtSleepBase();
        sleep.setDate(DateUtils.getPreviousDay(today));
        sleep.setDevice_id("");
        // 135 minutes is 2 hours 15, so the card text must contain 15.
        sleep.setTotal_sleep_minute(135);
        db.save(sleep);
        final NewFragmentAct act = start();

        await(() -> "4500".equals(text(act, R.id.big_count)));
        assertEquals("1.23", text(act, R.id.tv_home_two));
        assertEquals("30", text(act, R.id.tv_home_three));
        View sleepCard = act.findViewById(R.id.id_home_bottom_sleep);
        await(() -> ((TextView) sleepCard.findViewById(R.id.tv_item)).getText().toString().contains("15"));

        // Paging back one day shows yesterday's 3000 steps.
        act.findViewById(R.id.img_pre).performClick();
        await(() -> "3000".equals(text(act, R.id.big_count)));

        tap(sleepCard);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(WeeklySleepStatusAct.class.getName(), started.getComponent().getClassName());

        act.findViewById(R.id.img_edit).performClick();
        // In edit mode this click takes the sleep card off the Home tab; once editing ends, the
        // card is GONE.
        act.findViewById(R.id.id_home_bottom_sleep_add).performClick();
        act.findViewById(R.id.img_edit).performClick();
        assertEquals(View.GONE, sleepCard.getVisibility());
    }

    @Test
    public void homeTabHidesTheOptionalViewForAnotherModelAfterSw02() throws Exception {
        final NewFragmentAct act = start();
        shadowOf(Looper.getMainLooper()).idle();
        // The model changes after the Home tab was built, so the next stats update must hide view
        // three without finishing the activity.
        DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_SW027);
        act.findViewById(R.id.img_pre).performClick(); // the day's stats update the Home tab
        await(() -> act.findViewById(R.id.three).getVisibility() == View.GONE);
        assertFalse(act.isFinishing());
    }

    @Test
    public void timeTabListsTheDayInTimeOrder() throws Exception {
        // A record of sport type 1 from minute 600 to 630, plus a step item from 480 to 540.
        HtSportTypeItem run = new HtSportTypeItem("", "", 30, 300f, null, 5234f, 200, 0, today, "", "", "",
                "600", "630", 0, 1, 0, 0);
        db.save(run);
        db.save(new HtSportItem(400, "", today, 10, 540, 480, 300, 20, 0));
        final NewFragmentAct act = start();

        act.findViewById(R.id.TimeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView line = (ListView) act.findViewById(R.id.lv_time_line);
        await(() -> line.getAdapter() != null && line.getVisibility() == View.VISIBLE);
        assertEquals(3, line.getAdapter().getCount());
        // Rows in time order: the step item at 480, listed as type 110; an empty row for the gap
        // to 600; then the run of type 1.
        assertEquals(110, ((TimeLineDetailEntity) line.getAdapter().getItem(0)).getSportType());
        assertEquals("480", ((TimeLineDetailEntity) line.getAdapter().getItem(0)).getStartTime());
        assertTrue(((TimeLineDetailEntity) line.getAdapter().getItem(1)).isEmpty());
        assertEquals(1, ((TimeLineDetailEntity) line.getAdapter().getItem(2)).getSportType());
        assertEquals(1, ((ListView) act.findViewById(R.id.lv_time_type)).getAdapter().getCount());

        // The previous day has no rows, so the empty text replaces the list.
        act.findViewById(R.id.time_pre).performClick();
        await(() -> act.findViewById(R.id.tv_time_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, line.getVisibility());
    }

    @Test
    public void meTabShowsStatsOpensProfileAndSwitchesUnit() throws Exception {
        // week[0] and week[1] are the first two dates of the current week.
        String[] week = DateUtils.getWeekDates(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.WEEK_OF_YEAR));
        sportBase(week[0], 1000, 100);
        sportBase(week[1], 3000, 300);
        final NewFragmentAct act = start();

        act.findViewById(R.id.meButton).performClick();
        await(() -> act.findViewById(R.id.fragment_me_bestday_num) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The figures follow the third argument of sportBase: the larger 300, the mean of 100 and
        // 300 is 200, and their sum is 400.
        assertEquals("300", text(act, R.id.fragment_me_bestday_num));
        assertEquals("200", text(act, R.id.fragment_me_daily_avg_num));
        assertEquals("400", text(act, R.id.fragment_me_week_average_num));

        act.findViewById(R.id.fragment_me_head).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        assertEquals(act.getString(R.string.km), text(act, R.id.tv_home_type_two));
        // Choosing imperial in the unit dialog relabels the distance from km to Mi.
        act.findViewById(R.id.layout_unit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.unit_imperial).performClick();
        await(() -> act.getString(R.string.Mi).equals(text(act, R.id.tv_home_type_two)));
    }

    @Test
    public void tabsSyncAndBack() throws Exception {
        final NewFragmentAct act = start();
        shadowOf(Looper.getMainLooper()).idle();

        act.findViewById(R.id.TimeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tabs are hidden and shown, not replaced, so both fragments stay in the manager.
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("TAG_HOME").isHidden());
        assertFalse(act.getSupportFragmentManager().findFragmentByTag("TAG_TIME").isHidden());

        // The watch is not connected: the sync button offers to bind another watch.
        act.findViewById(R.id.addButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(NewDeviceAct.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // The first back press keeps the activity; the second one finishes it.
        act.onBackPressed();
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void weeklyGoalStatsCountOnlyReachedGoals() throws Exception {
        ArrayList<GoalModel> goals = new ArrayList<>();
        // Run 5 km on 3 days (one done today), and run 50 km in the week (not reached).
        goals.add(new GoalModel(0, 1, 5, 3, true, today));
        goals.add(new GoalModel(1, 1, 50, 0, true, today));
        PrefsUtils.putObject(app, PrefKeys.DIY_GOAL_KEY, goals);
        db.save(new HtSportTypeItem("", "", 30, 300f, null, 6000f, 200, 0, today, "", "", "",
                "600", "630", 0, 1, 0, 0));

        start();
        await(() -> PrefsUtils.getObject(app, "SPORT_GOAL_ALL") != null);
        // Of the two goals, only one counts as reached: the run saved today meets the 5 km goal,
        // while 50 km for the week is not met.
        assertEquals(1, ((Map) PrefsUtils.getObject(app, "SPORT_GOAL_ALL")).get("count"));
    }

    @Test
    public void dailySyncCountsConsecutiveDays() throws Exception {
        // These dates use yyyyMMdd, unlike the dashed dates elsewhere.
        String yesterday = DateUtils.getPreviousDay(DateUtils.formatNow("yyyyMMdd"));
        ArrayList<String> days = new ArrayList<>();
        // The first date is two days before the next, so it is not consecutive with the rest.
        days.add(DateUtils.getPreviousDay(DateUtils.getPreviousDay(DateUtils.getPreviousDay(yesterday))));
        days.add(DateUtils.getPreviousDay(yesterday));
        days.add(yesterday);
        PrefsUtils.putObject(app, "syncAr", days);

        start();
        // Starting adds today to the list, making four dates, and stores a count of 2.
        assertEquals(4, ((ArrayList) PrefsUtils.getObject(app, "syncAr")).size());
        assertEquals(2, PrefsUtils.getInt2(app, "syncTimes", -1));
    }
}
