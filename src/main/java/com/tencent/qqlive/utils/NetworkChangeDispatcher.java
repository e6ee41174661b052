/*
 * Process-wide hub that fans network events out to two listener lists whose entries are held by
 * weak reference. AppNetworkUtils.refreshNetwork calls the notify methods to report apn
 * transitions to ApnListeners, and NetworkMonitorReceiver passes each raw connectivity broadcast
 * to ConnectivityListeners through dispatchConnectivityChange. Callbacks run synchronously on the
 * thread that calls the notify method, which on the receiver path is an IO pool thread.
 */
package com.tencent.qqlive.utils;

import android.content.Context;
import android.content.Intent;

public class NetworkChangeDispatcher {

    public interface ApnListener {
        void onDisconnected(NetworkType2 type);

        void onChanged(NetworkType2 oldType,NetworkType2 newType);

        void onConnected(NetworkType2 type);
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(Context context, Intent intent);
    }

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile NetworkChangeDispatcher instance;

    private WeakListenerList<ApnListener> apnListeners;
    private WeakListenerList<ConnectivityListener> connectivityListeners;

    private NetworkChangeDispatcher() {
        apnListeners = new WeakListenerList();
        connectivityListeners = new WeakListenerList();
    }

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock,
     * ensures that two racing first callers create only one instance.
     */
    public static NetworkChangeDispatcher getInstance() {
        if (instance == null) {
            synchronized (NetworkChangeDispatcher.class) {
                if (instance == null) {
                    instance = new NetworkChangeDispatcher();
                }
            }
        }
        return instance;
    }


    /**
     * Each notify method captures its arguments in a consumer that WeakListenerList applies to
     * every live listener; a listener that throws is logged and the remaining listeners still run.
     */
    protected void notifyDisconnected(final NetworkType2 apn) {
        apnListeners.dispatch(new WeakListenerList.Consumer<ApnListener>() {

            @Override
            public void accept(ApnListener l) {
                l.onDisconnected(apn);
            }
        });
    }

    protected void notifyConnected(final NetworkType2 apn) {
        apnListeners.dispatch(new WeakListenerList.Consumer<ApnListener>() {

            @Override
            public void accept(ApnListener l) {
                l.onConnected(apn);
            }
        });
    }

    protected void notifyChanged(final NetworkType2 oldApn, final NetworkType2 newApn) {
        apnListeners.dispatch(new WeakListenerList.Consumer<ApnListener>() {
            @Override
            public void accept(ApnListener l) {
                l.onChanged(oldApn, newApn);
            }
        });
    }

    void dispatchConnectivityChange(final Context context, final Intent intent) {
        connectivityListeners.dispatch(new WeakListenerList.Consumer<ConnectivityListener>() {
            @Override
            public void accept(ConnectivityListener l) {
                l.onConnectivityChanged(context, intent);
            }
        });
    }
}
