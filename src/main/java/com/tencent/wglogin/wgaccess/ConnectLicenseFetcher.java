/*
 * Turns the current auth state into a ConnectLicense for the channel. requestLicense clears the
 * last license, posts fetchLicense to the main thread and blocks until some path calls
 * notifyWaiters, so it must not be called on the main thread. fetchLicense requests a CTT when
 * already authorized; otherwise it signs in with a held SSO license first, after which
 * onAuthSuccess requests the CTT, or it reports NO_AUTH. A successful CTT fills connectLicense
 * before waking the waiter. Every error path wakes it with connectLicense still null.
 */
package com.tencent.wglogin.wgaccess;

import android.os.Handler;
import android.os.Looper;

import com.tencent.wglogin.connect.ConnectLicense;
import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wglogin.wgauth.AuthInfo;
import com.tencent.wglogin.wgauth.AuthListener;
import com.tencent.wglogin.wgauth.WGAuthManager;

import app.log2.Logger;

/**
 * license fetcher
 *
 */

class ConnectLicenseFetcher implements ActionCallback, AuthListener, WGAuthManager.CttListener {

    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("WGAccess", "ConnectLicenseFetcher");
    private WGAuthManager authManager;
    private SsoLicense ssoLicense;
    private ConnectLicense connectLicense;
    /**
     * Bound to the main looper, so every fetch and every WGAuthManager call from requestLicense
     * starts on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards authWithSsoLicense and invoke so each acts only while an auth is pending; it is
     * cleared before acting.
     */
    private boolean authPending;
    LicenseCallback callback;

    public ConnectLicenseFetcher(LicenseCallback callback, WGAuthManager authManager) {
        this.callback = callback;
        this.authManager = authManager;
    }

    /**
     * Priority: an existing authorization wins, then a held SSO license, else no auth.
     */
    private void fetchLicense() {
        if (getAuthManager().isAuthorized()) {
            fetchFromCtt();
            return;
        }

        if (ssoLicense != null) {
            fetchFromSso();
            return;
        }

        fetchFromNoAuth();
    }

    private void fetchFromCtt() {
        LOG.debug("ConnectLicenseFetcher: fetchFromCT");

        getAuthManager().requestCTT(this);
    }

    private void fetchFromNoAuth() {
        LOG.debug("ConnectLicenseFetcher: fetchFromNoAuth");

        // Reports the state before waking the waiter, which then returns null.
        callback.onError(AuthStateListener.AuthState.NO_AUTH);
        notifyWaiters();
    }

    private void fetchFromSso() {
        LOG.debug("ConnectLicenseFetcher: fetchFromSso");

        getAuthManager().startAuth(ssoLicense, this);
    }

    private WGAuthManager getAuthManager() {
        return authManager;
    }

    /**
     * Waits on this object's monitor; an interrupt is logged and the method returns, so
     * requestLicense returns whatever connectLicense holds at that point.
     */
    private void waitForResult() {
        synchronized (this) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                LOG.error("ConnectLicenseFetcher being interrupted");
            }
        }
    }

    private void notifyWaiters() {
        synchronized (this) {
            this.notifyAll();
        }
    }

    ConnectLicense requestLicense() {
        // Reset so that an error path yields null instead of the previous license.
        connectLicense = null;

        handler.post(new Runnable() {
            @Override
            public void run() {
                ConnectLicenseFetcher.this.fetchLicense();
            }
        });

        waitForResult();

        return connectLicense;
    }

    /**
     * While pending, a non-null license continues by signing in with it, and null just wakes the
     * waiter with no license.
     */
    public void authWithSsoLicense(SsoLicense license) {
        if (!authPending) {
            return;
        }

        authPending = false;

        LOG.debug("ConnectLicenseFetcher: authWithSsoLicense: " + license);

        if (license != null) {
            ssoLicense = license;
            fetchFromSso();
        } else {
            notifyWaiters();
        }
    }

    public void setSsoLicense(SsoLicense license) {
        ssoLicense = license;
    }

    /**
     * Reaches the listener as the ActionCallback in LicenseCallback.onError; while pending, it
     * skips sign-in and requests a CTT directly.
     */
    @Override
    public void invoke() {
        if (!authPending) {
            return;
        }

        authPending = false;

        LOG.debug("ConnectLicenseFetcher: notifyAuthAlreadyCreated");

        fetchFromCtt();
    }

    @Override
    public void onAuthSuccess(AuthInfo info) {
        LOG.info("ConnectLicenseFetcher: wgauth success succeed");

        // The SSO license is dropped once used so it is not replayed by a later fetch.
        ssoLicense = null;

        fetchFromCtt();
    }

    @Override
    public void onAuthError(AuthType authType, ErrorCode2 errorCode) {
        LOG.error("ConnectLicenseFetcher: wgauth error: " + errorCode);


        // NET_ERROR keeps the SSO license for a retry and only wakes the waiter; any other error
        // discards it and reports INVALID.
        if (errorCode != ErrorCode2.NET_ERROR) {
            LOG.debug("ConnectLicenseFetcher: onAuthError");

            ssoLicense = null;

            callback.onError(AuthStateListener.AuthState.INVALID);
            notifyWaiters();
            return;
        }
        notifyWaiters();
    }


    @Override
    public void onCttSuccess(String ctt, String sessionKey, int expireTimeSeconds) {
        LOG.info("request ctt succeed");

        // connectLicense is assigned before notifyWaiters so the woken thread returns it; the
        // callback then prepares the dispatcher.
        connectLicense = new ConnectLicense();
        connectLicense.cttTicket = ctt;
        connectLicense.sessionKey = sessionKey;
        connectLicense.appId = getAuthManager().getAppId();
        connectLicense.userId = getAuthManager().getUserId();
        notifyWaiters();
        callback.onLicense(connectLicense);
    }

    @Override
    public void onCttError(final ErrorCode2 errorCode) {
        LOG.error("request ctt error: " + errorCode);

        //Ctt无效
        if (errorCode == ErrorCode2.WG_TOKEN_INVALID) {
            LOG.debug("ConnectLicenseFetcher: onCTTError");
            callback.onError(AuthStateListener.AuthState.INVALID);
            notifyWaiters();
            return;
        }

        // Any CTT error other than WG_TOKEN_INVALID only wakes the waiter, which returns null.
        notifyWaiters();
    }
}
