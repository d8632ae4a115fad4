/*
 * Drives the profile, avatar and device settings screens through clicks, wheel drags and started
 * intents. It then checks what each screen shows and what it stores in the session and
 * preferences. setUp registers a proxy mediator with the shared ApplicationControler that records
 * every RES_PROJECT_PUBLIC notification in heard, so a test can check the last command a screen
 * sent; tearDown removes it by name. The helpers click with looper idles around each tap, find
 * views in the latest dialog, drag that dialog's wheel and pop the next started intent.
 */
package com.dorlebex.fitness.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.clockdial.PersonalizedDialAct;
import com.dorlebex.fitness.activity.device.DeviceNameAct;
import com.dorlebex.fitness.activity.device.NewDeviceAct;
import com.dorlebex.fitness.fota.activity.FirmWareUpdateAct;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.ui.wheel.LoopView;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aiven.framework.controller.control.imp.ApplicationControler;
import org.aiven.framework.model.controlMode.interf.INotification;
import org.aiven.framework.model.viewMode.interf.IMediator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The Me tab's profile, avatar and device settings screens, driven as the user would. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {
    /**
     * Shared application whose session and preferences are both the input each screen reads and
     * the output the assertions check.
     */
    private final HitFitApplication app = HitFitApplication.getInstance();
    /**
     * Every notification the proxy hears, in arrival order; the tests only read the last entry.
     */
    private final List<INotification> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // A dynamic proxy implements IMediator without a class of its own. Only the name, the
        // interests and handNotification get real answers, and every other method returns null.
        ApplicationControler.getInstance().registMediator((IMediator) Proxy.newProxyInstance(
                IMediator.class.getClassLoader(), new Class<?>[]{IMediator.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getMediatorName":
                            // Must match the name tearDown removes, or the mediator would stay
                            // registered and keep recording after this test.
                            return "MeSettingsTest";
                        case "listNotificationInterests":
                            return new String[]{"RES_PROJECT_PUBLIC"};
                        case "handNotification":
                            heard.add((INotification) args[0]);
                            return null;
                        default:
                            return null;
                    }
                }));
    }

    @After
    public void tearDown() {
        ApplicationControler.getInstance().removeMediator("MeSettingsTest");
    }

    /** butterknife ignores a click until the main looper ran the previous one's re-enable. */
    private static void click(View v) {
        // The idle after the tap also runs any work the click posted, so the screen's new state is
        // visible at once.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static View inDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog is not showing, for example when the click opened nothing and
        // an older, dismissed dialog is still the latest.
        assertTrue(d.isShowing());
        return d.getWindow().findViewById(id);
    }

    /** Drags the wheel of the latest dialog up by the given number of rows. */
    private static void turnWheel(int rows) {
        LoopView wheel = (LoopView) inDialog(R.id.pick_time);
        // A zero height means the dialog is not laid out; every move would then be zero pixels and
        // the wheel would not turn.
        assertTrue(wheel.getHeight() > 0);
        // Takes one row as a seventh of the wheel's height. Example: a 700 px wheel and 5 rows
        // give y = 350 and dy = 500, so the finger moves from 350 to -150.
        float y = wheel.getHeight() / 2f, dy = rows * wheel.getHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share the down time t and are 10 ms apart, forming one quick upward
        // drag by dy.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y - dy, 0));
    }

    private static Intent next(Activity act) {
        // Pops the intent off the activity's queue, so each started screen can be checked only
        // once and later checks see the next one.
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static void assertOpens(Activity act, int row, Class<?> screen) {
        click(act.findViewById(row));
        assertEquals(screen.getName(), next(act).getComponent().getClassName());
    }

    @Test
    public void profileShowsClampedValuesAndKeepsEdits() {
        // Metric units make the rows show cm and kg.
        PrefsUtils.putString2(app, "UNIT_SETTING", "UNIT_METRIC");
        Session session = app.getSession();
        session.setNick_name("Bo");
        session.setAge("30");
        // The stored values are not the displayed ones: a height of 67 shows as 170cm and a weight
        // of 600 as 227kg, as asserted below.
        session.setHeight("67");
        session.setWeight("600");
        app.setSession(session);
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity act = c.get();
        assertEquals("Bo", text(act, R.id.person_name_value));
        assertEquals("30", text(act, R.id.person_age_value));
        assertEquals("170cm", text(act, R.id.person_Height_value));
        assertEquals("227kg", text(act, R.id.person_Weight_value));

        click(act.findViewById(R.id.person_Height));
        // Five rows up take the height from 170 to 175 cm. Saving writes 175 to metric_height,
        // while the session keeps 69, in the same stored form as the 67 above.
        turnWheel(5);
        click(inDialog(R.id.save));
        assertEquals("175cm", text(act, R.id.person_Height_value));
        assertEquals("69", app.getSession().getHeight());
        assertEquals(175, PrefsUtils.getInt2(app, "metric_height", 0));
        // The save also sends a command through the controller; only its notification type and two
        // map entries are compared.
        Map<?, ?> command = (Map<?, ?>) heard.get(heard.size() - 1).getObj();
        assertEquals(3, heard.get(heard.size() - 1).getType());
        assertEquals(1, command.get("type"));
        assertEquals(0, command.get("value"));

        click(act.findViewById(R.id.person_name));
        // The name screen is built from the exact intent the row started, so it receives whatever
        // extras the profile passed.
        UserNameAct name = Robolectric.buildActivity(UserNameAct.class, next(act)).setup().get();
        ((EditText) name.findViewById(R.id.etName)).setText("Ann");
        click(name.findViewById(R.id.tv_Right));
        assertTrue(name.isFinishing());
        // Pausing and resuming makes the profile refresh from the session, which the name screen
        // updated before finishing.
        c.pause().resume();
        assertEquals("Ann", text(act, R.id.person_name_value));
        assertEquals("Ann", app.getSession().getNick_name());
    }

    @Test
    public void sexAndAgeRowsOpenBeforeAnyProfileIsStored() {
        // No age, height or weight is set by this test, yet both rows must still open.
        UserInfoActivity act = Robolectric.setupActivity(UserInfoActivity.class);
        click(act.findViewById(R.id.person_gander));
        assertEquals(com.dorlebex.fitness.activity.guide.GuideSettingSexAct.class.getName(), next(act).getComponent().getClassName());
        click(act.findViewById(R.id.person_age));
        assertNotNull(inDialog(R.id.pick_time));
    }

    @Test
    public void avatarFromTheAlbumIsCroppedAndKept() throws Exception {
        // The picked photo is a real 600 by 400 JPEG on mounted external storage, with the read
        // permission granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(Environment.getExternalStorageDirectory(), "holiday.jpg");
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        UserInfoActivity act = Robolectric.setupActivity(UserInfoActivity.class);
        click(act.findViewById(R.id.img_head));
        click(inDialog(R.id.rlay_album));
        Intent album = next(act);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Answers the pick the way a gallery would, with the file's Uri; the screen must then
        // start a crop.
        shadowOf(act).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = next(act);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(480, crop.getIntExtra("outputX", 0));
        // The crop target comes from the intent's EXTRA_OUTPUT. The test writes a 480 by 480 image
        // there itself, since no cropper runs.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(act).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // After the crop result, the session's avatar url is the cropped file's path and the
        // header shows the 480 px bitmap, not the 600 px original.
        assertEquals(cropped.getAbsolutePath(), app.getSession().getUrl());
        ImageView head = act.findViewById(R.id.img_head);
        assertEquals(480, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void deviceSettingsShowTheWatchAndKeepItsSettings() {
        // The screen shows the setMacAddress value after the firmware label and the
        // setProtocolVersion value as the battery percent, as asserted below.
        DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_SW02);
        DeviceSettings.getInstance().setMacAddress("2.0.5");
        DeviceSettings.getInstance().setProtocolVersion(80);
        Session session = app.getSession();
        session.setBluetoothDeviceName("SW02-1A");
        app.setSession(session);
        SettingActivity act = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("SW02-1A", text(act, R.id.device_name));
        assertEquals(act.getString(R.string.firmware) + " 2.0.5", text(act, R.id.Firmware_version));
        assertEquals("80%", text(act, R.id.Battery_percent));

        click(act.findViewById(R.id.temperature_mode));
        // Choosing unit_metric in the temperature dialog stores true under SETTING_TEM_KEY and
        // shows the tem_c text.
        click(inDialog(R.id.unit_metric));
        assertTrue(PrefsUtils.getBoolean2(app, PrefKeys.SETTING_TEM_KEY, false));
        assertEquals(act.getString(R.string.tem_c), text(act, R.id.tem_mode_value));

        click(act.findViewById(R.id.Setting_Sedentary));
        // Two rows on the sedentary wheel give 40 in SETTING_LONGSIT_KEY. The switch is tapped
        // before save so the enabled flag is stored along with it.
        turnWheel(2);
        click(inDialog(R.id.open_sedentary));
        click(inDialog(R.id.save));
        assertEquals(40, PrefsUtils.getInt2(app, PrefKeys.SETTING_LONGSIT_KEY, 0));
        assertTrue(PrefsUtils.getBoolean2(app, PrefKeys.SETTING_LONGSIT_OPEN_KEY, false));

        // Turning the phone reminder on stores true and makes the area row visible, which it must
        // be before it can be clicked.
        click(act.findViewById(R.id.remind_phone));
        assertTrue(PrefsUtils.getBoolean2(app, PrefKeys.SETTING_REMIND_KEY, false));
        assertEquals(View.VISIBLE, act.findViewById(R.id.Setting_Area).getVisibility());
        click(act.findViewById(R.id.Setting_Area));
        // The centre choice stores 90 and shows the distance_near text.
        click(inDialog(R.id.tv_center));
        assertEquals(90, PrefsUtils.getInt2(app, PrefKeys.SETTING_AREA_KEY, 0));
        assertEquals(act.getString(R.string.distance_near), text(act, R.id.Area_value));

        // Each assertOpens pops its own intent, so the four rows are checked in turn without
        // mixing up started screens.
        assertOpens(act, R.id.Setting_Type_Alarm, PushMessageAct.class);
        assertOpens(act, R.id.edit_device, DeviceNameAct.class);
        assertOpens(act, R.id.layout_dial, PersonalizedDialAct.class);
        assertOpens(act, R.id.layout_firmware_update, FirmWareUpdateAct.class);
        // Unbinding asks for confirmation; after sure, the last notification must be of type 7 and
        // NewDeviceAct opens.
        click(act.findViewById(R.id.Unbinding));
        click(inDialog(R.id.sure));
        assertEquals(7, heard.get(heard.size() - 1).getType());
        assertEquals(NewDeviceAct.class.getName(), next(act).getComponent().getClassName());
    }
}
