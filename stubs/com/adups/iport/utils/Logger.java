// Stand-in for the Adups FOTA SDK's Logger (com.adups.iport.utils.Logger).
package com.adups.iport.utils;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
