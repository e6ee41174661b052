/*
 * Removes a remote message receiver, identified by package name and key, from WGAccess and from
 * the service's per-package map. It returns quietly when nothing is registered for that pair, and
 * it logs exceptions instead of throwing.
 */
package com.tencent.wglogin.wgaccess.service;

import android.util.SparseArray;

import com.tencent.wglogin.wgaccess.WGAccess;

import app.log2.Logger;

class UnregisterReceiverTask implements Runnable {

    final WGAccessServiceStub stub;
    final MessageReceiver listener;
    UnregisterReceiverTask(WGAccessServiceStub s,MessageReceiver r) {
        stub = s;
        listener = r;
    }

    @Override
    public void run() {
        try {
            String packageName = listener.getName();
            int key = listener.getkey();
            Logger.info(WGAccessService.TAG,"IWGAccessService.Stub unregisterMessageReceiver key:"+key+",packageName:"+packageName);
            // findReceiver also creates an empty map for an unknown package, so even an early
            // return leaves an entry for that package in receiversByPackage.
            WGAccessService.PushReceiver obj = stub.service.findReceiver(packageName, key);
            if (obj == null) return;
            synchronized (stub.service) {
                SparseArray<WGAccessService.PushReceiver> map = stub.service.receiversByPackage.get(packageName);

                if (map == null) return;
                // The entry is read again under the lock because it may have changed after
                // findReceiver released the lock. An entry is removed from WGAccess and deleted
                // from the map only if it is present.
                WGAccessService.PushReceiver oldObj = map.get(key);
                if (oldObj != null) {
                    WGAccess.removeListener(oldObj);
                    map.delete(key);
                }
                Logger.info(WGAccessService.TAG,"IWGAccessService.Stub unregisterMessageReceiver do key:"+key);
            }
        } catch (Exception e) {
           Logger.warn(WGAccessService.TAG,e.getMessage());
        }
    }
};
