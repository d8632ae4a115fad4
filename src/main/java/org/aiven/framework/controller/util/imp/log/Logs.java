/*
 * Writes error and info messages to the Android log.
 */
package org.aiven.framework.controller.util.imp.log;

import android.util.Log;

public class Logs {
    private static final String TAG = "Logs";

    public static void logE(Throwable e) {
        // String.valueOf turns a null exception message into the text "null".
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logPint(String tag, String msg) {
        Log.i(tag, msg);
    }
}
