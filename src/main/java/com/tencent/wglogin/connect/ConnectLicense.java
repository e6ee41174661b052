/*
 * Plain holder for license data; cttTicket starts empty, and the other fields start as null or
 * zero.
 */
package com.tencent.wglogin.connect;

public class ConnectLicense {
    public String cttTicket = "";
    public int    durationMills;
    public String appId;
    public String userId;
    public String sessionKey;
}
