// Stand-in for MediaTek's wearable SDK (not served by any registry): the notification channel.
// Phone notifications, SMS and calls leave for the watch through Controller.send; the watch's
// "dismissed" message (the notification's id) comes back through onReceive to the listener.
package com.mediatek.ctrl.notification;

import android.content.Context;

import com.mediatek.wearable.Controller;

public class NotificationController extends Controller {
    public interface Listener {
        void onDismiss(int msgId);
    }

    private static NotificationController instance;
    private static Listener listener;

    private NotificationController() {
        super("NotificationController", 10);
    }

    public static NotificationController getInstance(Context context) {
        if (instance == null) instance = new NotificationController();
        return instance;
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public void sendSmsMessage(String body, String sender) {
        send("sms ", (sender + "|" + body).getBytes(), false, false, 0);
    }

    public void sendCallMessage(String number, String name) {
        send("call ", (name + "|" + number).getBytes(), false, false, 0);
    }

    public void sendNotfications(NotificationData data) {
        send("notification ", data.toString().getBytes(), false, false, 0);
    }

    public void sendDelNotfications(int msgId) {
        send("delete ", String.valueOf(msgId).getBytes(), false, false, 0);
    }

    @Override
    public void onReceive(byte[] data) {
        if (listener != null && data != null) listener.onDismiss(Integer.parseInt(new String(data).trim()));
    }
}
