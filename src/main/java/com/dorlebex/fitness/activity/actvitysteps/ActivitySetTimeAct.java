/*
 * Lets the user pick a start hour and an end hour on two wheel pickers, each listing 0:00 to 23:00
 * and seeded from the stored range. Save reads the hours back from the two display texts, treats
 * an end of 0:00 as 24, and returns startSel and endSel (the end hour minus one) with result code
 * 0 only when the span is 5 to 14 hours; otherwise it shows a toast. Back returns code 2 with an
 * empty intent. Nothing here writes preferences; ActivityAct stores the returned values.
 */
package com.dorlebex.fitness.activity.actvitysteps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.ui.wheel.LoopView;
import com.dorlebex.fitness.ui.wheel.OnItemSelectedListener;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This class sets the daily time range used for the activity report.
 * NOTE: Current minimum is 5 hours, max 14 hours.
 */

public class ActivitySetTimeAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.save) TextView save;
    @BindView(R.id.start_time_show) TextView startTimeShow;
    @BindView(R.id.start_time_set) RelativeLayout startTimeSet;
    @BindView(R.id.end_time_show) TextView endTimeShow;
    @BindView(R.id.end_time_set) RelativeLayout endTimeSet;
    @BindView(R.id.tip) TextView tip;
    @BindView(R.id.pick_time_start) LoopView pickTimeStart;
    @BindView(R.id.pick_time_end) LoopView pickTimeEnd;
	/**
	 * 0 matches ActivityAct's request code, which onTimeRangeResult requires the result code to
	 * equal.
	 */
	private int resultCode = 0;
	private int minSpan = 5;       // time range minimum
	private int maxSpan = 14;      // time range maximum
	/**
	 * The index equals the hour, so a stored hour is used directly as a picker position.
	 */
	private ArrayList<String> hourItems = new ArrayList<String>();

	private void setupPickers() {

		// Same keys and defaults (9 and 20) as ActivityAct.
		int startHint = PrefsUtils.getInt2(this, PrefKeys.START_SEL_KEY, 9);
		int endHint = PrefsUtils.getInt2(this, PrefKeys.END_SEL_KEY, 20);

		hourItems.clear();             // Hour items 0:00 to 23:00 for both pickers
		String[] timerange = {"0:00", "1:00", "2:00", "3:00", "4:00",
				"5:00", "6:00", "7:00", "8:00", "9:00", "10:00", "11:00",
				"12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
				"19:00", "20:00", "21:00", "22:00", "23:00"};
		Collections.addAll(hourItems, timerange);
		pickTimeStart.setItems(hourItems);
		pickTimeStart.setInitPosition(startHint);
		// A stored hour outside 0 to 23 makes get throw IndexOutOfBoundsException.
		startTimeShow.setText(hourItems.get(startHint));
		pickTimeStart.setNotLoop();
		// The display text is what save parses, so each selection must update it.
		pickTimeStart.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				startTimeShow.setText(hourItems.get(index));
			}
		});
		pickTimeEnd.setItems(hourItems);
		// A stored end hour of 23 means the range ends at 0:00
		pickTimeEnd.setInitPosition((endHint + 1) % hourItems.size());
		// The stored end is the last included hour, so one is added back; a stored 20 shows 21:00.
		endTimeShow.setText(hourItems.get((endHint + 1) % hourItems.size()));
		pickTimeEnd.setNotLoop();
		pickTimeEnd.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				endTimeShow.setText(hourItems.get(index));
			}
		});
	}

	/**
	 *   Registers click handling for the back and save buttons and the start and end time rows.
	 */
	private void setClickListeners() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		startTimeSet.setOnClickListener(this);
		endTimeSet.setOnClickListener(this);
	}

	private void confirmSelection() {

		// Takes the hour before the colon from each display text; "21:00" gives 21.
		int timerange = Integer.parseInt(endTimeShow.getText().toString().split(":")[0]);
		int startTime = Integer.parseInt(startTimeShow.getText().toString().split(":")[0]);

		// An end of 0:00 means midnight, so 9:00 to 0:00 gives 24 - 9 = 15, which is over 14 and
		// rejected.
		if (timerange == 0) {
			timerange = 24;
		}
		// A start after the end gives a negative span, which is rejected.
		int timespan = timerange - startTime;
		// 9:00 to 21:00 gives 12 and is accepted, returning startSel 9 and endSel 20.
		if (timespan >= minSpan && timespan <= maxSpan) {
			Intent intent = new Intent();
			intent.putExtra("startSel", Integer.parseInt(startTimeShow.getText().toString().split(":")[0]));
			// Minus one makes endSel the last included hour; setupPickers adds the one back when
			// it opens again.
			intent.putExtra("endSel", timerange - 1);
			setResult(resultCode, intent);
			finish();
		} else {
			ToastUtils.showToast(ActivitySetTimeAct.this, getString(R.string.tip_select));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:            // user touches back-button
				// Code 2 differs from the request code, so ActivityAct takes its branch that does
				// not apply a result.
				setResult(2, new Intent());
				finish();
				break;
			case R.id.save:           // user touches save-button
				confirmSelection();
				break;
			case R.id.start_time_set:
				// Opening one picker hides the other; tapping the same row again hides it.
				if (pickTimeStart.getVisibility() == View.GONE) {
					pickTimeStart.setVisibility(View.VISIBLE);
					pickTimeEnd.setVisibility(View.GONE);
				} else {
					pickTimeStart.setVisibility(View.GONE);
				}
				break;
			case R.id.end_time_set:
				if (pickTimeEnd.getVisibility() == View.GONE) {
					pickTimeEnd.setVisibility(View.VISIBLE);
					pickTimeStart.setVisibility(View.GONE);
				} else {
					pickTimeEnd.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_excercise_set);
		// Must precede the two setup calls, which use the bound views.
		ButterKnife.bind(this);
		setClickListeners();
		setupPickers();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}


}
