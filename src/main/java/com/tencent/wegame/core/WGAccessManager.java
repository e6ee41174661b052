/*
 * A process-wide singleton that connects the app to a push access channel and routes pushes to
 * handlers by business type. init opens the channel with the login license and registers one
 * subscriber for the types in businessTypes. Each push is looked up in the handler map and passed
 * to the handler registered for its type. release clears auth, stop closes the channel, and both
 * mark the manager as not initialized.
 */
package com.tencent.wegame.core;

import android.content.Context;
import android.util.Log;

import app.log2.Logger;
import app.login.WGLogin;
import com.tencent.wglogin.wgaccess.PushSubscriber;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class WGAccessManager {

    /**
     * The holder idiom creates INSTANCE on the first getInstance call, relying on class
     * initialization for lazy, thread-safe creation.
     */
    private static class InstanceHolder {
        private static WGAccessManager INSTANCE = new WGAccessManager();
    }

    public static WGAccessManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    enum BusinessType {
        /**
         * Its value, 914, is the only entry in businessTypes, so it is the only type subscribed.
         */
        BUSINESS_TYPE_WEGMAE_MSG_BOX_NEW_MSG_NOTIFY(914);

        private int value;

        BusinessType(int v) {
            this.value = v;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * A concurrent map, so handlers can be registered while pushes are dispatched. Each type holds
     * one handler, and a later registration replaces the earlier one.
     */
    private final ConcurrentHashMap<Integer, PushHandler> handlers = new ConcurrentHashMap<>();

    /**
     * Field order matters: this array is initialised before accessReceiver below, which passes it
     * to the subscriber.
     */
    private int[] businessTypes = new int[]{
            BusinessType.BUSINESS_TYPE_WEGMAE_MSG_BOX_NEW_MSG_NOTIFY.getValue()
    };

    private boolean initialized = false;

    private WGAccessManager() {
    }

    public void init(Context context) {
        final com.tencent.wglogin.wgauth.AuthInfo license = WGLogin.getLicense2();
        // With no valid license, init returns early and initialized stays false.
        if (license == null || !license.isValid()) {
            Logger.error("WGAccessCore", "is invalid, skip init WGAcessService");
            return;
        }
        try {
            com.tencent.wglogin.wgaccess.WGAccessManager access = com.tencent.wglogin.wgaccess.WGAccessManager.getInstance();
            access.openToken(license);
            // Unregistering first keeps a repeated init from adding the same subscriber twice.
            access.unregisterMessageReceiver(accessReceiver);
            access.registerMessageReceiver(accessReceiver);
        } catch (Exception e) {
            Logger.error("WGAccessCore", e.getMessage());
        }
        // Set even when opening the channel threw, because that exception is only logged.
        initialized = true;
    }

    public void release() {
        com.tencent.wglogin.wgaccess.WGAccessManager access = com.tencent.wglogin.wgaccess.WGAccessManager.getInstance();
        access.clearAuth();
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Built during construction, after businessTypes is set. Exceptions from dispatch are caught
     * and printed, so none propagate out of onPush.
     */
    private PushSubscriber accessReceiver = new PushSubscriber(businessTypes) {

        @Override
        protected void onPush(int type,int subType, byte[] content) {
            try {
                Log.i("WGAccessCore", "onReceivePushMessage > " + type);
                dispatchMessage(type, content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private final void dispatchMessage(int type, byte[] message) throws IOException {
        // Types with no registered handler are ignored.
        if (!handlers.containsKey(type)) {
            return;
        }
        handlers.get(type).onMessage(type, message);
    }

    /**
     * 注册关注的消息类型
     */
    public final void registerHandler(int type, PushHandler handler) {
        handlers.put(type, handler);
    }

    public interface PushHandler {
        void onMessage(int type, byte[] message);
    }

    public void stop() {
        final com.tencent.wglogin.wgaccess.WGAccessManager access = com.tencent.wglogin.wgaccess.WGAccessManager.getInstance();
        access.close3();
        initialized = false;
    }

}
