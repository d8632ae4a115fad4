/*
 * Draws one block per array entry across the full width; the entry's value picks the colour.
 * setData stores the array and redraws.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.fitness.R;

/**
 * The home activity strip: one block per hour of the user's range; 1 = active (green), 2 = later
 * today (light), anything else idle (deep).
 */
public class ActivityView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] hours = new int[0];

    public ActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int[] hours) {
        // null becomes an empty array, so onDraw draws nothing instead of failing.
        this.hours = hours == null ? new int[0] : hours;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hours.length == 0) {
            return;
        }
        // For example, a width of 240 px with 24 hours gives 10 px cells and a gap of 1.25 px on
        // each side, so each block is 7.5 px wide.
        float cell = (float) getWidth() / hours.length;
        float gap = cell / 8;
        for (int i = 0; i < hours.length; i++) {
            int color = R.color.shin_home_activity_deep;
            if (hours[i] == 1) {
                color = R.color.shin_home_activity_green;
            } else if (hours[i] == 2) {
                color = R.color.shin_home_activity_light;
            }
            // Every value other than 1 or 2, including 0, uses the deep colour.
            paint.setColor(getResources().getColor(color));
            canvas.drawRect(i * cell + gap, 0, (i + 1) * cell - gap, getHeight(), paint);
        }
    }
}
