/*
 * Receives server push messages, which Channel delivers on the main thread.
 */
package com.tencent.wglogin.connect;

public interface PushListener {

    void onMessage(PushMessage pushMessage);
}
