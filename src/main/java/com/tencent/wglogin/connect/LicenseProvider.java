/*
 * Supplies license and server details; Channel.open hands the provider to native code.
 */
package com.tencent.wglogin.connect;

public interface LicenseProvider {
    ConnectLicense provideLicense();

    ServerInfo provideServerInfo();
}
