/*
 * Singleton that converts dp to pixels by delegating to ImageUtils.dpToPx, with the arguments in
 * the opposite order.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;

public class ScreenUtils {
    private static final ScreenUtils instance = new ScreenUtils();

    public static ScreenUtils getInstance() {
        return instance;
    }

    public int dp2px(float dp, Context context) {
        return ImageUtils.dpToPx(context, dp);
    }
}
