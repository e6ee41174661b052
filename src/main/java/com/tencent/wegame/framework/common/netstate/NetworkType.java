/*
 * A plain enum with no fields or methods: Wi-Fi, three mobile generations, then NETWORK_UNKNOWN
 * and NETWORK_NO.
 */
package com.tencent.wegame.framework.common.netstate;

/**
 * The kind of network the device is on, as NetworkUtils.getNetworkType reports it.
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
