/*
 * Lays out a day's timeline of TimeLineDetailEntity segments in a list, each row showing a type
 * label with a coloured marker, the duration, the calories, and start and end times. Views are
 * recycled through a holder in the row's tag, and every bind resets text, colours, visibility and
 * heights so nothing carries over from the previous entity. Entries flagged isEmpty render as
 * compact gap rows with hidden times and calories, and their marker height steps with duration.
 * Activity rows get taller markers and may also show pause time.
 */
package com.dorlebex.fitness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.ImageUtils;
import com.dorlebex.hitcommon.entity.TimeLineDetailEntity;

import java.util.List;

public class TimeLineAdapter extends BaseAdapter {
    private final List<TimeLineDetailEntity> entities;

    private final Context context;


    public TimeLineAdapter(List<TimeLineDetailEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
    }

    private String formatRounded(String source) {
        String result = "";
        if (source != null) {
            result = Math.round(Float.parseFloat(source)) + "";
        }
        return result;
    }

    /**
     * Sets the label, the marker background, and a colour shared by all three text views. Sport
     * types 0 to 5 are activities, 110 and 100 have their own styles, and any other value falls
     * back to the same stationary style as 100.
     */
    private void bindSportType(TimeLineViewHolder holder, int type) {
        // Every case overwrites this starting value.
        String color = "#ffffff";
        switch (type) {
            case 0:
                holder.typeView.setText(R.string.type_Walk_sp);
                holder.typeImage.setBackgroundResource(R.drawable.shape_timeline_walk);
                color = "#ea9f07";
                break;
            case 1:
                holder.typeView.setText(R.string.type_Running_sp);
                holder.typeImage.setBackgroundResource(R.drawable.shape_timeline_run);
                color = "#58e86a";
                break;
            case 2:
                holder.typeView.setText(R.string.type_Biking_sp);
                holder.typeImage.setBackgroundResource(R.drawable.shape_timeline_bike);
                color = "#1daa5d";
                break;
            case 3:
                holder.typeView.setText(R.string.type_Climbing_sp);
                holder.typeImage.setBackgroundResource(R.drawable.shape_timeline_climb);
                color = "#1e77e0";
                break;
            case 4:
                holder.typeView.setText(R.string.type_Running_Indoor_sp);
                holder.typeImage.setBackgroundResource(R.drawable.shape_timeline_run_indoor);
                color = "#f06767";
                break;
            case 5:
                holder.typeView.setText(R.string.type_Running_Trail_sp);
                holder.typeImage.setBackgroundResource(R.drawable.shape_timeline_trail_run);
                color = "#47d7ed";
                break;
            case 110:
                holder.typeView.setText(R.string.type_normal_walk);
                holder.typeImage.setBackgroundResource(R.drawable.shape_timeline_red);
                color = "#FF0000";
                break;
            case 100:
                holder.typeView.setText(R.string.type_Stationary);
                holder.typeImage.setBackgroundResource(R.drawable.shape_timeline_white);
                // Color.parseColor reads eight hex digits as alpha followed by RGB.
                color = "#40ffffff";
                break;
            default: {
                holder.typeView.setText(R.string.type_Stationary);
                holder.typeImage.setBackgroundResource(R.drawable.shape_timeline_white);
                color = "#40ffffff";
                break;
            }

        }
        setTextColors(holder, color);
    }

    /**
     * Color.parseColor runs on each call and throws IllegalArgumentException on a malformed
     * string.
     */
    private void setTextColors(TimeLineViewHolder holder, String color) {
        holder.typeView.setTextColor(Color.parseColor(color));
        holder.durationView.setTextColor(Color.parseColor(color));
        holder.calView.setTextColor(Color.parseColor(color));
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

    /**
     * Entries flagged isEmpty report type 0, and all others report type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return entities.get(position).isEmpty() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TimeLineViewHolder holder = null;
        if (view == null) {
            holder = new TimeLineViewHolder();
            // Inflated without a parent; sizing comes from the layout params adjusted further
            // down.
            view = View.inflate(context, R.layout.item_time_line_two, null);
            holder.typeView = (TextView) view.findViewById(R.id.line_type);
            holder.durationView = (TextView) view.findViewById(R.id.line_duration);
            holder.calView = (TextView) view.findViewById(R.id.line_cal);
            holder.typeImage = (ImageView) view.findViewById(R.id.line_two_image);
            holder.endView = (TextView) view.findViewById(R.id.line_two_end);
            holder.startView = (TextView) view.findViewById(R.id.line_two_start);
            holder.layoutText = (LinearLayout) view.findViewById(R.id.layout_text);
            view.setTag(holder);
        } else {
            holder = (TimeLineViewHolder) view.getTag();
        }
        TimeLineDetailEntity entity = entities.get(position);


        // The pause is the span from start to end minus the active duration; for example, start
        // 100, end 160 and duration 50 give 10. Both times are parsed as integers and throw if
        // they are not numeric.
        int pause = Integer.parseInt(entity.getEndTime()) - Integer.parseInt(entity.getStartTime())
                - entity.getDuration();
        String time = "";
        // Pause text is added only when the pause is positive and the sport type is below 10,
        // which leaves types 100 and 110 showing duration only.
        if (pause > 0 && entity.getSportType() < 10) {
            time = context.getString(R.string.format_time, "" + entity.getDuration()) + "  " +
                    context.getString(R.string.pause_time, pause
                    );
        } else {
            time = context.getString(R.string.format_time, entity.getDuration() + "");
        }
        holder.durationView.setText(time);

        // formatRounded parses the calories text and rounds it, so 87.5 gives "88".
        holder.calView.setText(context.getString(R.string.format_cal, formatRounded(entity.getCalories() + "")));

        holder.endView.setText(DateUtils.formatTimeOfDay(entity.getEndTime()));
        holder.startView.setText(DateUtils.formatTimeOfDay(entity.getStartTime()));

        bindSportType(holder, entity.getSportType());

        // Gap rows use heights that step by duration: 80 dp above 10, 65 dp above 5 up to 10, and
        // 50 dp at 5 or less. Times become INVISIBLE so they keep their space, while calories
        // become GONE.
        if (entity.isEmpty()) {
            // The existing params objects are changed in place and set back, which requests a new
            // layout at the new height.
            ViewGroup.LayoutParams layoutParams = holder.typeImage.getLayoutParams();
            ViewGroup.LayoutParams layoutParams1 = holder.layoutText.getLayoutParams();
            if (entity.getDuration() > 10) {
                layoutParams.height = ImageUtils.dpToPx(context, 80);
                layoutParams1.height = ImageUtils.dpToPx(context, 80);
            } else if (entity.getDuration() <= 10 && entity.getDuration() > 5) {
                layoutParams.height = ImageUtils.dpToPx(context, 65);
                layoutParams1.height = ImageUtils.dpToPx(context, 65);
            } else if (entity.getDuration() <= 5) {
                layoutParams.height = ImageUtils.dpToPx(context, 50);
                layoutParams1.height = ImageUtils.dpToPx(context, 50);
            }
            holder.layoutText.setLayoutParams(layoutParams1);
            holder.typeImage.setLayoutParams(layoutParams);
            holder.startView.setVisibility(View.INVISIBLE);
            holder.endView.setVisibility(View.INVISIBLE);
            holder.calView.setVisibility(View.GONE);
        } else {
            // Visibilities are restored because the recycled view may last have shown a gap row.
            holder.layoutText.setVisibility(View.VISIBLE);
            holder.startView.setVisibility(View.VISIBLE);
            holder.endView.setVisibility(View.VISIBLE);
            holder.calView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.typeImage.getLayoutParams();
            // Activity markers are 120 dp when the duration exceeds 30 and 100 dp otherwise; the
            // two lower branches give the same height.
            if (entity.getDuration() > 30) {
                layoutParams.height = ImageUtils.dpToPx(context, 120);
            } else if (entity.getDuration() <= 30 && entity.getDuration() > 10) {
                layoutParams.height = ImageUtils.dpToPx(context, 100);
            } else if (entity.getDuration() <= 10) {
                layoutParams.height = ImageUtils.dpToPx(context, 100);
            }
            holder.typeImage.setLayoutParams(layoutParams);
        }
        return view;
    }

    private class TimeLineViewHolder {
        TextView typeView;
        TextView durationView;
        TextView calView;
        TextView startView;
        TextView endView;
        ImageView typeImage;
        LinearLayout layoutText;
    }
}
