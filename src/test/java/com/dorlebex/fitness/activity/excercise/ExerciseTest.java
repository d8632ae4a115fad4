/*
 * Tests the exercise screens against workouts written straight into the app database: the week
 * list, the record screen with its map, heart-rate, elevation and calorie views, uploads to
 * StravaUploadServer through the hitfit.strava.url system property, goals kept in preferences, and
 * view toggles on the time and running screens. The seeding helpers save a run row, per-sample
 * detail rows and track points, all sharing the run's date and sport id. Screens load their data
 * off the main thread, so await polls while moving the looper clock forward in 100 ms steps.
 * Metric units are set before each test because the distance and pace texts depend on them.
 */
package com.dorlebex.fitness.activity.excercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.setting.SettingActivity;
import com.dorlebex.fitness.dao.SportTypeManager;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.hitcommon.model.GoalModel;
import com.dorlebex.hitcommon.model.htModel.HtLocationData;
import com.dorlebex.hitcommon.model.htModel.HtSportTypeItem;
import com.dorlebex.hitcommon.model.htModel.HtSportTypeItemDetail;
import com.dorlebex.server.StravaUploadServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The exercise screens as reached from the Home exercise card, with workouts seeded in the DB. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    /**
     * At most 500 rounds, each advancing the looper clock by 100 ms and sleeping 10 ms of real
     * time so background loaders can post their results.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** A run of 5234 m, 30 min, pace 344 s/km, 200 kcal on the given date (sport_type 1). */
    private static int seedRun(String date) {
        HitFitApplication.getInstance().getDatabase().save(new HtSportTypeItem("", "", 30, 344f, 12.0, 5234f, 200,
                0, date, "", "", "", "600", "630", DateUtils.getWeek(date), 1, 120, 150));
        // The new row's id is taken as the largest sport id, so it is the run just saved; detail
        // rows and track points are tied to it by this id.
        return SportTypeManager.getInstance().getMaxSportId();
    }

    @Before
    public void metricUnits() {
        // Metric makes 5234 m read as "5.23 km" and the pace unit read as "/Km".
        PrefsUtils.putString(HitFitApplication.getInstance(), "UNIT_SETTING", "UNIT_METRIC");
    }

    private static void profileOf175cmAnd70kg() {
        Session session = HitFitApplication.getInstance().getSession();
        // The age feeds the heart-rate zones behind the peak time asserted later.
        session.setAge("30");
        session.setHeight("175");
        session.setWeight("70");
        HitFitApplication.getInstance().setSession(session);
    }

    private static HtSportTypeItemDetail detailOf(String date, int sportId) {
        HtSportTypeItemDetail detail = new HtSportTypeItemDetail();
        // The device id, date and sport id are the same keys trackPoint writes, which ties this
        // row to the seeded run.
        detail.setDevice_id("");
        detail.setDate(date);
        detail.setSport_id(sportId);
        return detail;
    }

    private static void trackPoint(String date, int sportId, int time, String latitude) {
        HtLocationData point = new HtLocationData();
        point.setDevice_id("");
        point.setDate(date);
        point.setSport_id(sportId);
        point.setTime(time);
        point.setLatitude(latitude);
        // Only the latitude varies between calls, so every point is distinct.
        point.setLongtitude("11.5");
        HitFitApplication.getInstance().getDatabase().save(point);
    }

    private static String daysAgo(int days) {
        String date = DateUtils.getTodayDate();
        // Steps back one day at a time, so daysAgo(7) is the same weekday of the previous week,
        // the one imgPre shows.
        for (int i = 0; i < days; i++) {
            date = DateUtils.getPreviousDay(date);
        }
        return date;
    }

    private ProjectExcerciseAct openWeek(final int workouts) throws Exception {
        final ProjectExcerciseAct week = Robolectric.buildActivity(ProjectExcerciseAct.class).setup().get();
        // The adapter is filled asynchronously; the wait ends only at the exact expected count.
        await(() -> week.excerciseLv.getAdapter().getCount() == workouts);
        return week;
    }

    private static View row(ListView list, int position) {
        // measure(0, 0) is UNSPECIFIED in both directions, and layout gives the list its bounds.
        // getView with a null convertView inflates a new row for the position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void exerciseWeekListsTheWorkoutsOfEachWeek() throws Exception {
        seedRun(DateUtils.getTodayDate());
        seedRun(DateUtils.getTodayDate());
        // Two runs this week and one the week before, so the current week lists 2 and the previous
        // week lists 1.
        seedRun(daysAgo(7));
        final ProjectExcerciseAct week = openWeek(2);
        assertEquals("5.23", ((TextView) row(week.excerciseLv, 0).findViewById(R.id.sports_distance)).getText().toString());

        // imgPre loads the previous week and imgNext goes back to this one; each reload is waited
        // for.
        week.imgPre.performClick();
        await(() -> week.excerciseLv.getAdapter().getCount() == 1);
        week.imgNext.performClick();
        await(() -> week.excerciseLv.getAdapter().getCount() == 2);
    }

    @Test
    public void workoutRecordShowsItsDataAndUploadsToStrava() throws Exception {
        profileOf175cmAnd70kg();
        String today = DateUtils.getTodayDate();
        int id = seedRun(today);
        // Four samples: heart rates 100 to 195, altitudes 10, 15, 20 and 25, calorie deltas 0.05
        // to 0.20, and track points at times 600 to 603 with latitudes stepping by 0.001.
        int[] rates = {100, 150, 180, 195};
        for (int i = 0; i < rates.length; i++) {
            HtSportTypeItemDetail detail = detailOf(today, id);
            detail.setHeartrate(rates[i]);
            detail.setAltitude(10 + 5 * i);
            detail.setDelta_calorie(0.05 * (i + 1));
            HitFitApplication.getInstance().getDatabase().save(detail);
            trackPoint(today, id, 600 + i, "" + (48.1 + i * 0.001));
        }
        StravaUploadServer strava = new StravaUploadServer();
        // start(0) binds a free port and returns it, so the app is pointed at this local server.
        System.setProperty("hitfit.strava.url", "http://127.0.0.1:" + strava.start(0));
        try {
            ProjectExcerciseAct week = openWeek(1);
            week.excerciseLv.performItemClick(row(week.excerciseLv, 0), 0, 0);
            Intent intent = shadowOf(week).getNextStartedActivity();
            ActivityController<ExerciseRecord> controller = Robolectric.buildActivity(ExerciseRecord.class, intent).setup();
            final ExerciseRecord record = controller.get();

            // 5234 m is 5.23 km, and a pace of 344 s/km is 5 min 44 s, hence 05'44''.
            assertEquals("5.23 km", record.exerciseRecordDistance.getText().toString());
            assertEquals("30 min", record.exerciseRecordTime.getText().toString());
            assertEquals("05'44'' /Km", record.exerciseRecordSpeed.getText().toString());
            assertEquals(View.GONE, record.nullMapText.getVisibility());
            // The seeded track points make the screen add one map child and hide the empty-map
            // text.
            assertEquals(1, record.exerciseRecordMap.getChildCount());
            // age 30: 180 and 195 lie above the endurance zone, so half of the 30 min is peak
            assertEquals("Peak 15 min", record.peakTime.getText().toString());
            // Altitude climbs from 10 to 25, which is an ascent of 15 m with a highest point of 25
            // m.
            assertEquals("Ascent 15 m", record.risingElevation.getText().toString());
            assertEquals("Highest 25 m", record.highestElevation.getText().toString());
            assertEquals(View.VISIBLE, record.sportCalRecordView.getVisibility());

            assertEquals(View.VISIBLE, record.stravaUpload.getVisibility());
            record.stravaUpload.performClick(); // no token yet: Strava's authorize page, approved by the "browser" here
            // Opens the authorization URL the record started, acting as the browser. Redirects are
            // not followed, so the Location header holds the address that returns to the app.
            HttpURLConnection browser = (HttpURLConnection) new URL(shadowOf(record).getNextStartedActivity().getDataString()).openConnection();
            browser.setInstanceFollowRedirects(false);
            Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location")));
            // Resolving the redirect to ExerciseRecord shows that the manifest routes the callback
            // back to this screen.
            assertEquals(ExerciseRecord.class.getName(), redirect.resolveActivity(record.getPackageManager()).getClassName());
            // The redirect is delivered to the existing record through newIntent, as a
            // singleTop-style return would be.
            controller.newIntent(redirect);
            // The token exchange runs in the background; a non-empty stored token means it
            // finished.
            await(() -> !PrefsUtils.getString(HitFitApplication.getInstance(), PrefKeys.TOKEN_VALUE_KEY, "").isEmpty());
            // The settings screen reads the same stored token and shows the Strava entry as
            // authorized.
            assertEquals("Authorized", ((TextView) Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.strava_value)).getText().toString());

            record.stravaUpload.performClick();
            await(() -> "Your activity is ready.".equals(record.stravaUpload.getText().toString()));
            List<Map<String, String>> uploads = strava.uploads();
            assertEquals("gpx", uploads.get(0).get("data_type"));
            // Splitting on "<trkpt" gives one more piece than there are points, so 4 means each
            // seeded track point was uploaded.
            assertEquals(4, uploads.get(0).get("file").split("<trkpt").length - 1);
            // A token the server does not accept should surface its 401 as a toast.
            PrefsUtils.putString(HitFitApplication.getInstance(), PrefKeys.TOKEN_VALUE_KEY, "made-up");
            record.stravaUpload.performClick();
            await(() -> "Strava: HTTP 401".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs even when an assertion fails, so later tests neither see the property nor leave
            // the server running.
            System.clearProperty("hitfit.strava.url");
            strava.stop();
        }
    }

    /**
     * Depth-first search that checks the root itself first, then the children in order, and
     * returns the first view of the type or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void pick(int row) {
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        // Assumes the picker dialog's first NumberPicker is the value wheel and its first Button
        // is the confirm button.
        find(root, NumberPicker.class).setValue(row);
        find(root, Button.class).performClick();
    }

    /** Opens the goal screen from the type list and picks a daily distance of 5 km. */
    private ExerciseSetGoalType dailyDistanceOf5Km() {
        ExcerciseSetTypeAct types = Robolectric.buildActivity(ExcerciseSetTypeAct.class).setup().get();
        // performItemClick accepts a null view; position 1 opens the goal screen for that sport
        // type.
        types.sportTypeLv.performItemClick(null, 1, 1);
        ExerciseSetGoalType set = Robolectric.buildActivity(ExerciseSetGoalType.class,
                shadowOf(types).getNextStartedActivity()).setup().get();
        set.selectGoal.performClick();
        pick(0); // daily distance
        set.selectGoalValue.performClick();
        pick(5); // 5 km
        return set;
    }

    @Test
    public void goalIsCreatedShownWithProgressAndDeleted() throws Exception {
        seedRun(DateUtils.getTodayDate());
        ArrayList<GoalModel> old = new ArrayList<>(); // a walking goal set last week: stored, not listed
        // Saved a week ago, so preferences keep it while the goal list leaves it out; this is why
        // two goals are stored but one is listed.
        old.add(new GoalModel(0, 0, 3, 7, true, daysAgo(7)));
        PrefsUtils.putObject(HitFitApplication.getInstance(), PrefKeys.DIY_GOAL_KEY, old);
        ExerciseSetGoalType set = dailyDistanceOf5Km();
        // tvRight saves the new goal, appending it to the stored list.
        set.tvRight.performClick();
        List<GoalModel> goals = (List<GoalModel>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.DIY_GOAL_KEY);
        assertEquals(2, goals.size());

        final ExerciseGoalAct list = Robolectric.buildActivity(ExerciseGoalAct.class).setup().get();
        await(() -> list.goalList.getAdapter() != null && list.goalList.getAdapter().getCount() == 1);
        for (int i = 0; i < 20; i++) { // the reply to onResume's request as well
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Read only after the wait above, so the row reflects the progress reply.
        View goalRow = row(list.goalList, 0);
        // Today's run of 5.23 km is expected to meet the 5 km daily goal, counting one day out of
        // seven.
        assertEquals("Completed 1/7", ((TextView) goalRow.findViewById(R.id.item_content)).getText().toString());

        // Deleting removes the row from the adapter and the goal from preferences; the stored goal
        // that remains is last week's, with sport type 0.
        goalRow.findViewById(R.id.item_right).performClick();
        assertEquals(0, list.goalList.getAdapter().getCount());
        goals = (List<GoalModel>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.DIY_GOAL_KEY);
        assertEquals(1, goals.size());
        assertEquals(0, goals.get(0).getSportType());
    }

    @Test
    public void switchingADistanceGoalToTimeAsksForTheValueAgain() {
        ExerciseSetGoalType set = dailyDistanceOf5Km();
        set.selectGoal.performClick();
        pick(1); // daily time: the 5 would be saved as 5 minutes
        set.tvRight.performClick();
        // Switching the goal type clears the value to the null_name placeholder, and saving with
        // no value stores nothing.
        assertEquals(set.getString(R.string.null_name), set.selectResultValue.getText().toString());
        assertTrue(PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.DIY_GOAL_KEY) == null);
    }

    @Test
    public void longWorkoutAltitudeCurveSpansTheChart() throws Exception {
        profileOf175cmAnd70kg();
        String today = DateUtils.getTodayDate();
        int id = seedRun(today);
        // 600 samples with altitudes cycling from 10 to 29 make a curve long enough that it is
        // revealed gradually.
        for (int i = 0; i < 600; i++) {
            HtSportTypeItemDetail detail = detailOf(today, id);
            detail.setAltitude(10 + i % 20);
            HitFitApplication.getInstance().getDatabase().save(detail);
        }
        // A single track point is enough for the record screen to open with a map.
        trackPoint(today, id, 600, "48.1");
        ProjectExcerciseAct week = openWeek(1);
        week.excerciseLv.performItemClick(row(week.excerciseLv, 0), 0, 0);
        ExerciseRecord record = Robolectric.buildActivity(ExerciseRecord.class, shadowOf(week).getNextStartedActivity()).setup().get();
        final View chart = record.exerciseRecordAtitudeChar;
        float right = 0;
        // The curve is revealed one sample every 5 ms; it is drawn until it passes the middle.
        for (long end = System.currentTimeMillis() + 15000; right <= chart.getWidth() / 2 && System.currentTimeMillis() < end; Thread.sleep(100)) {
            android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
            chart.draw(canvas);
            for (int i = 0; i < shadowOf(canvas).getLinePaintHistoryCount(); i++) {
                right = Math.max(right, shadowOf(canvas).getDrawnLine(i).startX);
            }
        }
        assertTrue(right > chart.getWidth() / 2);
    }

    @Test
    public void setTimeAndRunningScreensToggleTheirViews() {
        ExerciseSetTimeAct time = Robolectric.buildActivity(ExerciseSetTimeAct.class).setup().get();
        // Selecting position 2 should show only that row's time icon; position 1 stays hidden.
        time.excerciseLv.performItemClick(null, 2, 2);
        assertEquals(View.VISIBLE, row(time.excerciseLv, 2).findViewById(R.id.sports_time_icon).getVisibility());
        assertEquals(View.GONE, row(time.excerciseLv, 1).findViewById(R.id.sports_time_icon).getVisibility());

        ExerciseRunningAct run = Robolectric.buildActivity(ExerciseRunningAct.class).setup().get();
        // Pause shows the second bottom layout, and continue hides it again as INVISIBLE rather
        // than GONE.
        run.pause.performClick();
        assertEquals(View.VISIBLE, run.bottomLayoutB.getVisibility());
        run.runContinue.performClick();
        assertEquals(View.INVISIBLE, run.bottomLayoutB.getVisibility());
    }
}
