/*
 * Stand-in for the Tencent Cloud on-demand player. Nothing is decoded: it keeps the play state
 * and position (advancing with the clock while playing) and reports the SDK's events to its
 * listeners on the main thread, as the real player does.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public class TXVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener vodListener;
    private ITXLivePlayListener playListener;
    private TXCloudVideoView playerView;
    private TXVodPlayConfig config;
    private String url;
    private boolean playing;
    private boolean autoPlay = true;
    private boolean mute;
    private int renderMode;
    private int renderRotation;
    private int bitrateIndex = -1;
    private float positionSec;
    private long resumedAt;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        vodListener = listener;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        playListener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    /**
     * Ignored in this stub; the SDK's player uses this setting to switch to hardware decoding.
     */
    public void enableHardwareDecode(boolean enable) {
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** 0 when the url is taken, -1 for an empty one (as the SDK). */
    public int startPlay(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        url = playUrl;
        positionSec = 0;
        playing = autoPlay;
        resumedAt = SystemClock.elapsedRealtime();
        // Prepared, first frame and begin are posted together here, with no loading time between
        // them, whereas the SDK reports them only as the stream actually loads.
        fire(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
        if (playing) {
            fire(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
            fire(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        }
        return 0;
    }

    /**
     * clearLastFrame is ignored because no frame is ever drawn; the SDK uses it to decide whether
     * the view keeps the last picture.
     */
    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        url = null;
        positionSec = 0;
        return 0;
    }

    public void pause() {
        positionSec = getCurrentPlaybackTime();
        playing = false;
    }

    public void resume() {
        if (url != null && !playing) {
            resumedAt = SystemClock.elapsedRealtime();
            playing = true;
            fire(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        }
    }

    public void seek(int seconds) {
        seek((float) seconds);
    }

    public void seek(float seconds) {
        positionSec = Math.max(0, seconds);
        resumedAt = SystemClock.elapsedRealtime();
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getCurrentPlaybackTime() {
        if (!playing) {
            return positionSec;
        }
        return positionSec + (SystemClock.elapsedRealtime() - resumedAt) / 1000f;
    }

    /** The stand-in reads no media, so the length is unknown (0). */
    public float getDuration() {
        return 0;
    }

    /**
     * Always empty in this stub, even for a multi-bitrate HLS source, for which the SDK lists the
     * available streams.
     */
    public ArrayList<TXBitrateItem> getSupportedBitrates() {
        return new ArrayList<>();
    }

    public void setBitrateIndex(int index) {
        bitrateIndex = index;
    }

    private void fire(final int event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bundle param = new Bundle();
                param.putString(TXLiveConstants.EVT_MSG, url);
                if (vodListener != null) {
                    vodListener.onPlayEvent(TXVodPlayer.this, event, param);
                }
                if (playListener != null) {
                    playListener.onPlayEvent(event, param);
                }
                TXLiveBase.log(1, "TXVodPlayer", "event " + event + " " + url);
            }
        });
    }
}
