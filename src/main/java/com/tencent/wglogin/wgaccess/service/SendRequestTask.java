/*
 * Sends one serialized request through WGAccess. It wraps the handle id and serializer in a
 * SerializedStream, which supplies the body and header values. It attaches a SuccessCallback and a
 * FailureCallback, and both read serializer and handleId back from this task.
 */
package com.tencent.wglogin.wgaccess.service;

import com.tencent.wglogin.wgaccess.WGAccess;

import app.log2.Logger;

class SendRequestTask implements Runnable {

    final WGASerializer serializer;
    final long handleId;
    SendRequestTask(WGAccessServiceStub stub,WGASerializer s, long h) {
        serializer = s;
        handleId = h;
    }

    @Override
    public void run() {
        try {
            Logger.info(WGAccessService.TAG,"IWGAccessService.Stub request do serializer = " + serializer);
            WGAccess.newFuture(new WGAccessService.SerializedStream(
                    handleId,serializer
            ),new SuccessCallback(this)).setErrorListener(new FailureCallback(this));

        } catch (Exception e) {
            Logger.warn(WGAccessService.TAG,e.getMessage());
        }
    }
};
