/*
 * Static toast helpers that each check the shared enabled flag first, so setting that flag to
 * false silences every toast shown through this class.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static boolean enabled = true;

    public static void showToast(Context context, CharSequence text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastWithDuration(Context context, CharSequence text, int d) {
        if (enabled) {
            Toast.makeText(context, text, d).show();
        }
    }

}
