/*
 * Bottom-anchored dialog for choosing an avatar, offering take photo, pick from album or cancel.
 * onCreate inflates the layout, sizes the window and makes this object the click listener on the
 * three rows. onClick reports 161 for photo or 160 for album to the AvatarDialogListener and then
 * dismisses; cancel only dismisses.
 */
package com.dorlebex.fitness.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.ScreenUtils;

/**
 * Description: 头像选择弹出框
 * */
public class AvatarDialog extends Dialog implements View.OnClickListener{

	private Context context;
	private AvatarDialogListener listener;
	private int colorLevel = 1;
	private int margin = 16;
	
	public AvatarDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * Only this constructor sets the listener, and onClick calls it for the photo and album rows,
	 * so a dialog showing those rows has to be built through this constructor.
	 */
	public AvatarDialog(Context context, int theme, AvatarDialogListener listener) {
		this(context, theme);
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlay_photo:
			this.listener.onOptionSelected(161);
			dismiss();
			break;
		case R.id.rlay_album:
			this.listener.onOptionSelected(160);
			dismiss();
			break;
		case R.id.rlay_cancel:
			dismiss();
			break;

		default:
			break;
		}

	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(context, R.layout.dialog_portrait, null);
		setContentView(rootView);
		setCanceledOnTouchOutside(true);
		
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		
		//宽高
		int height = ScreenUtils.getInstance().dp2px(175.0F, context);
		// Height is 175 dp converted to pixels for the device density, and gravity BOTTOM pins the
		// window to the lower edge of the screen.
		params.height = height;
		// The root view asks for at least 1000 pixels of width whatever the screen density.
		rootView.setMinimumWidth(1000);
		

		// The gravity and height edits take effect once the params are passed back to
		// setAttributes.
		window.setAttributes(params);
		
		RelativeLayout rlay_photo = (RelativeLayout) rootView.findViewById(R.id.rlay_photo);
		RelativeLayout rlay_akbum = (RelativeLayout) rootView.findViewById(R.id.rlay_album);
		RelativeLayout rlay_cancel = (RelativeLayout) rootView.findViewById(R.id.rlay_cancel);
		
		rlay_akbum.setOnClickListener(this);
		rlay_photo.setOnClickListener(this);
		rlay_cancel.setOnClickListener(this);
		
	}


	
	
	

}
