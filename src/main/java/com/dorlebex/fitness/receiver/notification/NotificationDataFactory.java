/*
 * Copies the package, tag and id into a NotificationData, and sends the title and body text as a
 * two-element text list.
 */
package com.dorlebex.fitness.receiver.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.mediatek.ctrl.notification.NotificationData;

/**
 * Builds the watch's NotificationData from a phone notification: title and text, id, package, tag.
 */
public class NotificationDataFactory {
    public NotificationDataFactory(Context context) {
    }

    public NotificationData create(Notification notification, String packageName, String tag, int id) {
        NotificationData data = new NotificationData();
        data.setPackageName(packageName);
        data.setTag(tag);
        data.setMsgId(id);
        Bundle extras = notification.extras;
        // extras can be null, so each lookup is guarded. A missing body text falls back to the
        // ticker text.
        CharSequence title = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT);
        if (text == null) text = notification.tickerText;
        // String.valueOf turns a missing title or text into the string "null" rather than an empty
        // entry.
        data.setTextList(new String[]{String.valueOf(title), String.valueOf(text)});
        return data;
    }
}
