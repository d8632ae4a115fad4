/*
 * A non-cancelable progress dialog, plus a setMessage overload that takes a string resource id.
 */
package com.dorlebex.fitness.ui;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinner dialog whose message is given as a string resource. */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        // Back and outside touches do not close it, so the code that shows it must also dismiss
        // it.
        setCancelable(false);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }
}
