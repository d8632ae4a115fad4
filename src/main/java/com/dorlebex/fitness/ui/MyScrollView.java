/*
 * ScrollView that does not take over move events, so children can keep handling drags; it still
 * intercepts other actions when the superclass would.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {


    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(event);
        // A move that ScrollView would intercept is given back to the child by returning false.
        if (intercepted && event.getAction() == MotionEvent.ACTION_MOVE) {

            return false;
        }
        return intercepted;
    }

}
