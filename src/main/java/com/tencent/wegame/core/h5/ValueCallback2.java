/*
 * Callback that receives one int value through onValue.
 */
package com.tencent.wegame.core.h5;

public interface ValueCallback2 {
    void onValue(int value);
}
