/*
 * Result callback for a request started by SendRequestTask. On success it calls release on the
 * task's serializer for the task's handle id. The returned stream is not read here, and exceptions
 * are logged rather than rethrown.
 */
package com.tencent.wglogin.wgaccess.service;

import com.tencent.wglogin.wgaccess.ResultCallback;

import app.log2.Logger;

class SuccessCallback implements ResultCallback<WGAccessService.SerializedStream> {
    final SendRequestTask task;

    SuccessCallback(SendRequestTask task) {
        this.task = task;
    }

    @Override
    public void onResult(WGAccessService.SerializedStream ss) {
        try {
            Logger.info(WGAccessService.TAG,"IWGAccessService.Stub request suc serializer = " + task.serializer);
            task.serializer.release(task.handleId);
        } catch (Exception e) {
            Logger.warn(WGAccessService.TAG,e.getMessage());
        }
    }
};
