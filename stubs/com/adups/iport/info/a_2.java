// Stand-in for the Adups FOTA SDK's device info (com.adups.iport.info.a_2; names kept as called).
// i holds the seven values of the watch's info string in the order the app stores them; this
// stand-in reads the second (i.d) as the device's firmware version.
package com.adups.iport.info;

import android.text.TextUtils;

public class a_2 {

    public static class DeviceInfo {
        public String a, d, c_3, f, e, b_3, g;
    }

    public static DeviceInfo i = new DeviceInfo();

    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    /** True when every value of the info string is present. */
    public boolean c() {
        for (String value : new String[]{i.a, i.d, i.c_3, i.f, i.e, i.b_3, i.g}) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }
}
