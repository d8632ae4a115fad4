/*
 * A centered dialog built from the dialog_tip_ui_view layout. Its cancel button closes the dialog
 * through this class's own onClick. The confirm button does nothing until a caller supplies a
 * listener with setSureListener. setTitle replaces the title text only for non-empty strings.
 */
package com.dorlebex.fitness.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dorlebex.fitness.R;

public class TipDialog2 extends Dialog implements View.OnClickListener {

    private Button sureButton, cancelButton;
    private View.OnClickListener sureListener;
    private TextView titleView;

    public TipDialog2(Context context) {
        super(context, R.style.CustomDialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_tip_ui_view, null);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int deviceW = dm.widthPixels;

        LayoutParams params = new LayoutParams(deviceW * 4 / 5, LayoutParams.WRAP_CONTENT);
        sureButton = (Button) layout.findViewById(R.id.sure);
        cancelButton = (Button) layout.findViewById(R.id.cancel);
        titleView = (TextView) layout.findViewById(R.id.dialog_title_tail);
        // Only the cancel button is routed to this class's onClick; the confirm button gets
        // whatever listener setSureListener is given.
        cancelButton.setOnClickListener(this);

        super.setContentView(layout);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.gravity = Gravity.CENTER;
    }

    public void setSureListener(View.OnClickListener listener) {
        sureListener = listener;
        // A null listener is ignored, so any earlier listener stays on the confirm button and this
        // method cannot clear it.
        if (sureListener != null) {
            sureButton.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        // An empty title leaves the text that the layout already shows.
        if (!FormatUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel id is the only case handled, because cancel is the only view registered with
        // this listener.
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
