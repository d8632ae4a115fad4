/*
 * Shows per-sport summaries from SportSummaryEntity in a list. Each row has an icon, a localized
 * sport name, rounded calories, a distance in the unit chosen by FormatUtils.isMetricUnit, and a
 * time in minutes. Views are recycled through a holder kept in the tag. The static
 * getSportTypeName also supplies sport names to MoreDataAdapter.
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
import com.dorlebex.hitcommon.entity.SportSummaryEntity;

import java.util.List;

public class TimeTypeAdapter extends BaseAdapter {

    private final List<SportSummaryEntity> entities;

    private final Context context;

    private class TimeTypeViewHolder {
        ImageView typeImage;
        TextView typeView;
        TextView calView;
        TextView distanceView;
        TextView timeView;
    }

    public TimeTypeAdapter(List<SportSummaryEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
    }

    /**
     * Returns a string resource id rather than text; types 0 to 5 have names and any other value
     * keeps unkown_mode. It is package-private and static so other adapters in this package can
     * call it without an instance.
     */
    static int getSportTypeName(int type) {
        int resId = R.string.unkown_mode;
        switch (type) {
            case 0:
                resId = R.string.type_Walk;
                break;
            case 1:
                resId = R.string.type_Running;
                break;
            case 2:
                resId = R.string.type_Biking;
                break;
            case 3:
                resId = R.string.type_Climbing;
                break;
            case 4:
                resId = R.string.type_Running_Indoor;
                break;
            case 5:
                resId = R.string.type_Running_Trail;
                break;
        }
        return resId;
    }

    private String formatRounded(String source) {
        String result = "";
        // Null gives an empty string; any other value is parsed and rounded half up, so "3.5"
        // gives "4".
        if (source != null) {
            result = Math.round(Float.parseFloat(source)) + "";
        }
        return result;
    }

    /**
     * Multiplies by 0.6214 and rounds to two decimals, e.g. "10" gives 6.214, shown as "6.21".
     */
    private String toMiles(String source) {
        // 根据公式: kilometer*0.6214==miles
        float miles = Float.parseFloat(source);
        double v = miles * 0.6214;
        // String.valueOf keeps a trailing ".0" for whole results, so "0" gives "0.0"; a null or
        // non-numeric source makes parseFloat throw.
        return String.valueOf(Math.round(v * 100.0) / 100.0);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TimeTypeViewHolder holder = null;
        if (view == null) {
            holder = new TimeTypeViewHolder();
            view = View.inflate(context, R.layout.item_time_type, null);
            holder.typeImage = (ImageView) view.findViewById(R.id.img_type);
            holder.typeView = (TextView) view.findViewById(R.id.tv_type);
            holder.calView = (TextView) view.findViewById(R.id.tv_cal);
            holder.distanceView = (TextView) view.findViewById(R.id.tv_distance);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (TimeTypeViewHolder) view.getTag();
        }

        SportSummaryEntity entity = entities.get(position);

        holder.typeImage.setImageResource(entity.getIconRes());
        holder.typeView.setText(context.getString(getSportTypeName(entity.getSportType())));
        holder.calView.setText(context.getString(R.string.format_cal, formatRounded(entity.getCalories())));

        String distance;
        if (FormatUtils.isMetricUnit(context)) {
            // Metric distance is shown exactly as the entity's string, without rounding.
            distance = context.getString(R.string.unit_distance, entity.getDistance());
        } else {
            distance = context.getString(R.string.unit_distance_imperial, toMiles(entity.getDistance()));
        }
        holder.distanceView.setText(distance);

        // parseInt normalises the stored text before the minute label is appended, so "045" gives
        // 45; non-numeric text throws.
        String time = Integer.parseInt(entity.getSportTime()) + context.getString(R.string.min);
        holder.timeView.setText(time);

        return view;
    }
}
