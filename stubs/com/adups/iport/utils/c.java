// Stand-in for the Adups FOTA SDK's log helper (com.adups.iport.utils.c; names kept as called).
package com.adups.iport.utils;

import android.util.Log;

public class c {

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.e(tag, msg);
    }
}
