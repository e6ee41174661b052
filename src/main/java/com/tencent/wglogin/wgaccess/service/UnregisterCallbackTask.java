/*
 * Removes a remote channel-state receiver from the service's RemoteCallbackList, so statusListener
 * stops notifying it. A null receiver is ignored, and any exception is only logged.
 */
package com.tencent.wglogin.wgaccess.service;

import app.log2.Logger;

class UnregisterCallbackTask implements  Runnable {

    final WGAccessServiceStub stub;
    final ChannelStateReceiver callback;

    UnregisterCallbackTask(WGAccessServiceStub s,ChannelStateReceiver c) {
        stub = s;
        callback = c;
    }

    @Override
    public void run() {
        try {
            if (callback != null) {
                stub.service.callbacks.unregister(callback);
            }
        } catch (Exception e) {
            Logger.warn(WGAccessService.TAG,e.getMessage());
        }
    }
}
