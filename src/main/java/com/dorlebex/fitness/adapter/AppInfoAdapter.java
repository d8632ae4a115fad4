/*
 * Lists installed apps as ApkInfo rows with icon, name and a checkbox. The checkbox state comes
 * from NotificationAppFilter, not from the ApkInfo's own check flag. Every bind reads the box's
 * state from NotificationAppFilter, and a click writes the toggled state back there, so the list
 * always shows what the filter holds for each package name.
 */
package com.dorlebex.fitness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.receiver.notification.NotificationAppFilter;
import com.dorlebex.hitcommon.model.ApkInfo;

import java.util.List;

/**
 * 应用信息Adapter
 */
public class AppInfoAdapter extends BaseAdapter {
    private Context context;
    private List<ApkInfo> appInfos;

    public AppInfoAdapter(List<ApkInfo> appInfos, Context context){
        this.appInfos = appInfos;
        this.context = context;
    }

    public int getCount() {
        return appInfos.size();
    }

    public Object getItem(int position) {
        return appInfos.get(position);
    }

    public long getItemId(int position) {
        // Row ids are plain positions, so an id no longer points to the same app once the list is
        // reordered or changed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfoViewHolder holder;
        // The row is inflated with its parent but not attached, so the parent's layout params
        // apply. The holder is stored as the tag so that recycled rows skip the findViewById
        // lookups.
        if(convertView == null){
            holder = new AppInfoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_info, parent, false);
            holder.icon = (ImageView)convertView.findViewById(R.id.item_icon);
            holder.name = (TextView)convertView.findViewById(R.id.item_name);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.item_checkbox);
            convertView.setTag(holder);
        }else{
            holder = (AppInfoViewHolder) convertView.getTag();
        }
        final ApkInfo apkInfo = appInfos.get(position);
        // 为checkbox设置状态并监听状态变化
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click flips the state the box shows, then enables or disables the package in
                // NotificationAppFilter to match.
                apkInfo.setCheck(!NotificationAppFilter.isAppEnabled(context, apkInfo.getPackageName()));
                // This only schedules a rebind, which runs after onClick returns. By then the
                // filter write below has happened, so the redrawn rows read the new value.
                notifyDataSetChanged();
                if(apkInfo.isCheck()){
                    NotificationAppFilter.enableApp(context, apkInfo.getPackageName());
                }else{
                    NotificationAppFilter.disableApp(context, apkInfo.getPackageName());
                }
            }
        });
        holder.icon.setImageDrawable(apkInfo.getIcon());
        holder.name.setText(""+apkInfo.getAppName());

        // 判断是否可通知
        holder.checkBox.setChecked(NotificationAppFilter.isAppEnabled(context, apkInfo.getPackageName()));
        return convertView;
    }

    /**
     * view holder设置
     */
    class AppInfoViewHolder{
        ImageView icon;
        TextView name;
        CheckBox checkBox;
    }
}
