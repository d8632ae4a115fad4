/*
 * Listens for phone call state changes. While the call switch is on, it forwards each ringing
 * call's number and contact name to the watch through NotificationController.
 */
package com.dorlebex.fitness.receiver.notification;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.mediatek.ctrl.notification.NotificationController;

/**
 * Sends an incoming call (caller name, or the number) to the watch while the call switch is on.
 */
public class CallStateListener extends PhoneStateListener {
    private final Context context;

    public CallStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Only the ringing state goes on; off-hook and idle are dropped. The switch counts as on
        // when it has never been stored.
        if (state != TelephonyManager.CALL_STATE_RINGING
                || !PrefsUtils.getBoolean2(context, PrefKeys.CALL_MSG_KEY, true)) {
            return;
        }
        // The number itself is sent as well, so the watch gets both the number and whatever name
        // the lookup returns.
        String name = CallReceiver.lookupContact(context, incomingNumber).getName();
        NotificationController.getInstance(context).sendCallMessage(incomingNumber, name);
    }
}
