/*
 * Mutable result of one network query; a new instance starts with apn UN_DETECT and an empty SSID,
 * and its other fields at Java defaults.
 */
package com.tencent.qqlive.utils;

public class NetworkState {
    // 网络类型
    public NetworkType2 apn;
    public String networkOperator;
    public int networkType;
    public boolean usingProxy;
    /**
     * ssid 只是在apn为wifi时才有值，其他是空字符串
     */
    public String ssid;

    public NetworkState() {
        apn = NetworkType2.UN_DETECT;
        ssid = "";
    }
}
