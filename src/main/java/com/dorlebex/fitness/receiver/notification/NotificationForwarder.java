/*
 * Receives the watch's dismiss callback and hands the message id to NotificationReceiver18 so that
 * the phone-side notification can be cancelled.
 */
package com.dorlebex.fitness.receiver.notification;

import android.content.Intent;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.mediatek.ctrl.notification.NotificationController;

/**
 * A notification dismissed on the watch is cancelled on the phone: NotificationReceiver18 takes
 * its "msgid".
 */
public class NotificationForwarder implements NotificationController.Listener {

    @Override
    public void onDismiss(int msgId) {
        // An explicit service intent. The id goes under the int extra "msgid", which the receiving
        // service must read with the same key and type.
        Intent intent = new Intent(HitFitApplication.getInstance(), NotificationReceiver18.class);
        intent.putExtra("msgid", msgId);
        HitFitApplication.getInstance().startService(intent);
    }
}
