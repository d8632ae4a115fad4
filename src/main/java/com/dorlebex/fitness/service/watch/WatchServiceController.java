/*
 * Lazily created singleton used after a watch connection and from the UI. findingDevice mirrors
 * whether the watch is ringing: findDevice flips it and sends the new state, and
 * onFindMeStatusChanged overwrites it from PxpFmStatusRegister.
 */
package com.dorlebex.fitness.service.watch;

import android.text.format.DateFormat;
import android.util.Log;

import com.dorlebex.fitness.service.FindMeAlarm;
import com.dorlebex.fitness.service.WatchCommandDispatcher;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.mediatek.leprofiles.PxpFmStatusRegister;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;

/**
 * Link settings pushed after a connection, and the "find device" toggle.
 */
public class WatchServiceController {
    private static WatchServiceController instance;
    private boolean findingDevice = false;

    public static WatchServiceController getInstance() {
        if (instance == null) {
            instance = new WatchServiceController();
        }
        return instance;
    }

    /** 3 s after a connection: the phone's 12/24-hour clock (SET,40) and the out-of-range settings (SET,41, PXP). */
    public void startAfterConnect() {
        // The phone's current 12/24-hour setting is read at connect time, so a later change in the
        // system setting is not sent from here.
        WatchCommandDispatcher.getInstance().sendClockFormat(DateFormat.is24HourFormat(HitFitApplication.getInstance()));
        FindMeAlarm.getInstance().applyFindMeSettings(null);
    }

    /** The watch acknowledged a setting (RET,SET,40). */
    public void onProjectNotification() {
        Log.d("fitco1", "onProjectNotification: setting taken by the watch");
    }

    public void onFindMeStatusChanged() {
        // Any non-zero status counts as ringing.
        findingDevice = PxpFmStatusRegister.getInstance().getFindMeStatus() != 0;
        Log.d("fitco1", "onFindMeStatusChanged: " + findingDevice);
    }

    /** Rings the watch, or stops it when it already rings (type 5 → FindMeAlarm). */
    public void findDevice() {
        // Flipped before sending, so the notification carries the new state: true starts the
        // ringing and false stops it.
        findingDevice = !findingDevice;
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 5, findingDevice));
    }
}
