/*
 * Holds two kinds of members: the on... methods report request and proxy results to the player,
 * mostly keyed by playId, and the get... methods are questions the player must answer from its own
 * state.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

/**
 * What the player hears from the video info request and the download proxy while a video plays,
 * and what they ask the player (position, buffer length, remaining ad time).
 */
public interface PlayerListener {

    void onVideoInfoSuccess(int playId, TVKVideoInfo videoInfo);

    /** errInfo: a message, the server's answer or a PlayErrorInfo. */
    void onVideoInfoError(int playId, int errCode, Object errInfo);

    void onPlayError(int playId, int reqId, String errInfo);

    void onPlayRequestError(String url, int error);

    void onPlayByUrlError(String url, String drmId);

    void onPlayProgress(long currentPlayTime, long totalPlayTime);

    /**
     * The only callback that returns a value: whatever the implementation returns goes back to the
     * caller as an Object.
     */
    Object onPlayCallback(int playId, Object playData, Object tag, Object globalParam);

    void onCurrentPlayClipConnectFailed(int playId);

    void onCurrentPlayClipConnectSuccess(int playId);

    void onCurrentPlayClipDownLoadFinish(int playId, int clipNo);

    void onCurrentVideoAllDownloadFinish(int playId);

    void onLoopAdvStartPlay(String playLink);

    void onLoopVideoStartPlay(String vid);

    /**
     * The get methods run when asked, so an implementation answers from the play as it stands at
     * that moment.
     */
    long getAdvRemainTime();

    int getCurrentPlayClipNo();

    long getCurrentPosition();

    String getPlayInfo(int key);

    long getPlayerBufferLength();
}
