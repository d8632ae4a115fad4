/*
 * Feeds a list widget with one row per GoalDisplayEntity, showing its enter text and content plus
 * a sport name and icon that FormatUtils looks up from the sport type. Rows are recycled through a
 * holder kept in the row view's tag. Every bind resizes the right pane to the fixed column width
 * and rewires its click, which reports the row position to the GoalItemClickListener given at
 * construction.
 */
package com.dorlebex.fitness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.hitcommon.entity.GoalDisplayEntity;

import java.util.ArrayList;
import java.util.List;

public class ExerciseGoalAdapter extends BaseAdapter{
    /**
     * The constructor replaces this empty list with the caller's list without copying it, so
     * getCount and getView always read whatever that list holds at the time.
     */
    List<GoalDisplayEntity> items = new ArrayList<>();

    Context context;

    /**
     * Used as the right pane's layout width, which Android reads in pixels.
     */
    private int columnWidth = 0;
    private GoalItemClickListener listener = null;
    public interface GoalItemClickListener {
        void onItemClick(View view, int position);
    }

    public ExerciseGoalAdapter(List<GoalDisplayEntity> items, int columnWidth, Context context, GoalItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.columnWidth = columnWidth;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ExerciseGoalHolder holder = null;
        if (null == convertView) {
            holder = new ExerciseGoalHolder();
            // Inflated without a parent, so the layout root's own layout attributes are dropped;
            // the right pane's width is set explicitly below instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.excercise_goal_item, null);

            holder.enterView = (TextView) convertView.findViewById(R.id.item_enter);
            holder.contentView = (TextView) convertView.findViewById(R.id.item_content);
            holder.sportNameView = (TextView) convertView.findViewById(R.id.sport_name);
            holder.sportIconView = (ImageView) convertView.findViewById(R.id.sport_icon);
            holder.rightPane = convertView.findViewById(R.id.item_right);
            holder.leftPane = convertView.findViewById(R.id.item_left);

            // The holder rides in the tag so that a recycled convertView skips every findViewById
            // lookup.
            convertView.setTag(holder);
        } else {
            holder = (ExerciseGoalHolder) convertView.getTag();
        }
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.rightPane.setLayoutParams(param);
        // The position is stored in the pane's tag and read back on click, so a pane reused for
        // row 7 reports 7 rather than the row it was first built for.
        holder.rightPane.setTag(i);
        holder.rightPane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps on the pane do nothing.
                if (null != listener) {
                    int pos = (int) v.getTag();
                    listener.onItemClick(v, pos);
                }
            }
        });
        holder.enterView.setText(items.get(i).getEnterText());
        holder.contentView.setText(items.get(i).getContent());
        holder.sportNameView.setText(FormatUtils.getExerciseNameFromApp(items.get(i).getSportType()));
        holder.sportIconView.setBackgroundResource(FormatUtils.getExerciseIconRes(items.get(i).getSportType()));
        return convertView;
    }

    class ExerciseGoalHolder {
        TextView enterView;
        TextView contentView;
        TextView sportNameView;
        ImageView sportIconView;
        View rightPane;
        View leftPane;
    }
}
