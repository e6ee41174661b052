/*
 * Starts and stops video preloads by passing a video's vid, definition and options to the download
 * proxy's play manager. Before each request, PlayerLogicUtils writes the definition and default
 * parameters into the caller's video info. The current upc value is then pushed to the manager.
 * The full overload returns the manager's request id, and stopPreloadById later cancels the
 * preload by that id. The short overload fires the request and forgets the result.
 */
package com.tencent.qqlive.multimedia.tvkplayer.cache;

import android.content.Context;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerLogicUtils;

public class PreloadCacheMgr implements ITVKCacheMgr {
    private final static String TAG = "MediaPlayerMgr[TVKCacheMgr.java]";

    @Override
    public int preLoadVideoById(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition,
            boolean needform, long startPositionMs, long waittingDownLoadFinishTimeMs) {
        // Returns -1 here, the same value as when no play manager exists, so callers can't tell
        // these two cases apart.
        if (videoInfo == null) {
            TVKLog.i(TAG, "preload by vid , video info is null . ");
            return -1;
        }

        TVKLog.i(TAG, "preload by vid , vid : " + videoInfo.getVid());

        // These calls change the caller's videoInfo in place, and they must run before getVid and
        // getExtraRequestParamsMap below read it.
        PlayerLogicUtils.updateVideoInfoDefinition(videoInfo, definition, false);
        PlayerLogicUtils.updateVideoInfoParams(videoInfo, null, 0);

        int ret = -1;

        // If no play manager is available, ret stays -1, which per the interface means nothing was
        // loaded.
        if (TVKFactoryManager.getPlayManager() != null) {
            // The upc is set on each call so that the request that follows carries the current
            // value.
            TVKFactoryManager.getPlayManager().setUpc(TVKCommParams.upc);
            // The hot-video flag is true only if the config key "play_window" equals "hot_video"
            // ignoring case (for example "HOT_VIDEO"); a missing key defaults to "" and gives
            // false.
            ret = TVKFactoryManager.getPlayManager()
                    .setNextVid(context, videoInfo.getVid(), definition, videoInfo.isNeedCharge(), needform,
                            "hot_video"
                                    .equalsIgnoreCase(videoInfo.getConfigMapValue(
                                            "play_window", "")),
                            startPositionMs, waittingDownLoadFinishTimeMs, videoInfo.getExtraRequestParamsMap());
        }

        return ret;
    }

    @Override
    public void preLoadVideoById(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition) {
        // A null video info returns quietly, without the log the full overload writes.
        if (videoInfo == null) {
            return;
        }

        TVKLog.i(TAG, "preload by vid , vid : " + videoInfo.getVid());

        PlayerLogicUtils.updateVideoInfoDefinition(videoInfo, definition, false);
        PlayerLogicUtils.updateVideoInfoParams(videoInfo, null, 0);

        if (TVKFactoryManager.getPlayManager() != null) {
            TVKFactoryManager.getPlayManager().setUpc(TVKCommParams.upc);
            // Same request as the full overload, but with needform false, start position 0 and
            // wait time 0; the returned id is dropped, so this preload can't be stopped by id.
            TVKFactoryManager.getPlayManager()
                    .setNextVid(context, videoInfo.getVid(), definition, videoInfo.isNeedCharge(), false,
                            "hot_video"
                                    .equalsIgnoreCase(videoInfo.getConfigMapValue(
                                            "play_window", "")),
                            0, 0, videoInfo.getExtraRequestParamsMap());
        }
        return;

    }

    @Override
    public void stopPreloadById(int requestId) {
        // The id should come from the int-returning preLoadVideoById; if there is no play manager,
        // the call does nothing.
        if (TVKFactoryManager.getPlayManager() != null) {
            TVKFactoryManager.getPlayManager().stopPlay(requestId);
        }
        return;
    }
}
