/*
 * Lists one row per ActivityEntity, each showing a weekday label and a count of day-detail entries
 * between the adapter's start and end values, out of a total of dayCount + 1. The Saturday row
 * also shows a title block with currentDay over the same total. The count range, total and current
 * day are fixed when the adapter is built. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.dorlebex.fitness.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.FitnessUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.hitcommon.entity.ActivityEntity;

import java.util.List;

public class ActivityDataAdapter extends BaseAdapter {

    Context context;
    /**
     * dayCount is one less than the total printed in every row, so a dayCount of 23 prints as /24.
     */
    int dayCount = 0;
    int startValue = 0;
    int endValue = 0;
    List<ActivityEntity> items;
    int currentDay;

    public ActivityDataAdapter(Context context, List<ActivityEntity> items, int day, int currentDay, int startV, int endV) {
        this.context = context;
        this.items = items;
        dayCount = day;
        this.currentDay = currentDay;
        this.startValue = startV;
        this.endValue = endV;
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
        ViewHolder holder = null;
        if(null==convertView){
            // Inflating with the parent and attachToRoot false keeps the row layout's params
            // without adding the row to the list here.
            convertView = LayoutInflater.from(context).inflate(R.layout.ui_home_activity_lv_item,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        FitnessUtils utils = new FitnessUtils();
        ActivityEntity entity  = items.get(position);
        holder.activityDataTime.setText(entity.getWeekdays());

        // Builds text such as "5 /24 " followed by the h string resource. The count comes from
        // FitnessUtils.countUniqueInRange over this day's details between startValue and endValue.
        String c = utils.countUniqueInRange(entity.getDayDetails(), startValue, endValue)+" /"+(dayCount+1)+" "+HitFitApplication.getInstance().getString(R.string.h);
        holder.activityDataNumber.setText(buildStyledText(c));

        Log.d("dorlebexHjj", "initBottomView: "+currentDay);
        // Unlike the data line above, the title text has no space before the resource string.
        holder.activityTitleNumber.setText(currentDay+"/"+(dayCount+1) +HitFitApplication.getInstance().getString(R.string.h));

        // Only the row whose weekday equals the localized saturday string shows the title. The
        // else branch is needed because a recycled view may still have the title visible.
        if (items.get(position).getWeekdays().equals(HitFitApplication.getInstance().getResources().getString(R.string.saturday))) {
            holder.llActivityTitle.setVisibility(View.VISIBLE);
        } else {
            holder.llActivityTitle.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Enlarges and darkens the text before the last slash.
     */
    private Spannable buildStyledText(String text) {
        Spannable content = new SpannableString(text);
        // For "5 /24 h" the last slash is at index 2, so both spans cover "5 ". The size 18 is in
        // density-independent pixels.
        int end = text.lastIndexOf("/");
        content.setSpan(new AbsoluteSizeSpan(18, true), 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.skin_text_black)), 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return content;
    }
    class ViewHolder {
        @BindView(R.id.activity_title_time)
        TextView activityTitleTime;
        @BindView(R.id.activity_title_number)
        TextView activityTitleNumber;
        @BindView(R.id.ll_activity_title)
        RelativeLayout llActivityTitle;
        @BindView(R.id.activity_data_time)
        TextView activityDataTime;
        @BindView(R.id.activity_data_number)
        TextView activityDataNumber;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
