/*
 * Player contract covering setup (callback, view container, source with its VideoSourceType, mute,
 * ScreenMode, rate), transport (start, pause, stop, release) and queries (ready, playing, pausing,
 * duration).
 */
package com.tencent.wegame.service.business.player;

import android.view.ViewGroup;

public interface CloudPlayer {

    void setPlayerCallback(CloudPlayerCallback playerCallback);

    boolean isReady();

    void setMuted(boolean muted);

    void setScreenMode(ScreenMode screenMode);

    float getPlaybackRate();

    void setPlaybackRate(float playbackRate);

    void attachView(ViewGroup container);

    void setVideoSource(String videoSource, VideoSourceType videoSourceType);

    void start();

    void pause();

    void stop();

    void release();

    float getDuration();

    boolean isPlaying();

    boolean isPausing();
}
