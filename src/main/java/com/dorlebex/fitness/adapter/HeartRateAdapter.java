/*
 * Lists heart-rate records from a caller-owned list, one row each with a date and time and a
 * value. Records flagged by isDt are drawn in red and show the average of their dTHeartRate
 * values. All other records are drawn in dark gray with their single bmp value. Each row's views
 * are held in a ViewHolder kept in the view's tag, so recycled rows skip inflation.
 */
package com.dorlebex.fitness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FitnessUtils;
import com.dorlebex.hitcommon.entity.HeartListEntity;

import java.util.ArrayList;

public class HeartRateAdapter extends BaseAdapter {
    ArrayList<HeartListEntity> heartList;
    Context context;
    private LayoutInflater inflater;

    public HeartRateAdapter(ArrayList<HeartListEntity> heartList, Context context) {
        this.heartList = heartList;
        this.context = context;
        // The inflater is created once here and reused for every new row.
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return heartList.size();
    }

    @Override
    public Object getItem(int position) {
        return heartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.heart_info_item, null);// 获得ListView中每一项的布局
            holder = new ViewHolder(convertView);
            convertView.setTag(holder); // 给每一项的View设一个标签
        } else {
            holder = (HeartRateAdapter.ViewHolder) convertView.getTag();
        }
        Boolean dtFlag = heartList.get(position).isDt();
        // Both branches set all three colors, so a recycled row never keeps the color of its
        // previous record.
        if (dtFlag) {
            holder.time.setTextColor(Color.argb(255, 232, 90, 89));
            holder.bmp.setTextColor(Color.argb(255, 232, 90, 89));
            holder.bmpUnit.setTextColor(Color.argb(255, 232, 90, 89));
            // Concatenating with "" passes text, not a number, to setText.
            holder.bmp.setText(FitnessUtils.average(heartList.get(position).getdTHeartRate())+"");
        } else {
            holder.time.setTextColor(Color.argb(255, 68, 68, 68));
            holder.bmp.setTextColor(Color.argb(255, 68, 68, 68));
            holder.bmpUnit.setTextColor(Color.argb(255, 68, 68, 68));
            holder.bmp.setText(heartList.get(position).getBmp()+"");
        }

        // The time shown joins the date from DateUtils.formatDate and the record's time string
        // with a single space.
        String time = DateUtils.formatDate(heartList.get(position).getData()) + " " + heartList.get(position).getTime();
        holder.time.setText(time);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.bmp)
        TextView bmp;
        @BindView(R.id.bmp_unit)
        TextView bmpUnit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
