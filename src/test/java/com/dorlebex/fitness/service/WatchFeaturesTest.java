/*
 * Runs MainService with a paired watch connected through WearableManager and checks the features
 * beyond data sync. These are forwarding of notifications, calls and SMS, the watch ringing the
 * phone, find-me and out-of-range settings, the remote camera, settings frames in both directions
 * and a live heart rate. Helpers from WatchLinkTest supply the paired device, the frames the app
 * sent (`sent`), frames arriving from the watch (`watchSends`) and looper idling. What reaches the
 * watch as notifications is read from the NotificationController log tag rather than from frames.
 * The service is created before connecting so it sees the connection, and it is destroyed only
 * after disconnecting.
 */
package com.dorlebex.fitness.service;

import static com.dorlebex.fitness.service.WatchLinkTest.WATCH;
import static com.dorlebex.fitness.service.WatchLinkTest.idle;
import static com.dorlebex.fitness.service.WatchLinkTest.pairedWatch;
import static com.dorlebex.fitness.service.WatchLinkTest.sent;
import static com.dorlebex.fitness.service.WatchLinkTest.watchSends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dorlebex.fitness.AppStart;
import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.NewFragmentAct;
import com.dorlebex.fitness.activity.setting.SettingActivity;
import com.dorlebex.fitness.activity.tool.MirrorActivity;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.receiver.notification.NotificationAppFilter;
import com.dorlebex.fitness.receiver.notification.NotificationReceiver18;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.leprofiles.LocalBluetoothLEManager;
import com.mediatek.leprofiles.PxpFmStatusRegister;
import com.mediatek.wearable.WearableManager;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the watch does beyond sync, with MainService running and the watch connected. */
@RunWith(RobolectricTestRunner.class)
public class WatchFeaturesTest {
    /**
     * An info reply that carries WATCH as its address; tests send it so the app treats the
     * connected watch as an SW02.
     */
    private static final String SW02_INFO = "GET,0,2502,2.0.1,0|70|120,0|0|0|0|0|0|0|0|0|x,0|0|a|b,0,0,0,85," + WATCH + ",SW02_V2_180601,0";
    private ServiceController<MainService> controller;
    private HitFitApplication app;

    @Before
    public void startServiceAndConnect() throws Exception {
        app = HitFitApplication.getInstance();
        AppStart.guideProfile();
        AppStart.createTables();
        // The paired device must be set before the service is created and before connect; the idle
        // then completes the connection.
        WearableManager.getInstance().setRemoteDevice(pairedWatch(WATCH, "SW02"));
        controller = Robolectric.buildService(MainService.class).create();
        WearableManager.getInstance().connect();
        idle();
    }

    @After
    public void stopService() {
        // Disconnecting first lets the connection end while the service still exists.
        WearableManager.getInstance().disconnect();
        idle();
        controller.destroy();
    }

    /**
     * Counts the NotificationController log lines that contain the text; the log accumulates over
     * the test, so a count that stays the same after a step means that step sent nothing.
     */
    private static int toWatch(String what) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NotificationController")) {
            if (item.msg.contains(what)) n++;
        }
        return n;
    }

    /**
     * The package fills both package-name slots, the tag is null and the user is the current
     * process's, so only the package, id, title and text vary between calls.
     */
    private static StatusBarNotification posted(String pkg, int id, String title, String text) {
        android.app.Notification n = new android.app.Notification();
        n.extras.putCharSequence(android.app.Notification.EXTRA_TITLE, title);
        n.extras.putCharSequence(android.app.Notification.EXTRA_TEXT, text);
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, n, Process.myUserHandle(), null, 0);
    }

    /** The SMS inbox as the phone's provider answers it: the newest message first. */
    public static class Inbox extends ContentProvider {
        /**
         * The row the next query returns; null yields an empty cursor. It is static so the test
         * can set it without a handle on the provider instance.
         */
        static Object[] newest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"address", "body", "read", "date"});
            if (newest != null) c.addRow(newest);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void notificationsCallsAndSmsReachTheWatchAsTheSwitchesAllow() throws Exception {
        ServiceController<NotificationReceiver18> receiver = Robolectric.buildService(NotificationReceiver18.class).create();
        NotificationReceiver18 listener = receiver.get();
        // A notification from the first package is forwarded with the 10004 prefix, its id, the
        // package, and the title with the text.
        listener.onNotificationPosted(posted("com.whatsapp", 1, "Ann", "lunch?"));
        assertEquals(1, toWatch("10004|1|com.whatsapp|[Ann, lunch?]"));

        // an app switched on in the app list gets the ids from 10009
        NotificationAppFilter.enableApp(app, "org.example.chat");
        StatusBarNotification chat = posted("org.example.chat", 2, "Bob", "hi");
        // Registered as active so the listener can later cancel it when the watch dismisses it.
        shadowOf(listener).addActiveNotification(chat);
        listener.onNotificationPosted(chat);
        assertEquals(1, toWatch("10009|2|org.example.chat"));

        // removed on the phone: the watch gets one delete, for its id
        listener.onNotificationRemoved(posted("com.whatsapp", 1, "Ann", "lunch?"));
        // Exactly one delete so far, and it carries id 1.
        assertEquals(1, toWatch("delete "));
        assertEquals(1, toWatch("delete 1"));
        // dismissed on the watch: the other one, still kept, is cancelled on the phone and dropped
        NotificationController.getInstance(app).onReceive("2".getBytes());
        // The watch's dismissal of id 2 starts the listener service; replaying that intent runs
        // the cancel, after which no notification is active.
        receiver.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        idle();
        assertEquals(0, listener.getActiveNotifications().length);
        // Removing the already-cancelled notification sends no second delete, so the count stays
        // at 1.
        listener.onNotificationRemoved(chat);
        assertEquals(1, toWatch("delete "));

        // With the first package's switch off, its new notification is not forwarded.
        PrefsUtils.putBoolean2(app, PrefKeys.WHATSAPP_KEY, false);
        listener.onNotificationPosted(posted("com.whatsapp", 3, "Ann", "are you there?"));
        assertEquals(0, toWatch("com.whatsapp|[Ann, are you there?]"));

        // CLOSE_ALL stops forwarding even for an enabled app.
        PrefsUtils.putBoolean2(app, "CLOSE_ALL", true);
        listener.onNotificationPosted(posted("org.example.chat", 4, "Bob", "still there?"));
        assertEquals(0, toWatch("still there?"));

        // calls: MainService listens to the phone state
        // (the service keeps the context of the first test run in this JVM in a static field)
        java.lang.reflect.Field serviceContext = MainService.class.getDeclaredField("appContext");
        // The phone-state listener is registered on the TelephonyManager of the kept context, so
        // that manager's shadow is the one whose state must change.
        serviceContext.setAccessible(true);
        TelephonyManager tm = (TelephonyManager) ((Context) serviceContext.get(null)).getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        idle();
        assertTrue(toWatch("call 5551234|5551234") > 0);
        PrefsUtils.putBoolean2((Context) serviceContext.get(null), PrefKeys.CALL_MSG_KEY, false);
        // Going back to idle first makes the second ring a fresh call; with the call switch off on
        // the kept context, the new number never reaches the watch.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5559999");
        idle();
        assertEquals(0, toWatch("5559999"));

        // SMS: the inbox observer is registered 1.5 s after the service starts
        Robolectric.setupContentProvider(Inbox.class, "sms");
        // 1600 ms of looper time passes the 1.5 s delay, so the observer is registered before the
        // change is notified.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // An unread row dated now, with address, body, read flag and date in the provider's column
        // order.
        Inbox.newest = new Object[]{"5550000", "see you at 8", 0, System.currentTimeMillis()};
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        idle();
        assertEquals(1, toWatch("see you at 8"));
    }

    @Test
    public void theWatchRingsThePhoneUntilItsStopOrTheTimeout() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // SET,40,1 from the watch starts the phone vibrating.
        watchSends("SET,40,1");
        assertTrue(shadowOf(vibrator).isVibrating());
        watchSends("SET,40,0");
        // After SET,40,0 the vibration has stopped within 600 ms of looper time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(shadowOf(vibrator).isVibrating());

        watchSends("SET,40,1");
        assertTrue(shadowOf(vibrator).isVibrating());
        // With no stop frame, the vibration still ends within 5.6 s of looper time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void findTheWatchAndTheOutOfRangeSettingsReachTheWatch() {
        // The info reply comes first, so the settings screen is set up for an SW02.
        watchSends(SW02_INFO);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // The find button toggles: the first click sets the find-me status to 2, the second sets
        // it back to 0.
        settings.findViewById(R.id.Setting_Find_Device).performClick();
        idle();
        assertEquals(2, PxpFmStatusRegister.getInstance().getFindMeStatus());
        settings.findViewById(R.id.Setting_Find_Device).performClick();
        idle();
        assertEquals(0, PxpFmStatusRegister.getInstance().getFindMeStatus());

        settings.findViewById(R.id.remind_phone).performClick();
        idle();
        assertEquals(1, LocalBluetoothLEManager.getInstance().getPxpParams()[0]);
        settings.findViewById(R.id.remind_disconnect).performClick();
        idle();
        // The frame's fifth field equals the command's length: SET,41,1 has 8 characters, just as
        // RET,SET,14,1 has 12 and GET,0 has 5 in the other checks.
        assertTrue(sent().contains("KCT_PEDOMETER kct_pedometer 0 0 8 SET,41,1"));
    }

    @Test
    public void theWatchOpensTheCameraTakesAPhotoAndClosesIt() throws Exception {
        // an 019 opens the app's own camera screen on SET,14,1
        com.dorlebex.fitness.watchs.DeviceSettings.getInstance().setDeviceType(
                com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum.DEVICE_019);
        // The main screen must exist so that SET,14,1 is handled and answered.
        Robolectric.buildActivity(NewFragmentAct.class).setup();
        watchSends("SET,14,1");
        assertTrue(sent().contains("KCT_PEDOMETER kct_pedometer 0 0 12 RET,SET,14,1"));
        // Other activities may have been started first, so started intents are skipped until
        // MirrorActivity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (opened != null && (opened.getComponent() == null
                || !MirrorActivity.class.getName().equals(opened.getComponent().getClassName()))) {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(opened);
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back-facing camera at id 0 gives the screen a camera to open.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        Activity mirror = Robolectric.buildActivity(MirrorActivity.class, opened).setup().get();
        // the screen's preview gets its surface, as the window system gives it
        android.view.ViewGroup layout = mirror.findViewById(R.id.layout);
        // Robolectric creates no surface, so the preview's surface callbacks are called by hand
        // with a 480×640 size.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof com.dorlebex.fitness.ui.PreviewView) {
                com.dorlebex.fitness.ui.PreviewView preview = (com.dorlebex.fitness.ui.PreviewView) layout.getChildAt(i);
                preview.surfaceCreated(preview.getHolder());
                preview.surfaceChanged(preview.getHolder(), 0, 480, 640);
            }
        }

        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                mirror.getString(R.string.app_name));
        // Type 16 takes a photo, saved as a single .jpg in the app-name folder under Pictures;
        // type 18 then closes the screen.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 16, " "));
        idle();
        File[] photos = pictures.listFiles();
        assertNotNull(photos);
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().endsWith(".jpg"));

        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 18, " "));
        idle();
        assertTrue(mirror.isFinishing());

        // the MediaTek remote-camera channel reaches the service's listener, which opens the
        // full-screen camera (started from the context the service keeps)
        com.dorlebex.fitness.receiver.remotecamera.RemoteCameraListener.cameraAvailable = false;
        // The flag is reset just before, so only this "open" can have set it.
        com.mediatek.camera.service.RemoteCameraController.getInstance().onReceive("open".getBytes());
        idle();
        assertTrue(com.dorlebex.fitness.receiver.remotecamera.RemoteCameraListener.cameraAvailable);
    }

    @Test
    public void settingsReachTheWatchInItsFormAndItsOwnChangesComeBack() throws Exception {
        // the main screen syncs when shown: it asks for the watch's info and sets its clock
        Robolectric.buildActivity(NewFragmentAct.class).setup();
        idle();
        // Showing the screen requests the watch info; the reply then triggers the settings and
        // clock frames.
        assertTrue(sent().contains("KCT_PEDOMETER kct_pedometer 0 0 5 GET,0"));
        watchSends(SW02_INFO);
        List<String> set10 = new ArrayList<>();
        // Exactly one SET,10 frame follows the reply; 67 in × 2.54 = 170.18 goes out as 170, and
        // 154 lb goes out as 69.
        for (String frame : sent()) if (frame.contains(" SET,10,")) set10.add(frame);
        assertEquals(1, set10.size());
        // the session keeps 67 in / 154 lb; the watch takes cm and kg
        assertTrue(set10.get(0), set10.get(0).contains("SET,10,8000|1|170|69|"));
        // A SET,45 frame, the clock, also went out.
        boolean timeSent = false;
        for (String frame : sent()) timeSent |= frame.contains(" SET,45,");
        assertTrue(timeSent);


        // Settings changed on the watch come back into the session: the step goal, and a height of
        // 180 cm, which the session keeps as "70" inches (180 / 2.54 = 70.87, truncated) while
        // metric_height keeps 180.
        watchSends("SET,10,12000|0|180|80|3000|200|1800|1990");
        Session session = app.getSession();
        assertEquals(12000, session.getTargetSteps());
        assertEquals("70", session.getHeight());
        assertEquals(180, PrefsUtils.getInt2(app, "metric_height", 0));
        // SET,35,1 switches the unit setting to imperial.
        watchSends("SET,35,1");
        assertEquals("UNIT_IMPERIAL", PrefsUtils.getString2(app, "UNIT_SETTING", ""));
    }

    @Test
    public void aLiveHeartRateShowsOnTheHomeCard() {
        // an SW027, the model that pushes its heart rate
        PrefsUtils.putString2(app, "deviceType", "1.2.1");
        // These two preference values make the app treat the watch as the model that pushes its
        // heart rate.
        PrefsUtils.putString2(app, "protocolVersion", "2502");
        NewFragmentAct main = Robolectric.buildActivity(NewFragmentAct.class).setup().get();
        idle();
        // SEND,12,76 puts 76 on the home card as "76 bpm".
        watchSends("SEND,12,76");
        TextView card = main.findViewById(R.id.tv_item_heart_count);
        assertNotNull(card);
        assertEquals("76 bpm", card.getText().toString());
    }
}
