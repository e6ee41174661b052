/*
 * Error listener attached to each request that SendRequestTask sends. It reports the failure back
 * through the task's serializer, under the task's handle id, and logs any exception instead of
 * propagating it.
 */
package com.tencent.wglogin.wgaccess.service;

import com.tencent.wglogin.wgaccess.AccessRequestListener;
import com.tencent.wglogin.wgaccess.WGAError;

import app.log2.Logger;

class FailureCallback implements AccessRequestListener {
    final SendRequestTask task;

    FailureCallback(SendRequestTask task) {
        this.task = task;
    }

    @Override
    public void onRequest(WGAError error) {
        try {
            Logger.info(WGAccessService.TAG,"IWGAccessService.Stub request fail code:"+error.getError().getCode()+",msg=" + error.toString() + "  serializer = " + task.serializer);
            // Stores the error code and the error's text against this request's handle id, so the
            // serializer side can see the failure for that handle.
            task.serializer.writeEntry(task.handleId, error.getError().getCode(), error.toString());
        } catch (Exception e) {
            Logger.warn(WGAccessService.TAG,e.getMessage());
        }
    }
};
