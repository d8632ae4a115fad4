/*
 * Draws a strip of strings with the selected one centred between two lines, and lets a vertical
 * drag change the selection. Each MOVE adds the finger's movement to offset, and settle turns
 * every whole item height in it into a step of selected, clamped to the list, keeping the
 * remainder so the text follows the finger. On lift or cancel the remainder is dropped and the
 * listener gets the final index. setItems and setInitPosition only redraw and never notify.
 */
package com.dorlebex.fitness.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts. Dragging turns it; when the finger lifts it settles on the nearest
 * item and tells the listener. It stops at both ends (every caller asks for that with setNotLoop).
 */
public class LoopView extends View {
    private static final int VISIBLE = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int selected;
    /**
     * Pixel shift of the drawn rows from rest, positive when dragged down. settle keeps it within
     * half an item height, except at an end of the list, where it keeps growing until the finger
     * lifts.
     */
    private float offset;
    /**
     * Y of the previous touch event, so each MOVE adds only the distance moved since the last one.
     */
    private float lastY;
    private OnItemSelectedListener listener;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 18 scaled pixels, so the text size follows the user's font size setting.
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    /** Selects an item without telling the listener. */
    public void setInitPosition(int position) {
        selected = position;
        offset = 0;
        invalidate();
    }

    public void setNotLoop() {
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Before layout the height is 0, so the row height falls back to twice the text size, the
        // same row height onMeasure asks for.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE : paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = resolveSize((int) (paint.getTextSize() * 2 * VISIBLE), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the gesture once the drag has started
                // here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                settle(false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle(true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Turns whole items out of the drag offset; at the end snaps and reports the selection. */
    private void settle(boolean done) {
        if (items.isEmpty()) {
            return;
        }
        // Example: with item height 100, a drag of 130 px upward gives offset -130 and steps =
        // round(1.3) = 1. selected moves on by one item and offset becomes -30.
        int steps = Math.round(-offset / itemHeight());
        if (steps != 0) {
            // Clamped to the list's ends. At the last item, further upward drags give target ==
            // selected, so nothing is taken out of offset.
            int target = Math.max(0, Math.min(items.size() - 1, selected + steps));
            offset += (target - selected) * itemHeight();
            selected = target;
        }
        if (done) {
            // Dropping the leftover shift snaps the selected row back to the centre.
            offset = 0;
            if (listener != null) {
                listener.onItemSelected(selected);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        // With VISIBLE 7 this draws nine rows, i from -4 to 4, one beyond each visible edge, so
        // rows sliding in during a drag are already drawn.
        for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * h + offset;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
    }
}
