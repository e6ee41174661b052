/*
 * Server addresses returned by LicenseProvider.provideServerInfo, held as a hosts array and a
 * ports array.
 */
package com.tencent.wglogin.connect;

public class ServerInfo {
    public String[] hosts;
    public int[] ports;
}
