/*
 * Drives the app's launch path under Robolectric: the splash screen starts the background service
 * and then routes either into the three-step profile guide or, once the guide-done flag is stored,
 * straight to the main screen. The helpers build each activity through setup, tap views and drain
 * the main looper, and consume the next started intent. Each guide screen is therefore built from
 * the exact intent the previous one emitted, carrying its extras forward the way the system would.
 * Within a test, the application's preferences and database are shared state, and the first test
 * polls for tables that are created off the main thread.
 */
package com.dorlebex.fitness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.device.NewDeviceAct;
import com.dorlebex.fitness.activity.guide.GuideSettingAWHAct;
import com.dorlebex.fitness.activity.guide.GuideSettingGoalAct;
import com.dorlebex.fitness.activity.guide.GuideSettingSexAct;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.service.MainService;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, first-run guide, and the main screen on later starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    /**
     * Reads every permission the manifest requests (GET_PERMISSIONS fills requestedPermissions)
     * and grants them all on the shadow application, so runtime permission checks in the splash
     * pass without a dialog.
     */
    @Before
    public void grantPermissions() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Starts the launcher and lets the splash delay pass; a permission request is answered as granted. */
    private ShadowActivity startSplash() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null) {
            // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every requested permission is reported back as granted.
            int[] granted = new int[request.requestedPermissions.length];
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // The main looper is paused in Robolectric, so its clock has to be moved forward for the
        // splash's delayed navigation to run; any task posted within two seconds fires here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadow;
    }

    /**
     * setup drives the activity through create, start and resume, and the given intent is what its
     * getIntent returns.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A tap; the click debouncing of the bindings is let settle before the next one. */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs everything queued on the main looper, so work posted by the click handler finishes
        // before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the following start or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstStartRunsTheGuideAndKeepsTheProfile() throws Exception {
        ShadowActivity splash = startSplash();
        // A service start is recorded on the application's shadow, not on the splash activity's
        // shadow.
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent intent = splash.getNextStartedActivity();
        assertEquals(GuideSettingSexAct.class.getName(), intent.getComponent().getClassName());
        // Null here proves that the splash started exactly one activity.
        assertNull(splash.getNextStartedActivity());
        // the tables are made on a worker thread
        boolean made = false;
        // Polls at most 200 times with 10 ms sleeps, roughly two seconds of real time, because the
        // worker thread runs in real time; idling the looper lets anything that thread posts back
        // to the main thread run. The table ht_goal appearing in sqlite_master is the sign that
        // setup is done.
        for (int i = 0; i < 200 && !made; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            made = HitFitApplication.getInstance().getDatabase()
                    .findDbModelBySQL("select name from sqlite_master where name='ht_goal'") != null;
            Thread.sleep(10);
        }
        assertTrue(made);

        GuideSettingSexAct sexAct = start(GuideSettingSexAct.class, intent);
        click(sexAct, R.id.img_male);
        click(sexAct, R.id.btn_next);
        intent = next(sexAct, GuideSettingAWHAct.class);
        // Tapping the male image is expected to send sex 0, the same value the saved profile shows
        // later.
        assertEquals(0, intent.getIntExtra("sex", -1));

        GuideSettingAWHAct awh = start(GuideSettingAWHAct.class, intent);
        ((EditText) awh.findViewById(R.id.age_picker)).setText("30");
        ((EditText) awh.findViewById(R.id.Height_picker)).setText("70");
        ((EditText) awh.findViewById(R.id.Weight_picker)).setText("150.5");
        click(awh, R.id.btn_next);
        intent = next(awh, GuideSettingGoalAct.class);
        // The typed 150.5 goes out twice: truncated in "weight" and unchanged in "weightb". The
        // saved profile keeps the truncated form.
        assertEquals("150", intent.getStringExtra("weight"));
        assertEquals("150.5", intent.getStringExtra("weightb"));

        GuideSettingGoalAct goal = start(GuideSettingGoalAct.class, intent);
        // Submits with the goal screen's defaults, which are checked below as 10000 steps and 480
        // for sleep.
        click(goal, R.id.btn_submit);
        // no Bluetooth audio device is connected, so the watch is to be paired next
        next(goal, NewDeviceAct.class);
        // isFinishing shows that the guide removed itself rather than staying under the pairing
        // screen.
        assertTrue(goal.isFinishing());
        assertTrue(PrefsUtils.getBoolean2(app, PrefKeys.GUIDE_SETTING_DONE_KEY, false));

        // the profile outlives the process: read back from the prefs
        Session saved = (Session) PrefsUtils.getObject(app, "SESSION");
        // The profile is read back from the "SESSION" preference, so these checks hold even
        // without the in-memory session.
        assertEquals("30", saved.getAge());
        assertEquals("0", saved.getSex());
        assertEquals("70", saved.getHeight());
        assertEquals("150", saved.getWeight());
        assertEquals(10000, saved.getTargetSteps());
        assertEquals(480, saved.getTargetSleep());
    }

    @Test
    public void laterStartOpensTheMainScreenOnce() {
        // With the flag already set, the splash is expected to skip the guide entirely.
        PrefsUtils.putBoolean2(app, PrefKeys.GUIDE_SETTING_DONE_KEY, true);
        ShadowActivity splash = startSplash();
        assertEquals(NewFragmentAct.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
        assertNull(splash.getNextStartedActivity());
    }

    @Test
    public void guidePreviousButtonsGoBackWithTheEnteredValues() {
        // These extras copy what the earlier guide screens send forward: the truncated weight plus
        // the raw heightb and weightb values.
        Intent intent = new Intent(app, GuideSettingGoalAct.class).putExtra("sex", 0).putExtra("age", "30")
                .putExtra("height", "70").putExtra("weight", "150").putExtra("heightb", "70").putExtra("weightb", "150.5");
        GuideSettingGoalAct goal = start(GuideSettingGoalAct.class, intent);
        click(goal, R.id.btn_pre);
        intent = next(goal, GuideSettingAWHAct.class);

        GuideSettingAWHAct awh = start(GuideSettingAWHAct.class, intent);
        // The weight field shows weightb, the raw 150.5, not the truncated weight extra.
        assertEquals("30", ((EditText) awh.findViewById(R.id.age_picker)).getText().toString());
        assertEquals("150.5", ((EditText) awh.findViewById(R.id.Weight_picker)).getText().toString());
        click(awh, R.id.btn_pre);
        intent = next(awh, GuideSettingSexAct.class);
        // A default of 1 makes a returned 0 prove that the sex extra really was carried back.
        assertEquals(0, intent.getIntExtra("sex", 1));
    }

    @Test
    public void figureOutOfRangeStaysOnTheScreen() {
        // Only the age differs from the values of the passing guide run.
        assertRefused("101", "70", "150");
    }

    @Test
    public void aLoneDecimalPointIsRefusedWithTheHint() {
        assertRefused("30", "70", ".");
    }

    private void assertRefused(String age, String height, String weight) {
        // The screen gets a sex extra as it would from the previous guide step; a value of 1 is
        // enough for validation to be reached.
        GuideSettingAWHAct awh = start(GuideSettingAWHAct.class, new Intent(app, GuideSettingAWHAct.class).putExtra("sex", 1));
        ((EditText) awh.findViewById(R.id.age_picker)).setText(age);
        ((EditText) awh.findViewById(R.id.Height_picker)).setText(height);
        ((EditText) awh.findViewById(R.id.Weight_picker)).setText(weight);
        click(awh, R.id.btn_next);
        // No started activity plus the toast means validation stopped navigation. Both tests share
        // this single check.
        assertNull(shadowOf(awh).getNextStartedActivity());
        assertEquals("Please enter the right figure.", ShadowToast.getTextOfLatestToast());
    }
}
