/*
 * Receives network change codes; netLabel 101 means connected and 202 means disconnected.
 */
package com.wy.netlistener;

public interface NetChangeListener {
    /**
     * 网络改变监听，101--网络连接  202--断开网络
     */
    void onNetStateChange(int netLabel, int connectLabel);
}
