/*
 * Binds a list of weekly sport records to list rows, each showing a weekday label and a value
 * whose unit string depends on the data type given at construction. getView inflates the row
 * layout only for a new row and caches its three child views in a ViewHolder stored as the view's
 * tag. It then picks one of four branches by comparing dataType with preference keys. Only the
 * steps branch touches the mark icon.
 */
package com.dorlebex.fitness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.hitcommon.model.WeeklySportDataModel;

import java.util.ArrayList;

public class SportListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Compared with equals against the PrefKeys constants in getView; a type matching none of them
	 * leaves units as null when it is set on the row.
	 */
	private final String dataType;
	private ArrayList<WeeklySportDataModel> items = null;

	public SportListAdapter(Context context,
			ArrayList<WeeklySportDataModel> items, String dataType) {
		this.context = context;
		this.items = items;
		this.dataType = dataType;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and findViewById run only for a new row; a recycled convertView reuses the
		// holder from its tag, which is why the tag is set before the row is first returned.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.ui_home_sport_lv_item, null);
			holder = new ViewHolder();
			holder.dateView = (TextView) convertView
					.findViewById(R.id.sports_date);
			holder.unitsView = (TextView) convertView
					.findViewById(R.id.sports_units);
			holder.markView = (ImageView) convertView
					.findViewById(R.id.commend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.dateView.setText(items.get(position).getWeekday());

		String units = null;
		if (dataType.equals(PrefKeys.STEPS_KEY)) {
			String steps = FormatUtils.formatThousands(items.get(position).getData());
			units = context.getString(R.string.unit_step, steps);

			// The comparison is strict, so a day exactly at the target keeps the mark hidden. Both
			// branches set visibility because a recycled row would otherwise keep the previous
			// row's mark.
			if(items.get(position).getData() > FormatUtils.getTargetSteps2()){
				holder.markView.setVisibility(View.VISIBLE);
			}else{
				holder.markView.setVisibility(View.INVISIBLE);
			}
		} else if (dataType.equals(PrefKeys.CALORIES_KEY)) {
			String calories = "" + items.get(position).getData();
			units = context.getString(R.string.unit_calories, calories);
		} else if (dataType.equals(PrefKeys.DISTANCE_KEY)) {
			String distance;
			// The metric value divides the stored number by 10000 before two-decimal formatting,
			// e.g. 25000 becomes 2.5.
			if (FormatUtils.isMetricUnit(context)) {
				distance = FormatUtils.formatTwoDecimals(items.get(position)
						.getData() / 10000.0f);
				units = context.getString(R.string.unit_distance, distance);
			} else {
				// The imperial value scales the same quotient by 0.6213, e.g. 25000 gives 2.5 ×
				// 0.6213 ≈ 1.55.
				distance = FormatUtils.formatTwoDecimals((float) ( items.get(position)
						.getData() / 10000.0f * 0.6213d));
				units = context.getString(R.string.unit_distance_imperial,
						distance);
			}
		} else if (dataType.equals(PrefKeys.ACTIVE_TIME_KEY)) {
			String time = "" + items.get(position).getData();
			units = context.getString(R.string.unit_active_time, time);
		}

		holder.unitsView.setText(units);

		return convertView;
	}

	static class ViewHolder {
		TextView dateView;
		TextView unitsView;
		ImageView markView;
	}

}
