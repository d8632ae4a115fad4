/*
 * A Dialog whose constructor does all the setup: no title, the given layout as content, and a
 * window pinned to the bottom at full width whose height wraps the content.
 */
package com.dorlebex.fitness.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/** A dialog showing the given layout across the bottom of the screen. */
public class BottomPopupDialog extends Dialog {

    public BottomPopupDialog(Context context, int layoutRes) {
        super(context);
        // A window feature has to be requested before content is set, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
