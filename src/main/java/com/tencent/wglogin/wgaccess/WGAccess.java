/*
 * Static entry point backed by one AccessManager: init creates it, and every other method forwards
 * to it.
 */
package com.tencent.wglogin.wgaccess;

import android.content.Context;
import android.support.annotation.NonNull;

import app.log2.Logger;

import com.tencent.wglogin.connect.ChannelStateListener;

public class WGAccess {

    private static AccessManager manager;


    public static void init(@NonNull Context ctx, boolean isTest, String appid, String appKey) {

        // Later calls are ignored, so the first context, appid and key stay in force.
        if (manager != null) {
            return;
        }
        manager = new AccessManager(ctx, isTest, appid, appKey);
    }

    /**
     * Called before init, this and every other forwarding method throws NullPointerException,
     * because manager is still null.
     */
    public static void release() {
        manager.closeAndClearAuth();
    }

    public static <S extends WGASerializer> WGAFuture newFuture(S request, ResultCallback<S> onComplete) {
        return manager.request(request, onComplete);
    }

    public static void open(@NonNull AuthStateListener authListener) {
        Logger.info("WGAccess", "open");
        manager.open2(authListener);
    }

    public static void addListener(PushSubscriber listener) {
        manager.subscribe(listener);
    }

    public static void removeListener(PushSubscriber listener) {
        manager.unsubscribe(listener);
    }


    public static void sendRequest(ChannelStateListener listener) {
        manager.registerStateListener(listener);
    }

    public static void close() {
        manager.close2();
    }

    public static AccessManager getManager() {
        return manager;
    }
}
