/*
 * Adds a remote channel-state receiver to the service's RemoteCallbackList, which statusListener
 * notifies on every channel state change. A null receiver is skipped, and failures are only
 * logged.
 */
package com.tencent.wglogin.wgaccess.service;

import app.log2.Logger;

class RegisterCallbackTask implements  Runnable {

    final WGAccessServiceStub stub;
    final ChannelStateReceiver callback;

    RegisterCallbackTask(WGAccessServiceStub s,ChannelStateReceiver c) {
        stub = s;
        callback = c;
    }

    @Override
    public void run() {
        try {
            if (callback != null) {
                stub.service.callbacks.register(callback);
            }
        } catch (Exception e) {
            Logger.warn(WGAccessService.TAG,e.getMessage());
        }
    }
}
