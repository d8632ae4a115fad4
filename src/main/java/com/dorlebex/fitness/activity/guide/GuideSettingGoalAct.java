/*
 * Lets the user pick a daily step goal and a sleep goal on two rulers, then ends the setup guide.
 * Profile values arrive as intent extras from GuideSettingAWHAct and are kept only to pass back on
 * Back or to save on submit. With type "target", submitGoals only updates the goals in the
 * Session; otherwise it saves the full profile and opens NewFragmentAct or NewDeviceAct depending
 * on Bluetooth audio state. Both modes then set the guide-done preference and finish with
 * RESULT_CANCELED.
 */
package com.dorlebex.fitness.activity.guide;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.activity.NewFragmentAct;
import com.dorlebex.fitness.activity.device.NewDeviceAct;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.ui.ScaleRulerView;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.mediatek.wearable.WearableManager;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;

/** Guide step where the user sets the daily step and sleep goals. */
public class GuideSettingGoalAct extends BaseActivity {

	@BindView(R.id.sport_picker)
	ScaleRulerView sportPicker;

	@BindView(R.id.sleep_picker)
	ScaleRulerView sleepPicker;


	@BindView(R.id.btn_pre)
	Button btnPre;
	@BindView(R.id.btn_submit)
	Button btnSubmit;

	@BindView(R.id.sport_goal)
	TextView sportGoal;

	@BindView(R.id.sleep_goal)
	TextView sleepGoal;

	/**
	 * This is set after the next activity is launched; if the activity resumes with it set,
	 * onResume runs submitGoals again.
	 */
	boolean pendingSubmit;

	Handler handler = new Handler();
	String type;

	/**
	 * Steps default to 10000 and sleep to 480 minutes when the intent has no "sport" or "sleep"
	 * extra.
	 */
	final int defaultSteps = 10000;
	int targetSteps = defaultSteps;
	int targetSleep = 480;

	String age;
	String height, weight, heightB, weightB;
	int sex;

	private Session session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_user_info3);
		ButterKnife.bind(this);

		loadIntentExtras();

		initPickers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pendingSubmit) {
			submitGoals();
		}
	}

	void loadIntentExtras() {
		sex = getIntent().getIntExtra("sex", -1);
		age = getIntent().getStringExtra("age");
		height = getIntent().getStringExtra("height");
		weight = getIntent().getStringExtra("weight");
		heightB = getIntent().getStringExtra("heightb");
		weightB = getIntent().getStringExtra("weightb");
		targetSteps = getIntent().getIntExtra("sport", defaultSteps);
		targetSleep = getIntent().getIntExtra("sleep", 480);
		type = getIntent().getStringExtra("type");
	}

	void initPickers() {
		if(type != null && type.equals("target")) {
			btnPre.setVisibility(View.GONE);
		}

		// The step ruler works in thousands. With a wearable available and isSw02 false, the goal
		// is clamped by its thousands: 25000 becomes 20000, 3500 becomes 4000, and 4999 stays 4999
		// because 4999/1000 is 4.
		if (WearableManager.getInstance().isAvailable() && !FormatUtils.isSw02()) {
			targetSteps = targetSteps / 1000 > 20 ? 20000 : targetSteps / 1000 < 4 ? 4000 : targetSteps;
			sportPicker.initViewParam(targetSteps / 1000, 20f, 4f);
		} else {
			// Otherwise the ruler gets 99 and 1 in place of 20 and 4, and targetSteps is not
			// clamped.
			sportPicker.initViewParam(targetSteps / 1000, 99f, 1f);
		}

		// The sleep ruler works in 10-minute units, so 480 minutes is 48 on the ruler and the
		// label reads "08Hrs-00Mins", each part zero-padded to two digits.
		sleepPicker.initViewParam(targetSleep / 10, 84f, 24f);
		sleepGoal.setText((targetSleep / 60 > 9 ? (targetSleep / 60) : ("0" + targetSleep / 60)) + "Hrs-" +
				(targetSleep % 60 > 9 ? (targetSleep % 60) : ("0" + targetSleep % 60)) + "Mins");
		sportGoal.setText(targetSteps + " " + getString(R.string.unit_steps));

		sportPicker.setValueChangeListener(new ScaleRulerView.OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// Readings below 1 are raised to 1, so the lowest stored goal is 1000 steps; a
				// reading of 7.5 shows and stores 7500.
				if (value < 1) value = 1;
				sportGoal.setText((int) (value * 1000) + " " + getString(R.string.unit_steps));
				if (value != 0) {
					targetSteps = (int) (value * 1000);
				}
			}
		});

		sleepPicker.setValueChangeListener(new ScaleRulerView.OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// Readings below 24 are raised to 24, which sets a 240-minute floor.
				if (value < 24) {
					value = 24;
				}
				// The reading is truncated to whole units before the integer split, so 45 gives
				// 450 minutes, shown as "07Hrs-30Mins".
				float hour = ((int) value * 10) / 60;
				float min = ((int) value * 10) % 60;
				sleepGoal.setText((hour > 9 ? (int) hour : ("0" + (int) hour)) + "Hrs-" +
						(min > 9 ? (int) min : ("0" + (int) min)) + "Mins");
				if (value != 0) {
					targetSleep = (int) (value * 10);
				}
			}
		});
	}

	void submitGoals() {
		session = HitFitApplication.getInstance().getSession();
		if (type != null && type.equals("target")) {
			// The update is queued on the main-thread handler, so it runs after submitGoals has
			// returned and finish has been requested.
			handler.post(new Runnable() {
				@Override
				public void run() {
					session.setTargetSteps(targetSteps);
					session.setTargetSleep(targetSleep);
					HitFitApplication.getInstance().setSession(session);
				}
			});
		} else {
			saveProfile();
			Class<? extends Activity> startCls;
			// A connected or connecting Bluetooth audio device sends the user to NewFragmentAct;
			// otherwise device setup opens.
			if (isBluetoothConnected()) {
				startCls = NewFragmentAct.class;
			} else {
				startCls = NewDeviceAct.class;
			}
			launchActivity(startCls);
			pendingSubmit = true;
		}
		// This is written in both modes, after any navigation has been started.
		PrefsUtils.putBoolean2(this, PrefKeys.GUIDE_SETTING_DONE_KEY, true);
		cancelAndFinish();
	}

	@OnClick({R.id.btn_pre, R.id.btn_submit})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_pre:
				// Back sends the profile extras, including the raw heightb/weightb entries that
				// GuideSettingAWHAct puts back into its fields; the goals chosen here are not
				// forwarded.
				Intent i = new Intent(this, GuideSettingAWHAct.class);

				i.putExtra("sex", sex);
				i.putExtra("age", age);
				i.putExtra("height", height);
				i.putExtra("weight", weight);

				i.putExtra("heightb", heightB);
				i.putExtra("weightb", weightB);

				startActivity(i);
				break;
			case R.id.btn_submit:
				submitGoals();
				break;
		}
	}

	private void saveProfile() {
		session = HitFitApplication.getInstance().getSession();
		session.setAge(age);

		// Sex is stored as its decimal string, so a missing extra is saved as "-1".
		session.setSex(sex + "");
		session.setTargetSleep(targetSleep);
		session.setTargetSteps(targetSteps);

		session.setHeight(height);
		session.setWeight(weight);

		HitFitApplication.getInstance().setSession(session);

        // The framework facade is notified only after the updated session has been stored.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " " , 19, ""));
	}

	private void cancelAndFinish() {
		// Both submit modes set the same result, with an empty intent.
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}

	private boolean isBluetoothConnected() {
		// A device without Bluetooth has no default adapter and counts as not connected.
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (btAdapter == null) {
			return false;
		}
		// Both the A2DP and HEADSET profiles are checked, and connecting counts the same as
		// connected.
		return (btAdapter.getProfileConnectionState(BluetoothProfile.A2DP) ==
				BluetoothProfile.STATE_CONNECTED) ||
				(btAdapter.getProfileConnectionState(BluetoothProfile.A2DP) ==
						BluetoothProfile.STATE_CONNECTING) ||
				(btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) ==
						BluetoothProfile.STATE_CONNECTED) ||
				(btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) ==
						BluetoothProfile.STATE_CONNECTING);
	}
}
