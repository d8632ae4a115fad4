/*
 * Turns connectivity-change broadcasts into codes on a NetChangeListener, checking Wi-Fi before
 * mobile data. Connected Wi-Fi reports 101 with 3003. Otherwise, connected mobile data reports 101
 * with 4004, and anything else reports 202 with -1.
 */
package com.wy.netlistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态监听
 */

public class NetChangeRec extends BroadcastReceiver {
    /**
     * Every report is skipped while this is null.
     */
    private NetChangeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no action, or with any action other than CONNECTIVITY_ACTION after
        // trimming, are ignored.
        if (intent.getAction() != null) {
            /**获取手机的连接服务管理器，这里是连接管理器类*/
            if (intent.getAction().trim().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                //判断是否是wifi
                // A device without Wi-Fi or without mobile data has no NetworkInfo for it.
                NetworkInfo.State state = wifi != null ? wifi.getState() : null;
                /**如果是WIFI*/
                if (NetworkInfo.State.CONNECTED == state) {
                    if (listener != null) {
                        listener.onNetStateChange(101, 3003);
                    }
                }
                /**如果以连接手机网络数据连接状态*/
                else {
                    // Reached when Wi-Fi is absent or in any state but CONNECTED, such as
                    // CONNECTING, so Wi-Fi wins when both networks are up.
                    NetworkInfo mobile = cm
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    //判断是否是移动网络数据连接
                    state = mobile != null ? mobile.getState() : null;
                    if (NetworkInfo.State.CONNECTED == state) {
                        if (listener != null) {
                            listener.onNetStateChange(101, 4004);
                        }
                    } else {
                        // Also covers devices that lack both network types, since both states are
                        // then null.
                        if (listener != null) {
                            listener.onNetStateChange(202, -1);
                        }
                    }
                }
            }
        }
    }
}
