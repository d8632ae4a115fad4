/*
 * Lists past exercise records. Each row shows a type icon and mode name, weekday, end time,
 * distance and speed. A header with the weekday text appears on the first row and wherever a row's
 * date differs from the previous row's, so records that share a date are grouped only when they
 * sit next to each other. FormatUtils.isMetricSetting picks metric or imperial text. For sports
 * types 2, 3 and 4, when FormatUtils.isG703 is false, speed is shown as a rate; in every other
 * case it is shown as a pace through FormatUtils.formatPace.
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
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FitnessUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.hitcommon.entity.ProjectExcerciseEntity;

import java.util.List;

/**
 * 历史运动
 * */
public class ExerciseAdapter extends BaseAdapter {

	Context context;

	List<ProjectExcerciseEntity> items = null;
	LayoutInflater inflater = null;

	public ExerciseAdapter(Context context, List<ProjectExcerciseEntity> items) {
		this.items = items;
		this.context = context;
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
		ExerciseViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_excercise_item,
					null);
			holder = new ExerciseViewHolder();
			holder.distance = (TextView) convertView
					.findViewById(R.id.sports_distance);
			holder.speed = (TextView) convertView
					.findViewById(R.id.sports_speed);
			holder.distanceUnit = (TextView) convertView
					.findViewById(R.id.sports_distance_unit);
			holder.speedUnit = (TextView) convertView
					.findViewById(R.id.sports_speed_unit);
			holder.time = (TextView) convertView.findViewById(R.id.sports_time);
			holder.type = (TextView) convertView.findViewById(R.id.sports_type);
			holder.week = (TextView) convertView.findViewById(R.id.sports_week);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.sports_type_icon);
			holder.titleValue = (TextView) convertView
					.findViewById(R.id.title_value);
			convertView.setTag(holder);
		} else {
			holder = (ExerciseViewHolder) convertView.getTag();
		}

		// 显示同一日的运动随表头
		if (position > 0
				&& !items.get(position).getDate()
						.equals(items.get(position - 1).getDate())) {
			holder.titleValue.setVisibility(View.VISIBLE);
			holder.titleValue.setText(items.get(position).getSportsweek());
		} else if (position == 0) {
			holder.titleValue.setText(items.get(position).getSportsweek());
			holder.titleValue.setVisibility(View.VISIBLE);
		} else {
			holder.titleValue.setVisibility(View.GONE);
		}
		holder.titleValue.invalidate();

		holder.typeIcon.setBackgroundResource(items.get(position)
				.getSportsTypeIcon());
		// getSportsType holds a numeric string. Integer.parseInt throws NumberFormatException for
		// any other text, here and in the unit branches below.
		holder.type.setText(FormatUtils.getModeName(context,
				Integer.parseInt(items.get(position).getSportsType())));
		holder.week.setText(items.get(position).getSportsweek());
		holder.time.setText(DateUtils.formatDateTime(items.get(position)
				.getEndtime()));
		// 设置单位
		if (FormatUtils.isMetricSetting()) {
			// The rate path divides the stored speed by 1000 and rounds it to one decimal, with
			// 0.0 as roundOrDefault's default argument. For example, 12500 shows as 12.5 km/h.
			if ((Integer.parseInt(items.get(position).getSportsType()) == 2
					|| Integer.parseInt(items.get(position).getSportsType()) == 3 || Integer
					.parseInt(items.get(position).getSportsType()) == 4)
					& !FormatUtils.isG703()) {
				holder.speed.setText(""
						+ FormatUtils.roundOrDefault(items.get(position)
								.getSportsSpeed() / 1000.0, 1, 0.0));

				holder.speedUnit.setText(" km/h");
			} else {
				// The pace path truncates the stored speed to an int and formats it as a pace per
				// kilometre.
				int speed = (int) items.get(position).getSportsSpeed().doubleValue();

				holder.speed.setText(""
						+ FormatUtils.formatPace(speed));
				holder.speedUnit.setText(" /Km");
			}

			// Distance is divided by 1000 and rounded to two places. For example, 5234 shows as
			// 5.23 km.
			holder.distance
					.setText(""
							+ FormatUtils.parseRounded(""
									+ (items.get(position).getSportsdistance() / 1000.0),
									2));
			holder.distanceUnit.setText(" km");
		} else {
			// The imperial branch makes the same split by type. The rate path passes the kilometre
			// value to FitnessUtils.formatDistance with "km", true and one place, and labels the
			// result mi/h.
			if ((Integer.parseInt(items.get(position).getSportsType()) == 2
					|| Integer.parseInt(items.get(position).getSportsType()) == 3 || Integer
					.parseInt(items.get(position).getSportsType()) == 4)
					& !FormatUtils.isG703()) {
				holder.speed.setText(""
						+ FitnessUtils.formatDistance(
								items.get(position).getSportsSpeed() / 1000.0,
								"km", true, 1));
				holder.speedUnit.setText(" mi/h");
			} else {

				// Here formatDistance gets the raw speed with false and zero places, and its
				// result is parsed back to an int before formatPace. That string must be a plain
				// integer or parseInt throws.
				int speed = Integer.parseInt(FitnessUtils.formatDistance(
						items.get(position).getSportsSpeed(), "km", false, 0));
				holder.speed.setText(""+ FormatUtils.formatPace(speed));
				holder.speedUnit.setText(" /mi");
			}

			// Distance is first rounded to two places in kilometres, then passed to formatDistance
			// with two places and shown with " mi".
			holder.distance
					.setText(""
							+ FitnessUtils.formatDistance(
									FormatUtils
											.parseRounded(
													""
															+ items.get(
																	position)
																	.getSportsdistance() / 1000.0,
													2), "km", true, 2));
			holder.distanceUnit.setText(" mi");

		}

		return convertView;
	}

	static class ExerciseViewHolder {
		ImageView typeIcon;
		TextView type;
		TextView week;
		TextView time;
		TextView distance;
		TextView speed;
		TextView speedUnit;
		TextView distanceUnit;
		TextView titleValue;
	}

}
