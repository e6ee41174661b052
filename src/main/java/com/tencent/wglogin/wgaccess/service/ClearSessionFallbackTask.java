/*
 * Closes the WGAccess session and marks the owning service closed. The finally block resets isOpen
 * even when close throws, after the exception message is logged.
 */
package com.tencent.wglogin.wgaccess.service;

import com.tencent.wglogin.wgaccess.WGAccess;

import app.log2.Logger;

class ClearSessionFallbackTask implements Runnable {

    final WGAccessServiceStub stub;

    ClearSessionFallbackTask(WGAccessServiceStub s) {
        stub = s;
    }

    @Override
    public void run() {
        try {
            WGAccess.close();
            stub.service.isOpen = false;
        } catch (Exception e) {
            Logger.warn(WGAccessService.TAG,e.getMessage());
        } finally {
            stub.service.isOpen = false;
        }
    }
};
