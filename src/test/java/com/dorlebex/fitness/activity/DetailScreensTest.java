/*
 * Exercises the detail screens behind the Home cards. Each test seeds rows through the app's DAOs,
 * builds the activity with the extras it reads, and checks texts, list rows or private chart
 * fields. Tables come from AppStart before every test. Loading finishes off the main thread, so
 * checks go through await, which polls a condition while running the main looper's queued work.
 */
package com.dorlebex.fitness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.fitness.AppStart;
import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.actvitysteps.ActivityAct;
import com.dorlebex.fitness.activity.actvitysteps.ActivitySetTimeAct;
import com.dorlebex.fitness.activity.heartrate.DtHeartAct;
import com.dorlebex.fitness.activity.heartrate.HeartDataAct;
import com.dorlebex.fitness.activity.heartrate.HeartRateInfoAct;
import com.dorlebex.fitness.activity.sleep.DailySleepStatusAct;
import com.dorlebex.fitness.activity.sleep.WeeklySleepStatusAct;
import com.dorlebex.fitness.activity.sportsteps.DailySportStatusAct;
import com.dorlebex.fitness.activity.sportsteps.WeeklySportStatusAct;
import com.dorlebex.fitness.dao.HeartRateDao;
import com.dorlebex.fitness.dao.SleepBaseDao;
import com.dorlebex.fitness.dao.SleepItemDao;
import com.dorlebex.fitness.dao.SportBaseDao;
import com.dorlebex.fitness.dao.SportItemManager;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.watchs.transfer.DataTransUtils4;
import com.dorlebex.hitcommon.entity.ActivityEntity;
import com.dorlebex.hitcommon.entity.HeartListEntity;
import com.dorlebex.hitcommon.model.SleepRecord;
import com.dorlebex.hitcommon.model.htModel.HtHeartRateItem;
import com.dorlebex.hitcommon.model.htModel.HtSleepBase;
import com.dorlebex.hitcommon.model.htModel.HtSleepItem;
import com.dorlebex.hitcommon.model.htModel.HtSportBase;
import com.dorlebex.hitcommon.model.htModel.HtSportItem;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** The sport, sleep, activity and heart-rate screens reached from the Home cards, on seeded rows. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /**
     * The application singleton, used for its session and preferences.
     */
    private final HitFitApplication app = HitFitApplication.getInstance();

    @Before
    public void createTables() throws Exception {
        AppStart.createTables();
    }

    /**
     * Each round sleeps 10 ms, then runs whatever other threads have posted to the main looper, so
     * results reach the views. The final assert fails the test if the condition is still false
     * after 500 rounds, about 5 s.
     */
    private static void await(Callable<Boolean> shown) throws Exception {
        for (int i = 0; i < 500 && !shown.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown.call());
    }

    /**
     * Assumes the view with this id is a TextView; any other view type throws ClassCastException.
     */
    private static String text(android.app.Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * The week number is computed from the date, so weekly queries by week find the row.
     */
    private void sportDay(String date, int steps) {
        SportBaseDao.getInstance().saveSportBase(new HtSportBase(steps, 0, 0, 0, "", date, DateUtils.getWeekOfYear(date), 0, 0, 0));
    }

    /**
     * start is a minute of the day, and the end argument, start + 60, comes before it in the
     * constructor; e.g. 600 gives the hour from 10:00 to 11:00.
     */
    private void sportHour(String date, int start, int steps) {
        SportItemManager.getInstance().saveSportItem(new HtSportItem(steps, "", date, 0, start + 60, start, 0, 0, DateUtils.getWeekOfYear(date)));
    }

    @Test
    public void weeklySportPagesAcrossTheYearEndAndOpensTheDay() throws Exception {
        // One day in each of three Sunday-based weeks: 21 to 27 December, 28 December to 3 January
        // (across the year end), and 4 to 10 January.
        sportDay("2025-12-22", 500);
        sportDay("2025-12-30", 700);
        sportDay("2026-01-06", 900);
        final WeeklySportStatusAct act = Robolectric.buildActivity(WeeklySportStatusAct.class, new Intent()
                .putExtra("type", PrefKeys.STEPS_KEY).putExtra("data", "2026-01-06")).setup().get();
        // Each step clicks a button (0 means none) and waits for the week total. Paging back from
        // the week of 6 January shows 900, 700, 500, then 0 for an empty week; paging forward
        // returns 500 and 700.
        for (Object[] step : new Object[][]{{0, "900"}, {R.id.img_pre, "700"}, {R.id.img_pre, "500"},
                {R.id.img_pre, "0"}, {R.id.img_next, "500"}, {R.id.img_next, "700"}}) {
            if ((int) step[0] != 0) {
                act.findViewById((int) step[0]).performClick();
            }
            // The expected total is formatted with the same unit string the screen uses.
            final String total = act.getString(R.string.unit_step, step[1]);
            await(() -> text(act, R.id.tv_total_data).equals(total));
        }
        // the week of 28.12.2025 - 03.01.2026, newest first: Tuesday is row 4
        ListView list = act.findViewById(R.id.home_sport_lv);
        assertEquals(7, list.getAdapter().getCount());
        // Counting back from Saturday 3 January at row 0, row 4 is 30 December, whose 700 steps
        // reach the day screen as data.
        list.performItemClick(null, 4, 4);
        Intent day = shadowOf(act).getNextStartedActivity();
        assertEquals(DailySportStatusAct.class.getName(), day.getComponent().getClassName());
        assertEquals("2025-12-30", day.getStringExtra("temp"));
        assertEquals(700, day.getIntExtra("data", 0));
    }

    @Test
    public void dailySportShowsTheHoursOfAPastDayOrSaysItIsEmpty() throws Exception {
        // A day total plus two hours: minute 600 is 10:00 and minute 1080 is 18:00.
        sportDay("2026-11-04", 400);
        sportHour("2026-11-04", 600, 150);
        sportHour("2026-11-04", 1080, 250);
        // position 3 selects the fourth day of the Sunday-based week, here Wednesday 4 November,
        // since that week begins on Sunday 1 November.
        Intent intent = new Intent().putExtra("week", DateUtils.getWeekOfYear("2026-11-04")).putExtra("position", 3)
                .putExtra("type", PrefKeys.STEPS_KEY).putExtra("data", 400).putExtra("temp", "2026-11-04");
        DailySportStatusAct act = Robolectric.buildActivity(DailySportStatusAct.class, intent).setup().get();
        final View chart = act.findViewById(R.id.daily_sport_chart);
        // The loaded chart holds 25 values; the index is start / 60, so 600 lands at 10 and 1080
        // at 18.
        await(() -> ((List<?>) ReflectionHelpers.getField(chart, "dataY")).size() == 25);
        List<Float> hours = ReflectionHelpers.getField(chart, "dataY");
        assertEquals(150f, hours.get(10), 0);
        assertEquals(250f, hours.get(18), 0);
        // The title shows the date as dd-MM-yyyy.
        assertEquals("04-11-2026", text(act, R.id.tv_title));
        // With data for the day, the empty tip stays blank.
        assertEquals("", text(act, R.id.empty_tip));

        // putExtra changes the same intent object, so this builds a day with no rows and a zero
        // total; the tip must then name the unit shown.
        final DailySportStatusAct empty = Robolectric.buildActivity(DailySportStatusAct.class,
                intent.putExtra("temp", "2026-11-05").putExtra("data", 0)).setup().get();
        final String tip = empty.getString(R.string.empty_data_tip, text(empty, R.id.tv_unit));
        await(() -> text(empty, R.id.empty_tip).equals(tip));
    }

    private void night(String day, int total, int deep) {
        // Stores the night under the previous day with light = total - deep, e.g.
        // night("2026-11-03", 420, 120) is saved for 2026-11-02 with 300 light minutes.
        SleepBaseDao.getInstance().saveSleepBase(new HtSleepBase(0, 0, total, deep, total - deep, 0, 1, "", DateUtils.getPreviousDay(day)));
    }

    @Test
    public void weeklySleepListsEachNightAndPagesWeeks() throws Exception {
        // Two nights fall in the week of Sunday 1 to Saturday 7 November, and one falls in the
        // week before.
        night("2026-11-03", 420, 120);
        night("2026-11-05", 400, 100);
        night("2026-10-28", 360, 90);
        final WeeklySleepStatusAct act = Robolectric.buildActivity(WeeklySleepStatusAct.class,
                new Intent().putExtra("data", "2026-11-04")).setup().get();
        final ListView list = act.findViewById(R.id.home_sport_lv);
        final View chart = act.findViewById(R.id.chart_weekly_sleep);
        // The list runs newest first, so 3 November is row 4 and 5 November is row 2; the chart
        // runs oldest first, putting 120 and 100 at indexes 2 and 4.
        await(() -> list.getAdapter().getCount() == 7 && "420".equals(((SleepRecord) list.getAdapter().getItem(4)).getDuration()));
        assertEquals("400", ((SleepRecord) list.getAdapter().getItem(2)).getDuration());
        assertEquals(Arrays.asList(0, 0, 120, 0, 100, 0, 0), ReflectionHelpers.getField(chart, "deepSleep"));
        // 420 + 400 = 820 minutes, shown as 13 hours 40; the pattern accepts any unit words
        // between the numbers.
        assertTrue(text(act, R.id.sleep_week_hour).matches("13\\D+40\\D*"));

        act.findViewById(R.id.img_pre).performClick();
        // One week back, 28 October is row 3, counting back from Saturday 31 October at row 0.
        await(() -> "360".equals(((SleepRecord) list.getAdapter().getItem(3)).getDuration()));
        act.findViewById(R.id.img_next).performClick();
        await(() -> "420".equals(((SleepRecord) list.getAdapter().getItem(4)).getDuration()));
    }

    @Test
    public void weeklySleepChartTouchedBeforeItIsDrawnDoesNotCrash() {
        night("2026-11-03", 420, 120);
        WeeklySleepStatusAct act = Robolectric.buildActivity(WeeklySleepStatusAct.class,
                new Intent().putExtra("data", "2026-11-04")).setup().get();
        View chart = act.findViewById(R.id.chart_weekly_sleep);
        long t = SystemClock.uptimeMillis();
        // A down event on a chart that has not been drawn must be consumed, returning true,
        // without throwing.
        assertTrue(chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0)));
    }

    @Test
    public void sleepSyncKeepsDeepAndLightInTheirColumns() {
        String today = DateUtils.getTodayDate();
        // After the date, 2:00 counts as deep sleep and 5:30 as light sleep, giving 120 + 330 =
        // 450 minutes in total; the summary is then read for the next day.
        DataTransUtils4.saveSleepBase("GET,12," + DateUtils.getPreviousDay(today) + "|2:00|5:30");
        Map<String, Integer> night = SleepBaseDao.getInstance().getDailySleepSummary(today);
        assertEquals(450, (int) night.get(PrefKeys.TOTAL_SLEEP_KEY));
        assertEquals(120, (int) night.get(PrefKeys.DEEP_SLEEP_KEY));
        assertEquals(330, (int) night.get(PrefKeys.LIGHT_SLEEP_KEY));
    }

    @Test
    public void dailySleepDrawsTheNightsStatesInTimeOrder() throws Exception {
        night("2026-11-04", 460, 90);
        // Each pair is a start minute and a state; the night begins at 23:00 and crosses midnight.
        int[][] states = {{1380, 1}, {30, 2}, {120, 1}, {400, 0}};
        for (int[] s : states) {
            SleepItemDao.getInstance().saveSleepItem(new HtSleepItem(s[0], "2026-11-03", "", s[1], 0, 0, 0));
        }
        DailySleepStatusAct act = Robolectric.buildActivity(DailySleepStatusAct.class, new Intent()
                .putExtra("week", DateUtils.getWeekOfYear("2026-11-04")).putExtra("position", 3)
                .putExtra("total", 460).putExtra("deep", 90).putExtra("light", 370).putExtra("awakeTimes", 1)).setup().get();
        final View chart = act.findViewById(R.id.day_sleep_chart);
        await(() -> ((List<?>) ReflectionHelpers.getField(chart, "offsetList")).size() == 3);
        assertEquals(Arrays.asList(1, 2, 1), ReflectionHelpers.getField(chart, "typeList"));
        // Offsets count minutes from 1380 to each next start: 30 is 60 + 30 = 90, 120 is 180, and
        // 400 is 460. The closing state 0 ends the last segment and adds no type.
        assertEquals(Arrays.asList(90, 180, 460), ReflectionHelpers.getField(chart, "offsetList"));
        assertEquals("1380", ReflectionHelpers.getField(chart, "startTime"));
        assertEquals("04-11-2026", text(act, R.id.tv_title));
        // 460 minutes reads as 7 hours 40.
        assertTrue(text(act, R.id.total_sleep).matches("7\\D+40\\D*"));
    }

    @Test
    public void activityReportShowsActiveHoursAndKeepsTheChosenRange() throws Exception {
        String today = DateUtils.getTodayDate();
        String yesterday = DateUtils.getPreviousDay(today);
        sportHour(today, 600, 400);
        sportHour(yesterday, 720, 500);
        sportHour(yesterday, 840, 500);
        ActivityAct act = Robolectric.buildActivity(ActivityAct.class).setup().get();
        // The value reads as active hours over range hours; only today's hour at 10:00 is seeded,
        // counted out of 12.
        assertTrue(text(act, R.id.current_text).endsWith(" 1/12 " + act.getString(R.string.h)));
        ListView list = act.findViewById(R.id.lv_bottom_activity);
        // Yesterday has two seeded hours, 12:00 and 14:00, so its row reports 2.
        ActivityEntity first = (ActivityEntity) list.getAdapter().getItem(1);
        assertEquals(yesterday, first.getDate());
        assertEquals(2, first.getNumber());

        act.findViewById(R.id.home_setting).performClick();
        Intent pick = shadowOf(act).getNextStartedActivity();
        ActivitySetTimeAct set = Robolectric.buildActivity(ActivitySetTimeAct.class, pick).setup().get();
        set.findViewById(R.id.start_time_set).performClick();
        View wheel = set.findViewById(R.id.pick_time_start);
        // One wheel row is a seventh of the wheel's height once laid out, or 36 scaled pixels
        // otherwise; dragging up by one row moves the start to the asserted 10:00.
        float item = wheel.getHeight() > 0 ? wheel.getHeight() / 7f : 36 * set.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 - item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 - item, 0));
        assertEquals("10:00", text(set, R.id.start_time_show));
        set.findViewById(R.id.save).performClick();
        // Robolectric does not pass results between activities built separately, so the result of
        // set is handed to act by hand.
        shadowOf(act).receiveResult(pick, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());

        // Saving stores the chosen start and end hours, 10 and 20.
        assertEquals(10, PrefsUtils.getInt2(app, PrefKeys.START_SEL_KEY, 0));
        assertEquals(20, PrefsUtils.getInt2(app, PrefKeys.END_SEL_KEY, 0));
        ActivityAct again = Robolectric.buildActivity(ActivityAct.class).setup().get();
        assertEquals("10" + act.getString(R.string.name_hour), text(again, R.id.start_text));
        // With the range starting at 10, the same single hour is counted out of 11.
        assertTrue(text(again, R.id.current_text).endsWith(" 1/11 " + act.getString(R.string.h)));
    }

    @Test
    public void activityReportCountsOnlyTheHoursInsideTheRange() {
        String today = DateUtils.getTodayDate();
        // Four hours today, starting at 7:00, 8:00, 9:00 and 10:00; the default range admits two
        // of them.
        for (int start = 420; start <= 600; start += 60) {
            sportHour(today, start, 400);
        }
        ActivityAct act = Robolectric.buildActivity(ActivityAct.class).setup().get();
        assertTrue(text(act, R.id.current_text).endsWith(" 2/12 " + act.getString(R.string.h)));
    }

    @Test
    public void activityReportCountsARunThatLastsUntilMidnight() throws Exception {
        String yesterday = DateUtils.getPreviousDay(DateUtils.getTodayDate());
        // The hour from 23:00 ends at minute 1440, the end of the day, and must still count as one
        // active hour.
        sportHour(yesterday, 1380, 500);
        ActivityAct act = Robolectric.buildActivity(ActivityAct.class).setup().get();
        ListView list = act.findViewById(R.id.lv_bottom_activity);
        assertEquals(1, ((ActivityEntity) list.getAdapter().getItem(1)).getNumber());
    }

    /** Today is Friday 1 January 2027: its week began on Sunday 27 December 2026. */
    @Implements(DateUtils.class)
    public static class NewYearsDay {
        @Implementation
        protected static String formatNow(String pattern) {
            // Formats the fixed moment, noon on 1 January 2027, with whatever pattern is asked, so
            // every formatNow caller sees that day.
            return DateUtils.formatDate(new GregorianCalendar(2027, Calendar.JANUARY, 1, 12, 0).getTimeInMillis(), pattern);
        }

        @Implementation
        protected static int getCurrentYear() {
            return 2027;
        }

        @Implementation
        protected static int getCurrentMonth() {
            // Calendar months are zero-based, so January is 0.
            return Calendar.JANUARY;
        }
    }

    @Test
    @Config(shadows = NewYearsDay.class)
    public void activityChartKeepsTheDaysOfAWeekThatCrossesAMonth() {
        // Sunday 27 December and Friday 1 January share a week but not a month; the chart must
        // keep both, as day indexes 0 and 5.
        sportHour("2026-12-27", 600, 400);
        sportHour("2027-01-01", 600, 500);
        ActivityAct act = Robolectric.buildActivity(ActivityAct.class).setup().get();
        Map<Integer, ?> days = ReflectionHelpers.getField(act.findViewById(R.id.activity_chart), "showMap");
        assertEquals(new HashSet<>(Arrays.asList(0, 5)), days.keySet());
    }

    private void heart(int bmp, int minute, int dynamic) {
        // Stores a reading at a minute of the day, its seconds as minute * 60, with dynamic set to
        // 1 for readings that belong to a measurement.
        HeartRateDao.getInstance().saveHeartRate(new HtHeartRateItem(bmp, minute, 0, 0, "", "", "2026-11-04", minute * 60, dynamic));
    }

    @Test
    public void heartRateListsReadingsOpensADynamicOneAndShowsZones() throws Exception {
        // One reading with dynamic 0 at 8:00, then two runs of consecutive minutes: 540 and 541
        // (80, 90), and 600 to 602 (100, 120, 140).
        heart(70, 480, 0);
        heart(80, 540, 1);
        heart(90, 541, 1);
        heart(100, 600, 1);
        heart(120, 601, 1);
        heart(140, 602, 1);
        HeartDataAct act = Robolectric.buildActivity(HeartDataAct.class).setup().get();
        final ListView list = act.findViewById(R.id.heart_listView);
        // two dynamic measurements (readings in consecutive minutes), each a row with its own average
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals(140, ((HeartListEntity) list.getAdapter().getItem(0)).getBmp());
        // The row shows the average, (100 + 120 + 140) / 3 = 120, while getBmp holds 140, the
        // run's last reading; the earlier run averages (80 + 90) / 2 = 85.
        assertEquals("120", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bmp)).getText().toString());
        assertEquals("85", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.bmp)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent dt = shadowOf(act).getNextStartedActivity();
        assertEquals(DtHeartAct.class.getName(), dt.getComponent().getClassName());
        DtHeartAct detail = Robolectric.buildActivity(DtHeartAct.class, dt).setup().get();
        // The detail is stamped with the run's last minute, 602, which is 10:02.
        assertEquals("04-11-2026 10:02", text(detail, R.id.tv_time));
        assertEquals(detail.getString(R.string.average_heart_rate, "120"), text(detail, R.id.tag_heart_right));

        Session session = app.getSession();
        session.setAge("30");
        session.setHeight("69");
        session.setWeight("154");
        app.setSession(session);
        act.findViewById(R.id.heart_info).performClick();
        HeartRateInfoAct info = Robolectric.buildActivity(HeartRateInfoAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        // The bounds equal 50, 70, 80 and 90 percent of 190, which is 220 minus the age of 30.
        assertEquals("95-133", text(info, R.id.content_zhifang));
        assertEquals("133-152", text(info, R.id.content_xinfei));
        assertEquals("152-171", text(info, R.id.content_naxin));
    }
}
