/*
 * Shows Option entries by name and marks checked ones with the gou tick drawable. It reuses the
 * excercise_type_item row layout and turns that layout's enter icon slot into the selection
 * marker.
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
import com.dorlebex.hitcommon.model.Option;

import java.util.ArrayList;

public class SelectableTypeAdapter extends BaseAdapter {
    /**
     * This empty default is always replaced by the constructor argument.
     */
    ArrayList<Option> items = new ArrayList<Option>();
    Context context;

    public SelectableTypeAdapter(ArrayList<Option> items, Context context) {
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

    static class SelectableTypeViewHolder {
        TextView content;
        ImageView enterIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectableTypeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SelectableTypeViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.dorlebex.fitness.R.layout.excercise_type_item, null);
            viewHolder.enterIcon = (ImageView) convertView.findViewById(R.id.item_enter);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SelectableTypeViewHolder) convertView.getTag();
        }

        viewHolder.content.setText(items.get(position).getName());
        // The checked branch shows the icon with the tick. The unchecked branch hides it and
        // clears its background with 0, so a recycled row never carries a stale tick.
        if (items.get(position).isChecked()) {
            viewHolder.enterIcon.setVisibility(View.VISIBLE);
            viewHolder.enterIcon.setBackgroundResource(R.drawable.gou);
        } else {
            viewHolder.enterIcon.setVisibility(View.GONE);
            viewHolder.enterIcon.setBackgroundResource(0);
        }
        return convertView;
    }

}
