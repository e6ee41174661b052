/*
 * Callback pair that NetStateReceiver invokes after each connectivity broadcast, calling exactly
 * one of them per listener according to the new state.
 */
package com.tencent.wglogin.authsuite.util;

public interface NetStateListener {
    public void onNetworkConnected();
    public void onNetworkDisconnected();
}
