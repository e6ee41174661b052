/*
 * Network kinds reported by AppNetworkUtils; UN_DETECT marks a state not yet resolved.
 */
package com.tencent.qqlive.utils;

public enum NetworkType2 {
    UN_DETECT,
    WIFI,
    CMWAP,
    CMNET,
    UNIWAP,
    UNINET,
    WAP3G,
    NET3G,
    CTWAP,
    CTNET,
    UNKNOWN,
    UNKNOW_WAP,
    NO_NETWORK,
    LTE,
    ETHERNET,
}
