/*
 * Lazily created singleton, with a synchronized getInstance, that holds weakly referenced
 * NetworkTypeListener registrations; addListener ignores null and already registered listeners
 * through WeakListenerList.register.
 */
package com.tencent.qqlive.utils;

public class NetworkTypeDispatcher {
    public interface NetworkTypeListener {
    }

    private WeakListenerList<NetworkTypeListener> listeners = new WeakListenerList<NetworkTypeListener>();
    private static NetworkTypeDispatcher instance;

    private NetworkTypeDispatcher() {
    }

    public static synchronized NetworkTypeDispatcher getInstance() {
        if (instance == null) {
            instance = new NetworkTypeDispatcher();
        }
        return instance;
    }

    public void addListener(NetworkTypeListener l) {
        listeners.register(l);
    }
    
}
