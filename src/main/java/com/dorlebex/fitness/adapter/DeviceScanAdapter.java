/*
 * Shows Bluetooth devices found by a scan, one row per BluetoothDevice, with its name and address
 * on two lines and a bind button. The caller supplies one click listener, and every row's button
 * shares it. The listener finds the tapped device by reading the Integer position stored as the
 * button's tag and passing it to getDevice.
 */
package com.dorlebex.fitness.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.fitness.R;

import java.util.List;

public class DeviceScanAdapter extends BaseAdapter {

    Context context;
    List<BluetoothDevice> devices;
    View.OnClickListener clickListener;

    public DeviceScanAdapter(Context context,List<BluetoothDevice> devices,
                             View.OnClickListener clickListener) {
        this.context = context;
        this.devices = devices;
        this.clickListener =clickListener;
    }

    /**
     * Turns the position tag read from a bind button back into its device. It shares index space
     * with getItem and getView.
     */
    public BluetoothDevice getDevice(int position){
    	return devices.get(position);
    }
    
    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getDevice(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    static class DeviceViewHolder {
        TextView name;
        ImageView signalIcon;
        TextView bindButton;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DeviceViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DeviceViewHolder();
            // The row is inflated with a null parent, so layout params declared on the root of the
            // item XML are not applied.
            convertView = LayoutInflater.from(context).inflate(com.dorlebex.fitness.R.layout.adapter_device_scan, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_device);
            viewHolder.signalIcon = (ImageView) convertView.findViewById(R.id.img_sig);
            viewHolder.bindButton = (TextView) convertView.findViewById(R.id.bind_device);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeviceViewHolder) convertView.getTag();
        }

        BluetoothDevice device = devices.get(position);
        // 设ble名称与地址显示
        viewHolder.name.setText(device.getName() + "\n" + device.getAddress());
        // The tag is rewritten on every bind. A recycled row would otherwise report the position
        // of the device it showed before.
        viewHolder.bindButton.setTag(position);
        viewHolder.bindButton.setOnClickListener(clickListener);
        return convertView;
    }

}
