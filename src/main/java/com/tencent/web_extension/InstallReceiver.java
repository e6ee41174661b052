/*
 * Keeps one process-wide broadcast receiver for package added, removed and replaced events and
 * forwards each such event to a list of listeners. register hooks the single instance up to a
 * Context, while addListener and unregister change who is told. Events arrive through onReceive,
 * which passes the action to dispatch, and dispatch calls the matching method on every listener in
 * insertion order.
 */
package com.tencent.web_extension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class InstallReceiver extends BroadcastReceiver {
    /**
     * Plain ArrayList with no locking. Adding or removing a listener while dispatch iterates makes
     * the loop throw ConcurrentModificationException, which onReceive logs, so the remaining
     * listeners are skipped.
     */
    private List<PackageListener> listeners = new ArrayList<>();

    private static class InstanceHolder {
        /**
         * Created on first use of the holder class; the JVM's class initialization ensures exactly
         * one instance.
         */
        private static final InstallReceiver INSTANCE = new InstallReceiver();
    }

    public static void register(@NonNull Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addDataScheme("package");
        // Each call registers the same instance again; nothing here checks for an earlier
        // registration.
        context.registerReceiver(InstanceHolder.INSTANCE, filter);
    }

    public static void unregister(PackageListener listener) {
        if (listener == null) return;
        if (InstanceHolder.INSTANCE.listeners == null) return;

        InstanceHolder.INSTANCE.listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (TextUtils.isEmpty(intent.getAction())) {
                Logger.logWarn("action is empty");
                return;
            }
            dispatch(intent.getAction(), intent);
        } catch (Exception e) {
            Logger.logWarn(e.getMessage());
        }

    }

    public static void addListener(PackageListener listener) {
        if (listener == null) {
            return;
        }
        // contains uses equals, so a listener equal to one already present is not added twice.
        if (!InstanceHolder.INSTANCE.listeners.contains(listener)) {
            InstanceHolder.INSTANCE.listeners.add(listener);
        }
    }

    private void dispatch(String action, Intent intent) {
        for (PackageListener packageListener : listeners) {
            if (action.equals("android.intent.action.PACKAGE_ADDED")) {
                packageListener.onAdded(intent);
            } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
                packageListener.onRemoved(intent);
            } else if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
                packageListener.onReplaced(intent);
            }
        }
    }

    public static interface PackageListener {
        void onAdded(Intent intent);

        void onReplaced(Intent intent);

        void onRemoved(Intent intent);
    }
}
