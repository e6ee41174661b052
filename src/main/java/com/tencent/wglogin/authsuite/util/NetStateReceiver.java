/*
 * Tracks whether any network is connected by listening for connectivity-change broadcasts, and
 * passes each change on to registered NetStateListener objects. register installs the single
 * shared receiver on the application context. onReceive then recomputes the static connected flag
 * through NetworkUtil and calls notifyListeners, which calls connected or disconnected on each
 * listener. The flag and the listener list are static, so every instance and every caller shares
 * them.
 */
package com.tencent.wglogin.authsuite.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;

import app.log2.Logger;

public class NetStateReceiver extends BroadcastReceiver {

    private static BroadcastReceiver instance;
    /**
     * Stays false until the first connectivity broadcast arrives, even if a network is already up.
     */
    private static boolean connected = false;

    private static ArrayList<NetStateListener> listeners = new ArrayList<>();

    private static BroadcastReceiver getInstance() {
        if (instance == null) {
            synchronized (NetStateReceiver.class) {
                if (instance == null) {
                    instance = new NetStateReceiver();
                }
            }
        }
        return instance;
    }

    public static boolean isConnected() {
        return connected;
    }

    private void notifyListeners() {
        if (!listeners.isEmpty()) {
            // Iterates a copy, so listeners may add or remove themselves during the callback
            // without disturbing the loop; null entries are skipped.
            ArrayList<NetStateListener> snapshot = new ArrayList<>(listeners);
            int size = snapshot.size();
            for (int i = 0; i < size; i++) {
                NetStateListener listener = snapshot.get(i);
                if (listener != null) {
                    if (isConnected()) {
                        listener.onNetworkConnected();
                    } else {
                        listener.onNetworkDisconnected();
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Adopts whichever instance the system delivered to, so getInstance returns that one
        // afterwards.
        instance = this;
        if (intent.getAction() == null || !intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(context)) {
            Logger.error(NetStateReceiver.class.getName(), "<--- network disconnected --->");
            connected = false;
        } else {
            Logger.error(NetStateReceiver.class.getName(), "<--- network connected --->");
            connected = true;
        }

        notifyListeners();
    }

    public static void addListener(NetStateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates are kept, so a listener added twice is called twice per change.
        listeners.add(listener);
    }

    public static void removeListener(NetStateListener listener) {
        if (null != listeners && listeners.contains(listener)) {
            // Removes only the first matching entry.
            listeners.remove(listener);
        }
    }

    public static void register(Context appContext) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.getApplicationContext().registerReceiver(NetStateReceiver.getInstance(), filter);
    }

}
