/*
 * Package-private implementation of ITVKProxyFactory. Each call builds a new view or player and
 * keeps no reference to it, so the factory holds no state and one instance can serve every caller.
 */
package com.tencent.qqlive.multimedia;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKProxyFactory;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.newlogic.MediaPlayerManager;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;

/**
 * The factory TVKSDKMgr hands out: a texture-backed video view and a MediaPlayerManager on it.
 */
class TVKProxyFactory implements ITVKProxyFactory {

    @Override
    public ITVKVideoViewBase createVideoView_Scroll(Context context) {
        return new TVKPlayerVideoView(context, true);
    }

    @Override
    public ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView) {
        // The player receives the view passed in, so the view has to be created before this call.
        return new MediaPlayerManager(context, videoView);
    }
}
