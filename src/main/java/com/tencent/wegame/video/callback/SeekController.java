/*
 * Declares a pair of calls that begin and end a seek.
 */
package com.tencent.wegame.video.callback;

public interface SeekController {
    void startSeek();

    void stopSeek();

}
