/*
 * Turns system connectivity broadcasts into listener callbacks, but only when the reported network
 * type changes. onReceive compares the current type with the type from this receiver's previous
 * broadcast. From the second broadcast on, a change triggers notifyListeners, which reads the
 * connection state once and passes it to every non-null listener in the shared static list.
 */
package com.tencent.priveza.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.res2.log.Logger;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;

/**
 * 通过广播接收器，实时监听网络状态变化
 *
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    private static ArrayList<NetStateListener> listeners = new ArrayList<>();

    /**
     * This flag is static, so all receiver instances share it: the first broadcast any of them
     * gets only records the type, because registering for this action delivers the current state
     * at once.
     */
    private static boolean firstCall = true;

    private NetworkUtils.NetworkType lastNetType = null;

    public static boolean isConnected() {
        return NetworkUtils.isConnected();
    }

    private void notifyListeners() {
        if (!listeners.isEmpty()) {
            boolean isConnected = isConnected();
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            for (int i = 0, size = listeners.size(); i < size; i++) {
                NetStateListener listener = listeners.get(i);
                if (null != listener) {
                    if (isConnected) {
                        listener.onConnected(networkType);
                    } else {
                        listener.onDisconnected();
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            //得到网络类型 移动网络还是wifi
            NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType();

            Logger.INSTANCE.info(NetWorkStateReceiver.class.getName(), "<--- isConnected:" + isConnected() + ", getNetworkType:"
                    + netType + ",isFirstRegisterCall:" + firstCall + " --->");
            // Example: a WIFI broadcast followed by a MOBILE one notifies the listeners; WIFI
            // followed by WIFI does not.
            if (!firstCall && lastNetType != netType) {
                notifyListeners();
            }
            lastNetType = netType;
            firstCall = false;
        }
    }
}
