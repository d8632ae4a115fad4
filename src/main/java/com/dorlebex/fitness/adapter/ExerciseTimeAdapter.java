/*
 * Lists CheckItem entries by name and shows a marker icon only on rows whose item is checked. The
 * constructor's list is read directly at bind time, so changes to the CheckItem objects appear
 * once the rows are bound again.
 */
package com.dorlebex.fitness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.hitcommon.model.CheckItem;

import java.util.ArrayList;
import java.util.List;

public class ExerciseTimeAdapter extends BaseAdapter {
	/**
	 * This empty default is always replaced by the constructor argument.
	 */
	List<CheckItem> items = new ArrayList<CheckItem>();
	LayoutInflater inflater;
	public ExerciseTimeAdapter(List<CheckItem> items, Context context) {
		this.items = items;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExerciseTimeViewHolder holder;
		if (convertView == null){
			holder = new ExerciseTimeViewHolder();
			convertView = inflater.inflate(R.layout.activity_excercise_time_item, null);
			holder.timeText = (TextView)convertView.findViewById(R.id.sports_time);
			holder.icon = (ImageView)convertView.findViewById(R.id.sports_time_icon);
			convertView.setTag(holder);
		} else {
			holder = (ExerciseTimeViewHolder) convertView.getTag();
		}
		holder.timeText.setText(items.get(position).getName());
		// Both branches set visibility because a recycled row keeps the previous row's icon state.
		if (items.get(position).isChecked()) {
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		holder.icon.invalidate();
		return convertView;
	}
	public class ExerciseTimeViewHolder{
		TextView timeText;
		ImageView icon;
	}

}
