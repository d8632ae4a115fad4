/*
 * A horizontal ruler whose value sits under the red centre line. onTouchEvent turns finger travel
 * into whole-unit steps, clamps them to the range and reports each change. onDraw places the ticks
 * relative to the current value, so the scale seems to slide under the fixed line.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler from min to max in whole units. The value under the centre line moves with
 * the finger, and each change is reported to the listener.
 */
public class ScaleRulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp per unit, in pixels. At a density of 2 that is 24 px.
     */
    private final float unitWidth;
    private float value;
    /**
     * The range is 0..100 until initViewParam sets it.
     */
    private float maxValue = 100;
    private float minValue;
    private float lastX;
    private float drag;
    private OnValueChangeListener listener;

    public ScaleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        unitWidth = 12 * density;
        paint.setStrokeWidth(density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Note the argument order: default, max, min. The default is clamped, so 150 in a range of
     * 30..120 starts at 120.
     */
    public void initViewParam(float defaultValue, float maxValue, float minValue) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.value = Math.max(minValue, Math.min(maxValue, defaultValue));
        invalidate();
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                drag = 0;
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left makes drag positive and raises the value; moving it right
                // lowers it.
                drag += lastX - event.getX();
                lastX = event.getX();
                // The cast truncates toward zero, and the leftover stays in drag. At 24 px per
                // unit, a drag of 60 gives 2 units and leaves 12 px.
                int units = (int) (drag / unitWidth);
                if (units != 0) {
                    drag -= units * unitWidth;
                    // Clamped to the range. At an end the leftover is still used up, but the
                    // listener is not called again.
                    float next = Math.max(minValue, Math.min(maxValue, value + units));
                    if (next != value) {
                        value = next;
                        if (listener != null) {
                            listener.onValueChange(value);
                        }
                        invalidate();
                    }
                }
                return true;
        }
        // Other actions, such as ACTION_UP, go to the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float h = getHeight();
        paint.setColor(Color.GRAY);
        // Ticks run from ceil(minValue) to maxValue. Each one sits (v - value) units from the
        // centre, and ticks outside the view are skipped.
        for (int v = (int) Math.ceil(minValue); v <= maxValue; v++) {
            float x = centerX + (v - value) * unitWidth;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Every multiple of 5 gets a longer line and a label. When the value is fractional the
            // ticks are offset from the centre line by that fraction.
            boolean major = v % 5 == 0;
            canvas.drawLine(x, 0, x, major ? h / 2 : h / 4, paint);
            if (major) {
                canvas.drawText(String.valueOf(v), x, h * 0.8f, paint);
            }
        }
        paint.setColor(Color.RED);
        canvas.drawLine(centerX, 0, centerX, h * 0.6f, paint);
    }
}
