/*
 * A plain View subclass with no drawing, touch handling or state of its own; its only constructor
 * is the two-argument one that layout inflation uses.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The alarm screen's wheel area; the screen only holds it. */
public class WheelView extends View {
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
