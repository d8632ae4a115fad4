/*
 * Maps a weekday name to its index, from 0 for Sunday to 6 for Saturday, by comparing it with the
 * localized string resources of the given context.
 */
package com.dorlebex.fitness.command;

import android.content.Context;

import com.dorlebex.fitness.R;

public class WeekdayUtils {

    public static int indexOfWeekday(String value, Context context) {
        if (value.equals(context.getResources().getString(R.string.sunday))) {
            return 0;
        } else if (value.equals(context.getResources().getString(R.string.monday))) {
            return 1;
        } else if (value.equals(context.getResources().getString(R.string.tuesday))) {
            return 2;
        } else if (value.equals(context.getResources().getString(R.string.wednesday))) {
            return 3;
        } else if (value.equals(context.getResources().getString(R.string.thursday))) {
            return 4;
        } else if (value.equals(context.getResources().getString(R.string.friday))) {
            return 5;
        } else if (value.equals(context.getResources().getString(R.string.saturday))) {
            return 6;
        }
        // An unmatched name also gives 0, the same as Sunday; a null value throws.
        return 0;
    }
}
