/*
 * Fills a grid of achievement cells from a caller-owned list of AchieveShowAct.AchieveItem. Each
 * cell is inflated once, and its views are kept in a ViewHolder stored as the view's tag. On every
 * bind, the item at that position sets the icon, the target text in the achievement font, the
 * description and a formatted value.
 */
package com.dorlebex.fitness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.achieve.AchieveShowAct;
import com.dorlebex.fitness.utils.FormatUtils;

import java.util.List;

public class AchieveGridViewAdapter extends BaseAdapter {
    Context context;
    List<AchieveShowAct.AchieveItem> items;

    public AchieveGridViewAdapter(Context context, List<AchieveShowAct.AchieveItem> _items) {
        this.context = context;
        this.items = _items;
    }

    @Override
    public int getCount() {
        // Reads the live size of the caller's list, so items added or removed there show up once
        // the grid is told its data changed.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled cell already carries its holder in its tag, so only a fresh cell is inflated
        // and bound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ui_grid_achieve, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.gridImg.setImageResource(items.get(position).getIcon());
        holder.gridCenter.setText(items.get(position).getTarget());
        holder.gridCenter.setTypeface(FormatUtils.loadAchieveFont());
        holder.gridDescribe.setText(items.get(position).getDescription());
        // The item's value is passed through FormatUtils.replaceDashWithSlash before it is shown.
        holder.gridTime.setText(FormatUtils.replaceDashWithSlash(items.get(position).getValue()));
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.grid_img)
        ImageView gridImg;
        @BindView(R.id.grid_center)
        TextView gridCenter;
        @BindView(R.id.grid_describe)
        TextView gridDescribe;
        @BindView(R.id.grid_time)
        TextView gridTime;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
