/*
 * Receives the fetcher's outcome: a connect license, or an auth state to pass on to the listener.
 */
package com.tencent.wglogin.wgaccess;

import com.tencent.wglogin.connect.ConnectLicense;

interface LicenseCallback {
    void onLicense(ConnectLicense license);
    void onError(AuthStateListener.AuthState state);
}
