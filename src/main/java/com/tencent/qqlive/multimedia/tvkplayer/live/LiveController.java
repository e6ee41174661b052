/*
 * Decouples callers from how live info is fetched: a caller sets one listener, calls openLive for
 * each stream, and matches every callback to the id that call returned, which is also the key for
 * stopPlay.
 */
package com.tencent.qqlive.multimedia.tvkplayer.live;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

/**
 * Gets a live stream's info (its play urls) for a live video: openLive sends the request and
 * answers with its id; the result comes to the listener (start: the stream can play; stop: it
 * can't, the info says why). stopPlay drops a request whose answer is no longer wanted.
 */
public interface LiveController {

    interface LiveListener {
        void onLiveStart(int playId, TVKLiveVideoInfo videoInfo);

        void onLiveStop(int playId, TVKLiveVideoInfo videoInfo);
    }

    void setListener(LiveListener listener);

    int openLive(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition, int format, boolean dolby);

    void stopPlay(int playId);
}
