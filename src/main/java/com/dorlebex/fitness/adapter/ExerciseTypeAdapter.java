/*
 * Shows a list of plain strings. Each row has its text and the same enter icon drawable, and rows
 * are recycled through a holder kept as the view's tag.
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

import java.util.ArrayList;

public class ExerciseTypeAdapter extends BaseAdapter {
	ArrayList<String> items = new ArrayList<String>();
	Context context;
	public ExerciseTypeAdapter(ArrayList<String> items, Context context) {
		this.items = items;
		this.context = context;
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

	static class ExerciseTypeViewHolder {
		TextView content;
		ImageView enterIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExerciseTypeViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ExerciseTypeViewHolder();
			// The row is inflated with a null parent, so layout params on the root of
			// excercise_type_item are not applied.
			convertView = LayoutInflater.from(context).inflate(com.dorlebex.fitness.R.layout.excercise_type_item, null);
			viewHolder.enterIcon = (ImageView) convertView.findViewById(R.id.item_enter);
			viewHolder.content = (TextView) convertView.findViewById(R.id.item_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder =  (ExerciseTypeViewHolder) convertView.getTag();
		}
		
		viewHolder.content.setText(items.get(position));
		// The same background is set on every bind, so rows differ only by their text.
		viewHolder.enterIcon.setBackgroundResource(R.drawable.me_btn_enter);
		return convertView;
	}

}
