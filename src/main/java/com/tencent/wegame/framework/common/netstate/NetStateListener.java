/*
 * Callback pair that receives network type changes and disconnections.
 */
package com.tencent.wegame.framework.common.netstate;

public interface NetStateListener {
    void onNetworkChanged(NetworkType type);

    void onNetworkDisconnected();
}
