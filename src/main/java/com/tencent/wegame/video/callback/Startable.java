/*
 * Declares a start call and a matching stop call.
 */
package com.tencent.wegame.video.callback;

public interface Startable {
    void start();

    void stop();
}
