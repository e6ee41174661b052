/*
 * Wraps the platform MediaPlayer so exceptions from finalize, the video size getters and
 * setDisplay are logged under the MediaPlayerMgr tag instead of reaching the caller.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.system;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

/**
 * 重写该类以捕获getVideoHeight、getVideoWidth等调用的异常
 */
public class SafeMediaPlayer  extends MediaPlayer {

    @Override
    @SuppressWarnings("deprecation")
    protected void finalize() {
        try {
            super.finalize();
        }catch (Exception e) {
			TVKLog.printException("MediaPlayerMgr",e);
		}
    }

    @Override
    public int getVideoHeight() {
        int height =  0;
        // Any exception yields 0, the same value as an unknown size, so callers cannot tell
        // failure from a missing dimension.
        try {
            height = super.getVideoHeight();
        }catch (Exception e) {
			TVKLog.printException("MediaPlayerMgr",e);
			height =  0;
		}
        return height;
    }

    @Override
    public int getVideoWidth() {
        int width = 0;
        try{
            width = super.getVideoWidth();
        }catch (Exception e){
            TVKLog.printException("MediaPlayerMgr",e);
            width = 0;
        }
        return width;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // A failure is only logged, so the caller gets no signal that the display was not set.
        try{
            super.setDisplay(sh);
        }catch (Exception e){
            TVKLog.printException("MediaPlayerMgr",e);
        }
    }
}
