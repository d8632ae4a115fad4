/*
 * A ViewGroup with the close button always as child 0 at the centre and the menu items as the
 * following children. onMeasure caps every child at a quarter of the smaller side, and onLayout
 * places the items evenly on a circle. Both clicks go to one listener: items report their position
 * and the centre reports itself.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "+" menu: one icon with its label per entry, laid out on a circle, and a close button in
 * the centre.
 */
public class CircleMenuLayout extends ViewGroup {
    private OnMenuItemClickListener listener;
    /**
     * Always child 0. onLayout relies on this when it counts and numbers the items.
     */
    private final ImageView center;

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        center = new ImageView(context);
        center.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.itemCenterClick(v);
                }
            }
        });
        addView(center);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /** Icons and texts pair by index. */
    public void setMenuItemIconsAndTexts(int[] icons, String[] texts) {
        // Re-adding the centre first keeps it at index 0 after the rebuild.
        removeAllViews();
        addView(center);
        // The loop runs over icons, so texts must be at least as long or texts[i] throws. Extra
        // texts are ignored.
        for (int i = 0; i < icons.length; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(icons[i]);
            item.addView(icon);
            TextView text = new TextView(getContext());
            text.setTextColor(Color.WHITE);
            text.setText(texts[i]);
            item.addView(text);
            // A final copy of the index is needed for the anonymous listener. pos is the index
            // into icons and texts.
            final int pos = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemClick(v, pos);
                    }
                }
            });
            addView(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // For example, a 400x600 view gives size 400, so every child, the centre included, is at
        // most 100 px on each side.
        int childSpec = MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.AT_MOST);
        measureChildren(childSpec, childSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        // Three quarters of half the smaller side. For a 400x600 view that is 150 px from the
        // centre.
        int radius = Math.min(cx, cy) * 3 / 4;
        // The centre is not counted, so items is the number of menu entries.
        int items = getChildCount() - 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = cx;
            int y = cy;
            if (child != center) {
                // Entry i-1 starts at the top (-π/2) and goes clockwise, because the y axis points
                // down. With 4 entries they sit at the top, right, bottom and left.
                double angle = 2 * Math.PI * (i - 1) / items - Math.PI / 2;
                x += (int) (radius * Math.cos(angle));
                y += (int) (radius * Math.sin(angle));
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Each child is centred on its point. With an odd size the integer halving trims a
            // pixel.
            child.layout(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
        }
    }
}
