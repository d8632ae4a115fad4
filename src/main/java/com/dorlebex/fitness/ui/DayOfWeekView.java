/*
 * Wraps one inflated day cell of a week strip showing a day name and a date, and stores itself as
 * the cell's tag so that a click can reach the wrappers of its sibling cells. Clicking a cell
 * highlights it and resets every other child of the same LinearLayout parent, so every sibling
 * must carry a DayOfWeekView tag.
 */
package com.dorlebex.fitness.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.FormatUtils;

public class DayOfWeekView implements View.OnClickListener {
	private LinearLayout layout;
	private TextView tvWeekName;
	private TextView tvWeekTime;
	private View contentView;

	public enum WeekClickState {
		WEEK_CLICK, WEEK_NORMAL
	}

	public DayOfWeekView(Context context) {
		init(context);
	}

	@SuppressLint("InflateParams")
	private void init(Context context) {
		contentView = LayoutInflater.from(context).inflate(R.layout.ui_home_top_week, null);

		layout = (LinearLayout) contentView.findViewById(R.id.layout);
		tvWeekName = (TextView) contentView.findViewById(R.id.tvWeekName);
		tvWeekTime = (TextView) contentView.findViewById(R.id.tvWeekTime);

		contentView.setOnClickListener(this);
		contentView.setTag(this);
	}

	public View getContentView() {
		return contentView;
	}


	@Override
	public void onClick(View v) {
		// A cell that has not been added to a LinearLayout ignores clicks, including its own
		// highlight.
		if(!(v.getParent() instanceof LinearLayout)){
			return;
		}
		LinearLayout layout = (LinearLayout) v.getParent();

		setClickState(WeekClickState.WEEK_CLICK);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View v_child = layout.getChildAt(i);
			// The other children are reached through their tags, which init set to their wrappers.
			if (v_child != v) {
				((DayOfWeekView) v_child.getTag()).setClickState(WeekClickState.WEEK_NORMAL);
			}
		}
	}

	public void setClickState(WeekClickState state) {
		// If the layout lacks any of the three views, state changes are ignored.
		if (this.layout == null || this.tvWeekName == null || this.tvWeekTime == null) {
			return;
		}
		if (state == WeekClickState.WEEK_CLICK) {
			this.layout.setBackgroundResource(R.drawable.shape_oval_white);
			this.tvWeekName.setTextColor(Color.RED);
			this.tvWeekTime.setTextColor(Color.RED);
		} else {
			this.layout.setBackgroundResource(R.drawable.shape_translate);
			this.tvWeekName.setTextColor(Color.WHITE);
			this.tvWeekTime.setTextColor(Color.WHITE);
		}
	}

	/**
	 *
	 * 设置星期
	 */
	public void setText(String text) {
		// When FormatUtils.isEmpty reports the text empty, the previous day name stays.
		if (FormatUtils.isEmpty(text) || this.tvWeekName == null) {
			return;
		}
		this.tvWeekName.setText(text);
	}

	/**
	 * 设置 12/12
	 */
	public void setTvTime(String str) {
		if (FormatUtils.isEmpty(str) || this.tvWeekTime == null) {
			return;
		}
		this.tvWeekTime.setText(str);
	}
}
