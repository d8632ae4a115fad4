/*
 * Lists sleep records, one row per record with its date string and its duration split into hours
 * and minutes. FormatUtils.buildSmallFourPartText builds the duration text from the two numbers
 * and the localized h and min labels.
 */
package com.dorlebex.fitness.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.hitcommon.model.SleepRecord;

import java.util.ArrayList;

public class SleepAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<SleepRecord> items = null;
	private LayoutInflater inflater = null;

	public SleepAdapter(Context context, ArrayList<SleepRecord> arrayList) {
		this.context = context;
		this.items = arrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * The annotation silences lint's warning about inflating with a null root, which this method
	 * does below.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SleepViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ui_home_sleep_lv_item, null);
			holder = new SleepViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.sports_date);
			holder.duration = (TextView) convertView.findViewById(R.id.sports_time);
			convertView.setTag(holder);
		} else {
			holder = (SleepViewHolder) convertView.getTag();
		}

		// getDuration holds a numeric string, and parseInt throws for any other text. Integer
		// division and remainder by 60 split it: 135 gives 2 and 15, and 45 gives 0 and 45.
		int sleepDuration = Integer.parseInt(items.get(position).getDuration());
		holder.date.setText(items.get(position).getDate());
		holder.duration.setText(FormatUtils.buildSmallFourPartText("" + sleepDuration / 60, context.getString(R.string.h),
				"" + sleepDuration % 60, context.getString(R.string.min), context));
		return convertView;
	}

	static class SleepViewHolder {
		TextView date;
		TextView duration;
	}
}
