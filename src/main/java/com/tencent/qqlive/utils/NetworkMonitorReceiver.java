/*
 * Broadcast receiver that moves connectivity handling off the receiving thread onto the IO pool,
 * where it refreshes the cached network state and then forwards the broadcast to connectivity
 * listeners.
 */
package com.tencent.qqlive.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        TaskExecutor.getInstance().executeIo(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    return;
                }
                // Broadcasts without a network info extra are dropped; the refresh runs first, so
                // apn events go out before the raw broadcast is forwarded.
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info == null) {
                    return;
                }
                AppNetworkUtils.refreshNetwork();
                NetworkChangeDispatcher.getInstance().dispatchConnectivityChange(context, intent);
            }
        });
    }
}
