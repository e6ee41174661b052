/*
 * The contract through which controller views query the player's state and position and send it
 * commands: play, seek, definition, full screen, mute, danmaku and reopen. The implementing player
 * owns the playback state that these methods report and change.
 */
package com.tencent.wegame.videoplayer.core;

import com.tencent.wegame.video.event.ControllerAction;
import com.tencent.wegame.video.model.VideoItem;

public interface VideoControlListener {
    VideoState getVideoState();

    long getTotlePlayTime();

    long getPlayPostion();

    boolean isMute();

    void seekPlayOnClick(int seetime);

    void stopDanmu();

    void startDanmu();

    void sendDanmuClick();

    void startPlayOnClick(boolean dataFlowTip);

    void switchDefinition(String dataRate);

    void setAutoPlay(boolean autoPlay);

    void fullScreenOnClick();

    void exitFullScreen();

    void reOpen(int position, String src, String url);

    void onClickResponse(ControllerAction action);

    void preLoading();

    void hideLoading();

    void setVideoScaleParam(int videowidth,int videoheight,float aspectratio);

    VideoItem getVideoInfoUI();

    void setMute(boolean mute);

    /**
     * Playback phases reported by getVideoState.
     */
    enum VideoState {
        PLAY_START, PLAY_PAUSE, PLAY_IDLE, PLAY_END
    }

    /**
     * Event object that carries the new playback state.
     */
    class VideoStateEvent {
        public VideoState state;

        public VideoStateEvent(VideoState pre, VideoState state) {
            this.state = state;
        }
    }
}
