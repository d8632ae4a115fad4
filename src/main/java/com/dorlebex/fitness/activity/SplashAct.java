/*
 * Shows the splash layout, makes sure a fixed set of location, storage, phone, SMS, camera and
 * call-log permissions is granted, and only then starts MainService and moves on. On API 23 and
 * above, when all are already granted, the service starts and navigation is scheduled at once.
 * Otherwise the permissions are requested with code 10009, and onRequestPermissionsResult repeats
 * the same start-and-navigate steps when every one is granted. Either way, onCreate also posts
 * CMD_CHECK_DATABASE, which registNotifications maps to a DatabaseCheckHandler. Navigation waits
 * two seconds, then opens the guide or the main screen depending on a saved flag.
 */
package com.dorlebex.fitness.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.guide.GuideSettingSexAct;
import com.dorlebex.fitness.command.DatabaseCheckHandler;
import com.dorlebex.fitness.service.MainService;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;

import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class SplashAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splsh);
        // Stays false below API 23, because the check is skipped there, and also when any
        // permission is missing, so both cases take the request path below.
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= 23) {
            if (hasPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
                    Manifest.permission.CAMERA, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG})) {
                Intent intent = new Intent(this, MainService.class);
                // From Android 8.0 the service is started with startForegroundService, which
                // obliges it to call startForeground shortly after it starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
                navigateAfterSplash();
                granted = true;
            }
        }
        // Asked only when not all are granted yet. 10009 must match the case in
        // onRequestPermissionsResult.
        if (!granted) ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
                Manifest.permission.CAMERA, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG}, 10009);

        // Runs on both permission paths, so the database check is posted even while the permission
        // dialog is still showing.
        sendCheckDatabase();
    }

    /**
     * Returns false at the first permission not granted and true only if every entry passes; an
     * empty array returns true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the 10009 request made in onCreate is handled; any other code is ignored.
        switch (requestCode) {
            case 10009:
                // All-or-nothing: one denied entry blocks start and navigation. An empty
                // grantResults leaves it true.
                boolean ishave = true;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        ishave = false;
                        break;
                    }
                }
                // When anything is denied, nothing further happens and the activity stays on the
                // splash screen.
                if (ishave) {
                    Intent intent = new Intent(this, MainService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                    navigateAfterSplash();
                }
                break;
        }
    }

    private void sendCheckDatabase() {
        // The notification carries this activity's mediatorName and an empty body, and its name
        // matches the one registered with DatabaseCheckHandler.
        sendNotification(new Notification("CMD_CHECK_DATABASE", mediatorName, ""));
    }

    private void navigateAfterSplash() {
        // The Handler uses the looper of the calling thread, which is the main thread for both
        // callers, so the Runnable can start activities after the 2000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Class<? extends android.app.Activity> clazz;
                // The flag defaults to false, so a first launch goes to the guide. Each launch
                // made before the guide is done overwrites the first-day date with today.
                if (PrefsUtils.getBoolean2(SplashAct.this, PrefKeys.GUIDE_SETTING_DONE_KEY, false)) {
                    clazz = NewFragmentAct.class;
                } else {
                    PrefsUtils.putObject(getApplicationContext(), PrefKeys.FIRST_DAY_OF_APP_KEY, DateUtils.getTodayDate());
                    clazz = GuideSettingSexAct.class;
                }
                launchActivity(clazz);
                // Finishing removes the splash screen, so pressing back from the next screen does
                // not return here.
                finish();
            }
        }, 2000);
    }

    @Override
    public void registNotifications() {
        registNotification("CMD_CHECK_DATABASE", new DatabaseCheckHandler());
    }

    @Override
    public void removeNotifications() {
        removeNotification("CMD_CHECK_UPDATE");
        removeNotification("CMD_CHECK_DATABASE");
    }

    @Override
    public void handNotification(INotification notification) {
        String name = notification.getName();
        if ("RES_CHECK_UPDATE".equals(name)) {
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{
                "RES_CHECK_UPDATE",
                "RES_CHECK_DATABASE"
        };
    }
}
