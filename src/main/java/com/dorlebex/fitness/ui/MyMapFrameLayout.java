/*
 * FrameLayout that consumes every touch reaching its own onTouchEvent, so touches not handled by
 * its children stop here and do not go on to its parent.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 拦截FrameLayout对事件的分发
 */
public class MyMapFrameLayout extends FrameLayout {
    public MyMapFrameLayout(Context context) {
        super(context);
    }

    public MyMapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMapFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //不分发事件
        return true;
    }
}
