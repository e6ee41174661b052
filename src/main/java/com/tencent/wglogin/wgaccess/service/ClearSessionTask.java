/*
 * Closes the WGAccess session and then clears the service's isOpen flag. If close throws, the
 * message is logged and the finally block still sets isOpen to false.
 */
package com.tencent.wglogin.wgaccess.service;

import com.tencent.wglogin.wgaccess.WGAccess;

import app.log2.Logger;

class ClearSessionTask implements Runnable  {
    final WGAccessServiceStub stub;

    ClearSessionTask(WGAccessServiceStub s) {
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
