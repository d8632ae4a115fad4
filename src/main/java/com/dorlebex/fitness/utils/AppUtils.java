/*
 * Exposes device details read from the static android.os.Build fields.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;
import android.os.Build;

public class AppUtils {
    /** The phone's brand, e.g. "samsung". */
    public static String getBrand(Context context) {
        return Build.BRAND;
    }
}
