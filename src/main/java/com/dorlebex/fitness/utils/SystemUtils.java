/*
 * Answers whether the network is connected by delegating to NetworkUtils.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;

public class SystemUtils {
    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
