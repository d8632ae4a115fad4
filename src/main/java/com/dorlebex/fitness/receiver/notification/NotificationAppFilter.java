/*
 * Keeps the enabled package names as one comma-joined string under NOTIFY_APPS in the prefs. Every
 * call reloads that string, so all methods see the latest list and list order is enable order.
 */
package com.dorlebex.fitness.receiver.notification;

import android.content.Context;
import android.text.TextUtils;

import com.dorlebex.fitness.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The other apps whose notifications go to the watch, in the order they were enabled.
 */
public class NotificationAppFilter {
    private static final String KEY = "NOTIFY_APPS";

    private static List<String> load(Context context) {
        String apps = PrefsUtils.getString2(context, KEY, "");
        // The isEmpty check is needed because "".split(",") yields one empty element, not an empty
        // array. The copy into an ArrayList is needed because Arrays.asList is fixed-size and the
        // add and remove below would throw.
        return apps.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(apps.split(",")));
    }

    public static boolean isAppEnabled(Context context, String packageName) {
        return load(context).contains(packageName);
    }

    public static boolean isSupportedApp(Context context, String packageName) {
        return isAppEnabled(context, packageName);
    }

    /**
     * Returns -1 when the package is not enabled. Disabling an app shifts every later offset down
     * by one: in "a,b,c", c is at 2, and after disabling a it is at 1.
     */
    public static int getAppOffset(Context context, String packageName) {
        return load(context).indexOf(packageName);
    }

    public static void enableApp(Context context, String packageName) {
        List<String> apps = load(context);
        // A duplicate is ignored, and the prefs are written only when the list actually changes.
        if (!apps.contains(packageName)) {
            apps.add(packageName);
            PrefsUtils.putString2(context, KEY, TextUtils.join(",", apps));
        }
    }

    public static void disableApp(Context context, String packageName) {
        List<String> apps = load(context);
        if (apps.remove(packageName)) {
            PrefsUtils.putString2(context, KEY, TextUtils.join(",", apps));
        }
    }
}
