/*
 * Callback contract for connectivity changes: either connected, with the network type, or
 * disconnected.
 */
package com.tencent.priveza.util.net;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * 网络状态监听
 */

public interface NetStateListener {

    void onConnected(NetworkUtils.NetworkType networkType);

    void onDisconnected();
}
