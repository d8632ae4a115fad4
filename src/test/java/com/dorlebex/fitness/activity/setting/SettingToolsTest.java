/*
 * Exercises the push, alarm, feedback and database tools by clicking through their screens, then
 * reads back what they stored. The stored results are checked in preferences,
 * NotificationAppFilter, the app database, a BackendServer's upload list and exported SQLite
 * files. await polls a condition with the main looper idled between tries and fails on timeout.
 * click idles around each tap so posted work has run. The feedback test runs its own server on a
 * free port and always clears the URL property and stops the server in a finally block.
 */
package com.dorlebex.fitness.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.tool.FeedbackActivity;
import com.dorlebex.fitness.receiver.notification.NotificationAppFilter;
import com.dorlebex.fitness.utils.DatabaseExporter;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.hitcommon.model.htModel.HtAlarm;
import com.dorlebex.server.BackendServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's push, alarm, feedback and database tools, driven as the user would. */
@RunWith(RobolectricTestRunner.class)
public class SettingToolsTest {
    /**
     * Shared application whose preferences and database the assertions read.
     */
    private final HitFitApplication app = HitFitApplication.getInstance();

    /**
     * Makes up to 300 tries 10 ms apart, about 3 s, idling the main looper each time. It ends with
     * an assertion, so a condition that never holds fails the test with timed out.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /** butterknife ignores a click until the main looper ran the previous one's re-enable. */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushSwitchesAndAppListAreStoredForTheForwarding() throws Exception {
        PushMessageAct push = Robolectric.setupActivity(PushMessageAct.class);
        // The switch starts on: the first tap stores false and the second stores true again.
        click(push.findViewById(R.id.facebookCheckBox));
        assertFalse(PrefsUtils.getBoolean2(app, PrefKeys.FACEBOOK_KEY, true));
        click(push.findViewById(R.id.facebookCheckBox));
        assertTrue(PrefsUtils.getBoolean2(app, PrefKeys.FACEBOOK_KEY, false));
        click(push.findViewById(R.id.add_more));
        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals(APPListActivity.class.getName(), next.getComponent().getClassName());

        // Registers one launcher app, with package and label set, so the app list has exactly one
        // row, at position 0.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = chat.activityInfo.name = "org.example.chat";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "org.example.chat";
        chat.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), chat);
        APPListActivity list = Robolectric.buildActivity(APPListActivity.class, next).setup().get();
        final ListView rows = list.findViewById(R.id.app_list);
        // The adapter may not be set right after setup, so the test waits for it.
        await(() -> rows.getAdapter() != null);
        // getView with no recycled view builds a fresh row. It is rebuilt before the second tap so
        // the checkbox reflects the stored state.
        View row = rows.getAdapter().getView(0, null, rows);
        click(row.findViewById(R.id.item_checkbox));
        assertTrue(NotificationAppFilter.isSupportedApp(app, "org.example.chat"));
        // The first app added gets offset 0 in the filter.
        assertEquals(0, NotificationAppFilter.getAppOffset(app, "org.example.chat"));
        row = rows.getAdapter().getView(0, null, rows);
        // A second tap on the rebuilt row removes the app again.
        click(row.findViewById(R.id.item_checkbox));
        assertFalse(NotificationAppFilter.isSupportedApp(app, "org.example.chat"));
    }

    @Test
    public void alarmEditorSavesTimeAndRepeatDays() {
        ActivityController<AlarmSettingAct> c = Robolectric.buildActivity(AlarmSettingAct.class).setup();
        AlarmSettingAct act = c.get();
        // Monday and Sunday are tapped; they are expected back as 1000001, the two chosen days at
        // the two ends of the seven-character day string.
        click(act.findViewById(R.id.layoutMonday));
        click(act.findViewById(R.id.layoutSunday));
        click(act.findViewById(R.id.alarm_time));
        assertEquals(View.VISIBLE, act.findViewById(R.id.picker_time).getVisibility());
        ((NumberPicker) act.findViewById(R.id.time_hours)).setValue(7);
        ((NumberPicker) act.findViewById(R.id.time_second)).setValue(30);
        // The minute value goes into the picker named time_second; 7 and 30 are saved zero-padded
        // as 07:30, the alarm is marked repeating and the editor closes.
        click(act.findViewById(R.id.tv_save));

        List<HtAlarm> alarms = app.getDatabase().findAll(HtAlarm.class);
        assertEquals(1, alarms.size());
        assertEquals("07:30", alarms.get(0).getTime());
        assertEquals("1000001", alarms.get(0).getAlarm_days());
        assertTrue(alarms.get(0).isRepeat());
        assertTrue(act.isFinishing());
    }

    @Test
    public void alarmRepeatTextFollowsTheTappedDays() {
        AlarmSettingAct act = Robolectric.setupActivity(AlarmSettingAct.class);
        android.widget.TextView repeat = act.findViewById(R.id.repeattime);
        click(act.findViewById(R.id.layoutMonday));
        click(act.findViewById(R.id.layoutSunday));
        // The text lists Sunday before Monday whatever the tap order, and tapping both again
        // clears it to an empty string.
        assertEquals(act.getString(R.string.sunday) + "," + act.getString(R.string.monday), repeat.getText().toString());
        click(act.findViewById(R.id.layoutSunday));
        click(act.findViewById(R.id.layoutMonday));
        assertEquals("", repeat.getText().toString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void feedbackRefusesEmptyOrBadInputAndPostsValidOne() throws Exception {
        // Sets up a server of its own and sets the URL through the system property; the finally
        // block undoes both even if an assertion fails.
        BackendServer server = new BackendServer();
        System.setProperty("hitfit.server.url", "http://127.0.0.1:" + server.start(0) + "/hitfit_v2/index.php/Api/api");
        try {
            // The server keeps received uploads in a private list, read here by reflection so the
            // test can wait for the post.
            Field f = BackendServer.class.getDeclaredField("uploads");
            f.setAccessible(true);
            final List<String> uploads = (List<String>) f.get(server);
            FeedbackActivity act = Robolectric.setupActivity(FeedbackActivity.class);
            EditText problem = act.findViewById(R.id.et_problem);
            EditText contact = act.findViewById(R.id.et_contact);
            contact.setText("me@example.org");
            click(act.findViewById(R.id.save));
            // With only the contact filled in, the blank-field toast shows.
            assertEquals("Please enter the blank. ", ShadowToast.getTextOfLatestToast());
            problem.setText("The strap sync stops");
            contact.setText("me@example");
            click(act.findViewById(R.id.save));
            // An address with no dot after the @ gets the email toast, and the screen stays open.
            assertEquals("Please enter the right email. ", ShadowToast.getTextOfLatestToast());
            assertFalse(act.isFinishing());

            contact.setText("me@example.org");
            click(act.findViewById(R.id.save));
            assertTrue(act.isFinishing());
            // The screen closes before the post reaches the server, so the upload is awaited
            // separately. The upload must start with the tag and carry the description and email
            // as JSON fields.
            await(() -> !uploads.isEmpty());
            assertTrue(uploads.get(0), uploads.get(0).startsWith("hitfit_feedback_unauth "));
            assertTrue(uploads.get(0).contains("\"Description\":\"The strap sync stops\""));
            assertTrue(uploads.get(0).contains("\"Email\":\"me@example.org\""));
        } finally {
            System.clearProperty("hitfit.server.url");
            server.stop();
        }
    }

    private static int alarmRows(File db) {
        // Opens the file on its own, read-only, so counts come straight from disk; the cursor
        // closes through try-with-resources and the database in finally.
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = d.rawQuery("SELECT COUNT(*) FROM ht_alarm", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            d.close();
        }
    }

    @Test
    public void databaseExportsToDownloadsAndImportsBack() {
        // Exporting one saved alarm to Downloads as dorlebex.db gives an export of 1 row; a second
        // alarm then brings the live database to 2 rows.
        app.getDatabase().save(new HtAlarm("08:00", false, 0, "0000000", 0, 0, 0, "d1"));
        DatabaseExporter exporter = new DatabaseExporter(app);
        exporter.exportDatabase();
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "dorlebex.db");
        assertEquals(1, alarmRows(exported));

        app.getDatabase().save(new HtAlarm("09:00", false, 0, "0000000", 0, 0, 0, "d1"));
        File db = app.getDatabasePath("dorlebex.db");
        assertEquals(2, alarmRows(db));
        // Importing the exported file brings the live database back to 1 row, so import replaces
        // the current contents rather than merging.
        exporter.importDatabase(exported);
        assertEquals(1, alarmRows(db));
    }
}
