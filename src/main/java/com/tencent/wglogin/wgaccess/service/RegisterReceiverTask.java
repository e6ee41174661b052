/*
 * Registers a remote message receiver for push delivery, keyed by its package name and key. A
 * PushReceiver already stored for that pair is first removed from WGAccess, so registering twice
 * does not leave two live subscribers. A new PushReceiver subscribed to the listener's codes is
 * then added to WGAccess and stored in the package's map.
 */
package com.tencent.wglogin.wgaccess.service;

import android.util.SparseArray;

import com.tencent.wglogin.wgaccess.WGAccess;

import app.log2.Logger;

class RegisterReceiverTask implements Runnable {

    final WGAccessServiceStub stub;
    final MessageReceiver listener;

    RegisterReceiverTask(WGAccessServiceStub s, MessageReceiver l) {
        stub = s;
        listener = l;
    }

    @Override
    public void run() {
        try {
            String packageName = listener.getName();
            int key = listener.getkey();
            int[] codes = listener.getCodes();
            // findReceiver creates an empty map for an unknown package, so the map lookup below
            // normally finds one. A null package name makes findReceiver throw, and the catch logs
            // it.
            WGAccessService.PushReceiver oldObj = stub.service.findReceiver(packageName, key);
            if (oldObj != null) {
                Logger.info(WGAccessService.TAG,"IWGAccessService.Stub unregisterMessageReceiver undo key:"+key+",packageName:"+packageName);
                WGAccess.removeListener(oldObj);
            }

            Logger.info(WGAccessService.TAG,"IWGAccessService.Stub registerMessageReceiver do  key:"+key+",packageName:"+packageName);
            WGAccessService.PushReceiver r =stub.service.new PushReceiver(listener, codes, key, packageName);
            WGAccess.addListener(r);
            // Uses the same lock as the service's own map methods, because receiversByPackage is a
            // plain HashMap. put replaces the old entry for this key, whose listener was already
            // removed above.
            synchronized (stub.service) {
                SparseArray<WGAccessService.PushReceiver> map = stub.service.receiversByPackage.get(packageName);
                if (map != null) {
                    map.put(key, r);
                }
            }
        } catch (Exception e) {
            Logger.warn(WGAccessService.TAG,e.getMessage());
        }
    }
};
