/*
 * Lazily created singleton that loads the notification list from the prefs once, on first use. add
 * and remove change only the in-memory list, so save must be called afterwards or the changes are
 * lost with the process.
 */
package com.dorlebex.fitness.receiver.notification;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.mediatek.ctrl.notification.NotificationData;

import java.util.ArrayList;

/**
 * The notifications sent to the watch, kept in the prefs so a removal or a dismiss on the watch
 * can find them again.
 */
public class NotificationCache {
    private static NotificationCache instance;
    private ArrayList<NotificationData> list;

    public static NotificationCache getInstance() {
        if (instance == null) {
            instance = new NotificationCache();
        }
        return instance;
    }

    private NotificationCache() {
        Object saved = PrefsUtils.getObject(HitFitApplication.getInstance(), "NOTIFICATION_CACHE");
        // A missing or wrongly typed saved value starts an empty list.
        list = saved instanceof ArrayList ? (ArrayList<NotificationData>) saved : new ArrayList<NotificationData>();
    }

    public ArrayList<NotificationData> getList() {
        return list;
    }

    /** An update of a notification that is already kept replaces its entry. */
    public void add(NotificationData data) {
        // Removing first moves a notification that is already kept to the end, so the newest copy
        // is always last and there is only one.
        list.remove(data);
        list.add(data);
    }

    /**
     * Matches on the id's string form and removes only the first match. Returning right after the
     * removal keeps the loop from going on over a list it has just changed, which would throw
     * ConcurrentModificationException.
     */
    public void remove(String msgId) {
        for (NotificationData data : list) {
            if (String.valueOf(data.getMsgId()).equals(msgId)) {
                list.remove(data);
                return;
            }
        }
    }

    public void save() {
        PrefsUtils.putObject(HitFitApplication.getInstance(), "NOTIFICATION_CACHE", list);
    }
}
