/*
 * Relays the system's package added, removed and replaced broadcasts to in-app listeners through
 * one shared receiver instance. register must be called with a Context before broadcasts arrive,
 * while addListener and removeListener edit that same instance's list without one. Each broadcast
 * goes from onReceive to dispatch, which calls the matching method on every listener in the order
 * they were added.
 */
package com.tencent.wegame.framework.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.log2.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装，卸载，更新相关的广播监听
 *
 */
public class InstallReceiver extends BroadcastReceiver {

    private Logger.TaggedLogger logger = new Logger.TaggedLogger("InstallReceiver");

    /**
     * Holds each listener once, in registration order, since addListener skips one already present
     * per equals.
     */
    private List<PackageChangeListener> listeners = new ArrayList<>();

    /**
     * The JVM creates INSTANCE once, when this holder class is first used, with class
     * initialization guarding concurrent first access.
     */
    private static class SingletonHolder {
        private static final InstallReceiver INSTANCE = new InstallReceiver();
    }

    public static void register(@NonNull Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI as data, and a filter with no data scheme does
        // not match intents that have data, so without this line none of the three actions would
        // arrive.
        filter.addDataScheme("package");
        context.registerReceiver(SingletonHolder.INSTANCE, filter);
    }

    public static void removeListener(PackageChangeListener listener) {
        if(listener == null) {
            return;
        }
        if(SingletonHolder.INSTANCE.listeners == null) {
            return;
        }
        SingletonHolder.INSTANCE.listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if(TextUtils.isEmpty(intent.getAction())) {
                logger.error("action is empty");
                return;
            }
            dispatch(intent.getAction(), intent);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    public static void addListener(PackageChangeListener listener) {
        if(listener == null) {
            return;
        }
        if(!SingletonHolder.INSTANCE.listeners.contains(listener)) {
            SingletonHolder.INSTANCE.listeners.add(listener);
        }
    }

    private void dispatch(String type, Intent intent) {
        logger.info("type: " + type);
        // A callback must not add or remove listeners: the ArrayList iterator can then throw,
        // ending in onReceive's catch.
        for (PackageChangeListener listener : listeners) {
            if(type.equals(Intent.ACTION_PACKAGE_ADDED)) {
                listener.onPackageAdded(intent);
            } else if(type.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                listener.onPackageRemoved(intent);
            } else if(type.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                listener.onPackageReplaced(intent);
            }
        }
    }

    public interface PackageChangeListener {
        void onPackageAdded(Intent intent);
        void onPackageRemoved(Intent intent);
        void onPackageReplaced(Intent intent);
    }
}
