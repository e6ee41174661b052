/*
 * Keeps one process-wide receiver for connectivity-change broadcasts and passes each change on to
 * registered listeners. The static register, addListener and unregister methods all act on the
 * same instance, created by the nested holder class. On each broadcast the current network type is
 * read, and listeners get either a disconnect callback or the new type.
 */
package com.tencent.wegame.framework.common.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {
    /**
     * Shared by every static call through the single instance; duplicates are kept, so a listener
     * added twice is notified twice.
     */
    private List<NetStateListener> listeners = new ArrayList();

    public static void register(@NonNull Context context) {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(SingletonHolder.INSTANCE, filter);
    }

    public static void addListener(NetStateListener listener) {
        SingletonHolder.INSTANCE.listeners.add(listener);
    }

    public static void unregister(@NonNull Context context) {
        // The list is cleared before unregistering, so listeners must be added again after a later
        // register call.
        SingletonHolder.INSTANCE.listeners.clear();
        context.unregisterReceiver(SingletonHolder.INSTANCE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            NetworkType networkType = NetworkUtils.getNetworkType(context);
            dispatchNetworkChange(networkType);
        }
    }

    private void dispatchNetworkChange(NetworkType networkType) {
        // A NETWORK_NO result goes to onNetworkDisconnected; any other type, including
        // NETWORK_UNKNOWN, goes to onNetworkChanged.
        if (networkType == NetworkType.NETWORK_NO) {
            for (NetStateListener listener : this.listeners) {
                listener.onNetworkDisconnected();
            }
        } else {
            for (NetStateListener listener : this.listeners) {
                listener.onNetworkChanged(networkType);
            }
        }
    }

    private static class SingletonHolder {
        /**
         * Created when the holder is first touched, which the class loader does once.
         */
        private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    }
}
