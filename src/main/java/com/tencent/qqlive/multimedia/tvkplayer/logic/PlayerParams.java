/*
 * A task needs to offer only these two calls to be held for the ad stream.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

/**
 * A running task the manager holds for the ad stream; it is stopped and then released when the
 * stream task ends.
 */
public interface PlayerParams {

    void stop();

    void release();
}
