/*
 * Receives calls on the service's binder and turns them into work for the owning WGAccessService.
 * Registration, closing, refreshing and request scheduling are posted as tasks to the service's
 * mainHandler, so that work runs on that handler's thread in posting order rather than on the
 * calling thread. queryState and authorize instead change service fields directly on the calling
 * thread.
 */
package com.tencent.wglogin.wgaccess.service;

import android.os.RemoteException;
import android.support.annotation.RequiresApi;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.wgauth.AuthInfo;
import com.tencent.wglogin.wgauth.LicenseCache;
import app.log2.Logger;

class WGAccessServiceStub extends WGAccessService2.Stub {

    final WGAccessService service;

    WGAccessServiceStub(WGAccessService service) {
        this.service = service;
    }

    @Override
    public void registerCallback(ChannelStateReceiver r) throws RemoteException {
        service.mainHandler.post(new UnregisterCallbackTask(this, r));
    }

    @Override
    @RequiresApi(api = 9)
    public int queryState(boolean isDebug) throws RemoteException {
        Logger.info("WGAccessService", "IWGAccessService.Stub init tisDebug:" + isDebug);
        // The flag is stored on the service and also written under the key isDebug through
        // prefsEditor; the method always returns 0.
        service.isDebug = isDebug;

        service.ensurePrefs();

        service.prefsEditor.putBoolean("isDebug", service.isDebug);
        service.prefsEditor.apply();

        return 0;
    }

    @Override
    public void close() throws RemoteException {
        Logger.info("WGAccessService", "IWGAccessService.Stub close");
        service.mainHandler.post(new ClearSessionTask(this));

    }

    @Override
    public void refresh() throws RemoteException {
        Logger.info("WGAccessService", "IWGAccessService.Stub closeAndClearAuth");
        service.mainHandler.post(new ClearSessionFallbackTask(this));
    }


    @Override
    public void authorize(String userId, String openId, int authType, String ticket, String ssoOpenId, boolean isNewUser) throws RemoteException {
        Logger.info("WGAccessService", "open isOpen:" + service.isOpen + ",mWGLicense:" + service.wgLicense);
        // The license object is created once and reused, so later calls overwrite the same
        // AuthInfo field by field.
        if (service.wgLicense == null) {
            service.wgLicense = new AuthInfo();
        }
        // Only whether the ticket is null reaches the log, never its value.
        Logger.info("WGAccessService", "~~~~~~ open token mWGLicense:" + (ticket == null ? "null" : "<hidden>"));
        service.wgLicense.setNewUser(isNewUser);
        service.wgLicense.setUserId(userId);
        service.wgLicense.setAuthType(AuthType.fromValue(authType));
        service.wgLicense.setOpenId(openId);
        service.wgLicense.setTicket(ticket);
        service.wgLicense.setSsoOpenId(ssoOpenId);

        // The fields just set are copied into a LicenseCache and saved through it.
        LicenseCache licenseCache = new LicenseCache(service);

        if (service.wgLicense != null) {
            licenseCache.copyFrom(service.wgLicense);
            licenseCache.save();
        }

        // isOpen is reset only after the license is saved, and ensureOpen is called last, so it
        // runs with the new credentials already stored on the service.
        service.isOpen = false;
        service.ensureOpen();
    }

    @Override
    public void unregisterCallback(ChannelStateReceiver r) throws RemoteException {
        service.mainHandler.post(new RegisterCallbackTask(this, r));
    }

    @Override
    public void unregisterListener(MessageReceiver r) throws RemoteException {
        Logger.info("WGAccessService", "IWGAccessService.Stub unregisterMessageReceiver");
        // ensureOpen runs synchronously on the calling thread, before the task is even queued.
        service.ensureOpen();
        service.mainHandler.post(new UnregisterReceiverTask(this, r));
    }

    @Override
    public void scheduleTask(long token, WGASerializer serializer) throws RemoteException {
        Logger.info("WGAccessService", "IWGAccessService.Stub request serializer = " + serializer);
        service.ensureOpen();
        // The task gets the serializer and token exactly as they arrived; on the calling thread
        // nothing beyond ensureOpen is done for the request.
        service.mainHandler.post(new SendRequestTask(this, serializer, token));

    }

    @Override
    public void registerListener(MessageReceiver r) throws RemoteException {
        Logger.info("WGAccessService", "IWGAccessService.Stub registerMessageReceiver");
        service.ensureOpen();
        service.mainHandler.post(new RegisterReceiverTask(this, r));

    }
}
