package com.tencent.qqlive.multimedia.tvkmonet.process;

import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;
import com.tencent.qqlive.multimedia.tvkplayer.player.PlayerSurface;

/**
 * Player-side process that adds view sizing, status and start/stop control to the effect and model
 * loading declared in ITVKPlayerProcess.
 */
public interface MonetProcess extends ITVKPlayerProcess {


    void setViewSize(int width, int height);

    /** Size of the decoded picture the process works on. */
    void updateDataSize(int width, int height);

    /** Format of the decoded picture, as the native player reports it (six codes). */
    void updateVideoFormat(int p1, int p2, int p3, int p4, int p5, int p6);

    void setDisplayRect(int x, int y, int width, int height, int displayWidth, int displayHeight);


    void setListener(MonetCallBack callBack);

    void setPlayer(PlayerSurface callBack);

    boolean isReady();

    Object getProcessHandle();

    int getStatus();


    void stop();

    void start();

    /**
     * Declares no methods, so a listener passed to setListener receives nothing through this type.
     */
    interface MonetCallBack{

    }

}
