/*
 * Renders a mixed list in which String items become date header rows and every other item is cast
 * to TimeLineDetailEntity and drawn as a sport record with icon, name, calories, distance and
 * time. No view is recycled: each getView call inflates a fresh layout for the item's kind and
 * never reads convertView. A record row's connector line depends on its neighbour: it is short
 * when the next item is also a record, and long before a header or at the end of the list.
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
import com.dorlebex.hitcommon.entity.TimeLineDetailEntity;

import java.util.List;

public class MoreDataAdapter extends BaseAdapter{

    /**
     * Holds Strings and TimeLineDetailEntity objects; any other type fails the cast in getView.
     */
    private final List<Object> items;

    private final Context context;

    public MoreDataAdapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Maps sport types 0 to 5 to drawables; any other type leaves 0, which is passed to
     * setImageResource as it is.
     */
    private int getSportIconRes(int sportType){
        int icon = 0;
        switch (sportType) {
            case 0:
                icon = R.drawable.exercise_walk;
                break;
            case 1:
                icon = R.drawable.exercise_run;
                break;
            case 5:
                icon = R.drawable.exercise_trailrun;
                break;
            case 4:
                icon = R.drawable.exercise_runindoor;
                break;
            case 3:
                icon = R.drawable.exercise_climb;
                break;
            case 2:
                icon = R.drawable.exercise_bike;
                break;
        }
        return icon;
    }

    private String formatRounded(String source) {
        String result = "";
        if (source != null) {
            // Math.round on a float yields an int, so "12.6" gives "13"; a non-numeric string
            // throws NumberFormatException.
            result = Math.round(Float.parseFloat(source)) + "";
        }
        return result;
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
        View view = null;
        // Only a String marks a header; everything else takes the record branch.
        if (items.get(position) instanceof String) {
            view = View.inflate(context, R.layout.item_more_date, null);
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            titleView.setText(items.get(position).toString());
        } else {
            view = View.inflate(context, R.layout.item_more_sport_data, null);
            ImageView typeImage = (ImageView) view.findViewById(R.id.img_type);
            TextView typeView = (TextView) view.findViewById(R.id.tv_type);
            TextView calView = (TextView) view.findViewById(R.id.tv_cal);
            TextView distanceView = (TextView) view.findViewById(R.id.tv_distance);
            TextView timeView = (TextView) view.findViewById(R.id.tv_time);
            TextView lLine = (TextView) view.findViewById(R.id.line_long);
            TextView sLine = (TextView) view.findViewById(R.id.line_short);

            TimeLineDetailEntity entity = (TimeLineDetailEntity) items.get(position);

            typeImage.setImageResource(getSportIconRes(entity.getSportType()));
            typeView.setText(TimeTypeAdapter.getSportTypeName(entity.getSportType()));
            // Calories are turned into text first so that formatRounded can parse them back and
            // round them.
            calView.setText(context.getString(R.string.format_cal, formatRounded("" + entity.getCalories())));
            // Divides by 10, rounds, then divides by 100, keeping two decimals; for example 12345
            // gives 1234.5, which rounds to 1235 and becomes 12.35.
            distanceView.setText(context.getString(R.string.format_distance,
                    "" + (float) (Math.round(entity.getSportsDistance()/10.0) * 1.0/100)));
            // The value is split into whole hours and leftover minutes for the two-part label; for
            // example 135 gives "2" beside the hour label and "15" beside the minute label.
            int st = Integer.parseInt(entity.getSportsTime());
            timeView.setText(FormatUtils.buildSmallFourPartText("" + (st/60), context.getString(R.string.h), ""
                    + (st%60), context.getString(R.string.min), context));

            // The position check comes first, so position+1 is never read past the last item.
            if (position != items.size() -1 && (items.get(position+1) instanceof TimeLineDetailEntity)) {
                lLine.setVisibility(View.GONE);
                sLine.setVisibility(View.VISIBLE);
            } else {
                lLine.setVisibility(View.VISIBLE);
                sLine.setVisibility(View.GONE);
            }
        }
        return view;
    }

}
