/*
 * A confirmation dialog built from dialog_tip_ui_view. Its cancel button dismisses it through the
 * dialog's own onClick, while the sure button does nothing until the caller supplies a listener.
 */
package com.dorlebex.fitness.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.fitness.R;

public class TipDialog extends Dialog implements android.view.View.OnClickListener {
	private Button sureButton;
	private Button cancelButton;
	private TextView titleView;
	private android.view.View.OnClickListener clickListener;

	public TipDialog(Context context) {
		super(context, R.style.CustomDialog);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.dialog_tip_ui_view, null);
		int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sureButton = (Button) layout.findViewById(R.id.sure);
		cancelButton = (Button) layout.findViewById(R.id.cancel);
		titleView = (TextView) layout.findViewById(R.id.dialog_title_tail);
		
		cancelButton.setOnClickListener(this);

		setContentView(layout);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;

	}

	public void setSureClickListener(android.view.View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		// A null listener leaves any earlier listener on the sure button in place.
		if (clickListener != null) {
			sureButton.setOnClickListener(clickListener);
		}
	}

	public void setTitleText(String title) {
		// An empty title is ignored, so the view keeps whatever text it already has.
		if (!FormatUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the cancel button is wired to this listener, so any other id falls through without
		// action.
		case R.id.cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

}
