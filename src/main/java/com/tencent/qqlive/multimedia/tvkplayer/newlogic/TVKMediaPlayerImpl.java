/*
 * Holds at most one live player plus the list of players still to try, and builds each fallback
 * player again from the stored url, headers, range and surface. setVideoInfo must come before
 * setTrackSource: the first fills the try list, and the second uses it up from the front while
 * opening. The object lock guards the try list and the swap of the current player, but the slow
 * open and the player's event callbacks run outside it. While no player exists, control methods do
 * nothing and state methods answer 0, null or false.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKInternException;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;
import com.tencent.qqlive.multimedia.tvkplayer.player.PlayerSurface;
import com.tencent.qqlive.multimedia.tvkplayer.player.TVKPlayerBaseFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The engine MediaPlayerManager plays through: it takes the video (setVideoInfo), picks the player
 * to try first (the SDK's own player when its native core loaded, else the system player, as
 * PlayerTryList says), opens the url on it (setTrackSource) and turns the player's events into the
 * manager's callbacks. When a player can't open the url, or fails before it was prepared, the next
 * player of the list is opened at the same position; once none is left the error goes to the
 * manager.
 * Player events: 0 complete, 1 seek done, 2 prepared, 3 size, 4 permission timeout, 8..13 the
 * definition-switch/loop/audio-track steps (results 1004..1009), 20..40 infos (results 2020..2040),
 * 100000 and above errors.
 */
public class TVKMediaPlayerImpl implements PlayerEngine {

    private static final String TAG = "MediaPlayerMgr[TVKMediaPlayerImpl.java]";

    /** The error reported when no player could be built or opened for the video. */
    public static final int ERR_NO_PLAYER = 111006;

    private final Context context;
    private PlayerSurface surface;

    /**
     * Replaced on every fallback and set to null by releasePlayer; methods read it into a local
     * first because another thread may swap it.
     */
    private ITVKPlayerBase player;
    /**
     * Outlives a released player, so getPlayerType checks player first.
     */
    private int playerType;
    /**
     * The players not yet tried, front first. openNext removes each one as it tries it, so after a
     * fallback the list holds only the rest.
     */
    private final List<Integer> tryList = new ArrayList<>();

    /**
     * These stored inputs let a fallback player open exactly what the first player was given.
     * setOptions updates url and backupUrls, so a fallback after a definition switch opens the new
     * stream.
     */
    private Map<String, String> headers;
    private String url;
    private String[] backupUrls;
    private long startPos;
    private long endPos;
    /**
     * Applied to each new player in createPlayer and to the current one in setPlayRange; 0 and 0
     * means no range.
     */
    private long rangeStart;
    private long rangeEnd;

    /**
     * Volatile because these are set on the player's callback thread and read on others. prepared
     * decides whether an error falls back or is reported.
     */
    private volatile boolean prepared;
    private volatile boolean completed;
    /**
     * Set by every error event; neither reset nor a new open clears it.
     */
    private volatile int lastError;

    private EventHandler eventHandler;
    private ResultHandler resultHandler;
    private PreparedListener preparedListener;
    private SeekCompleteListener seekCompleteListener;
    private CompletionListener completionListener;
    private VideoFrameListener frameListener;
    private ProgressListener progressListener;

    public TVKMediaPlayerImpl(Context context, ITVKVideoViewBase videoView) {
        this.context = context;
        setVideoView(videoView);
    }

    // ---- the video ----

    /**
     * Takes the video and the http headers for its url and picks the players to try. A video
     * without play info, or one for which no player can be built, throws TVKInternException.
     */
    @Override
    public synchronized void setVideoInfo(TVKPlayerVideoInfo pVideoInfo, TVKNetVideoInfo nVideoInfo, int mediaFlag,
                                          String audioTrack, Map<String, String> httpHeaders, boolean isReopen) {
        if (pVideoInfo == null) {
            throw new TVKInternException(ERR_NO_PLAYER, "setVideoInfo: no video info");
        }
        // Stored even if the list below fails, so createPlayer uses them for every later player.
        headers = httpHeaders;
        tryList.clear();
        if (nVideoInfo != null) {
            try {
                // Drains PlayerTryList until nextPlayer gives 0 or below. On a RuntimeException,
                // the ids added before the throw stay, and the strategy list is used only when
                // none were added.
                PlayerTryList list = new PlayerTryList(pVideoInfo, nVideoInfo, 0, "", 0);
                for (int id = list.nextPlayer(); id > 0; id = list.nextPlayer()) {
                    tryList.add(id);
                }
            } catch (RuntimeException e) {
                TVKLog.e(TAG, "player try list: " + e);
            }
        }
        if (tryList.isEmpty()) {
            // With playerId 0, the strategy list always ends with the system player, for example
            // [2, 1] when the native core loaded.
            tryList.addAll(TVKPlayerStrategy.getPlayerTryList(context, pVideoInfo, null, 0, false, 0, null,
                    false, false, ""));
        }
        if (tryList.isEmpty()) {
            throw new TVKInternException(ERR_NO_PLAYER, "setVideoInfo: no player for the video");
        }
    }

    /**
     * Opens url (backups after it) from start, skipping end ms before the end; throws
     * TVKInternException when no player of the list can open it.
     */
    @Override
    public void setTrackSource(String url, String[] backupUrls, long start, long end) {
        // Only the stores happen under the lock; openNext takes the lock for each attempt itself,
        // so opening a slow url does not hold it.
        synchronized (this) {
            this.url = url;
            this.backupUrls = backupUrls;
            this.startPos = start;
            this.endPos = end;
            // A list that an earlier play emptied, or that was never filled, still gets one try on
            // the system player.
            if (tryList.isEmpty()) {
                tryList.add(TVKPlayerStrategy.PLAYER_SYSTEM);
            }
        }
        // Example: with list [2, 1], player 2 throws in openPlayerByURL, the error is logged and
        // player 1 is tried. If player 1 also throws, the list is empty and this call throws.
        if (!openNext()) {
            throw new TVKInternException(ERR_NO_PLAYER, "no player could open " + url);
        }
    }

    /** Opens the url on the next player of the list; false when none is left. */
    private boolean openNext() {
        while (true) {
            ITVKPlayerBase p;
            synchronized (this) {
                // The old player loses its callback before the new one exists, so its late events
                // no longer reach handlePlayerEvent.
                releasePlayer();
                if (tryList.isEmpty()) {
                    return false;
                }
                playerType = tryList.remove(0);
                // Each new player starts unprepared and not completed, so an error before its own
                // prepare can fall back again.
                prepared = false;
                completed = false;
                // An exception from createPlayer is not caught in this loop; it leaves openNext
                // and its caller.
                p = createPlayer(playerType);
                player = p;
            }
            try {
                // Always opened at startPos, the start given to setTrackSource, not at the
                // position the failed player had reached.
                p.openPlayerByURL(url, backupUrls, startPos, endPos);
                return true;
            } catch (Throwable t) {
                TVKLog.e(TAG, "player " + playerType + " can't open: " + t);
            }
        }
    }

    private ITVKPlayerBase createPlayer(int type) {
        // The system player gets the surface when it is built; the own player gets it afterwards,
        // and only when one is set.
        ITVKPlayerBase p = type == TVKPlayerStrategy.PLAYER_SELF
                ? TVKPlayerBaseFactory.CreateSelfDevelopedMediaPlayer(context)
                : TVKPlayerBaseFactory.CreateSystemMediaPlayer(context, surface);
        if (type == TVKPlayerStrategy.PLAYER_SELF && surface != null) {
            p.updateRenderSurface(surface);
        }
        if (headers != null) {
            p.setHttpHeader(headers);
        }
        // Applies again a range set earlier with setPlayRange, so a fallback player plays the same
        // range.
        if (rangeStart > 0 || rangeEnd > 0) {
            p.setStartAndEndPosition(rangeStart, rangeEnd);
        }
        // Every player's events, on whichever thread they are raised, go to handlePlayerEvent
        // without taking the lock.
        p.setPlayerCallBack(new ITVKPlayerBase.IPlayerBaseCallBack() {
            @Override
            public void onEvent(int what, int arg1, int arg2, Object obj) {
                handlePlayerEvent(what, arg1, arg2, obj);
            }
        });
        return p;
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                // The callback is cleared before stop so that events raised by stop are not
                // handled. Errors from stop are only logged, so a fallback can go on.
                player.setPlayerCallBack(null);
                player.stop();
            } catch (Throwable t) {
                TVKLog.e(TAG, "stop: " + t);
            }
            player = null;
        }
    }

    private void handlePlayerEvent(int what, int arg1, int arg2, Object obj) {
        // One Message carrying all four values goes to the event and result handlers; the
        // listeners get the plain values instead.
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        if (what == ITVKPlayerBase.PLAYER_BASE_COMPLETE) {
            completed = true;
            if (completionListener != null) completionListener.onComplete(this);
        } else if (what == ITVKPlayerBase.PLAYER_BASE_SEEK_COMPLETED) {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(this);
        } else if (what == ITVKPlayerBase.PLAYER_BASE_PREPARED) {
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared(this);
        } else if (what == ITVKPlayerBase.PLAYER_BASE_SIZE_CHANGE) {
            // A size change reaches progressListener as onProgress(width, height) as well as
            // reaching frameListener.
            if (progressListener != null) progressListener.onProgress(this, arg1, arg2);
            if (frameListener != null) frameListener.onVideoSizeChanged(arg1, arg2);
        } else if (what == ITVKPlayerBase.PLAYER_BASE_PERMISSION_TIMEOUT) {
            // The timeout goes out as event -1002, not under its player code.
            if (eventHandler != null) eventHandler.handleEvent(this, -1002, msg);
        } else if (what >= ITVKPlayerBase.PLAYER_BASE_READY_TO_SWITCH_DEF
                && what <= ITVKPlayerBase.PLAYER_BASE_SWITCH_AUDIOTRACK_DONE) {
            // Example: event 8 goes out as result 1004, and event 13 as 1009.
            if (resultHandler != null) resultHandler.handleResult(this, what + 996, msg);
        } else if (what >= ITVKPlayerBase.PLAYER_BASE_INFO_UNKNOW && what <= 40) {
            // Infos 20..40 go out as results 2020..2040; any other event below 100000 is dropped.
            if (resultHandler != null) resultHandler.handleResult(this, what + 2000, msg);
        } else if (what >= 100000) {
            lastError = what;
            // A player that fails before it was prepared gives way to the next one of the list.
            if (!prepared && openNext()) {
                return;
            }
            // If the player was prepared, the failing player stays in place. If the list was
            // empty, openNext has already released it, and player is null here.
            if (eventHandler != null) eventHandler.handleEvent(this, what, msg);
        }
    }

    // ---- control ----

    @Override
    public void start() {
        ITVKPlayerBase p = player;
        if (p != null) p.start();
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void pause2() {
        ITVKPlayerBase p = player;
        if (p != null) p.pause();
    }

    @Override
    public void stop2() {
        ITVKPlayerBase p = player;
        if (p != null) p.stop();
        // The player is kept; only prepared is cleared, so isPrepared answers false.
        prepared = false;
    }

    /** Stops and forgets the player and the video; the engine can take a new video after. */
    @Override
    public synchronized void reset() {
        // Listeners, handlers, headers, range, surface and lastError are kept, so the same engine
        // can be set up again with setVideoInfo.
        releasePlayer();
        tryList.clear();
        url = null;
        backupUrls = null;
        prepared = false;
        completed = false;
    }

    /** position in ms; mode 2 to the nearest key frame, 18 (2 | 16) to the exact frame. */
    public void seekTo(int position, int mode) {
        ITVKPlayerBase p = player;
        if (p != null) p.seekTo(position, mode);
    }

    @Override
    public void setPlayRange(long start, long end) {
        // Stored first so that players built later get the range too.
        rangeStart = start;
        rangeEnd = end;
        ITVKPlayerBase p = player;
        if (p != null) p.setStartAndEndPosition(start, end);
    }

    /** Loops start..duration while isLoop holds. */
    @Override
    public void setSeekState(boolean isLoop, long start, long duration) {
        ITVKPlayerBase p = player;
        if (p != null) p.setLoopback(isLoop, start, duration);
    }

    /** Mutes (true) or unmutes the output. */
    @Override
    public void setLooping(boolean muted) {
        switchAudio(muted);
    }

    /** Mutes (true) or unmutes the output; true when the player took it. */
    @Override
    public boolean switchAudio(boolean muted) {
        ITVKPlayerBase p = player;
        return p != null && p.setOutputMute(muted);
    }

    @Override
    public void setVolume(float gain) {
        ITVKPlayerBase p = player;
        if (p != null) p.setAudioGainRatio(gain);
    }

    @Override
    public void setSpeed(float speed) {
        ITVKPlayerBase p = player;
        if (p != null) p.setPlaySpeedRatio(speed);
    }

    /** Switches the audio track to trackName playing from url (backups after it); null is the video's own. */
    @Override
    public void setParam(String trackName, String url, String[] backupUrls) {
        ITVKPlayerBase p = player;
        if (p != null) p.switchAudioTrackForURL(trackName, url, backupUrls);
    }

    /** Switches the definition to the stream at url (backups after it) without reopening. */
    @Override
    public void setOptions(String url, String[] backupUrls) {
        // Stored so that a fallback and getCurrentUrl use the new stream.
        this.url = url;
        this.backupUrls = backupUrls;
        ITVKPlayerBase p = player;
        if (p != null) p.switchDefForURL(url, backupUrls);
    }

    @Override
    public void setOption(String name, String value) {
        // The option is only logged; no player sees it.
        TVKLog.i(TAG, "option " + name + "=" + value);
    }

    @Override
    public void setSize(int width, int height) {
        ITVKPlayerBase p = player;
        if (p != null) p.setCgiVideoHW(width, height);
    }

    /**
     * Captures the picture at the current position of url: returns the request id (the result
     * comes to the VideoFrameListener) or a negative value when the player can't capture.
     */
    @Override
    public int open(String url, int pixelType, int width, int height, int searchRange, int seekInter, long maxTime) {
        final ITVKPlayerBase p = player;
        if (p == null) {
            return -1;
        }
        // Each call replaces the capture callback, so only the latest request's result reaches the
        // listener.
        p.setVideoCaptureCallBack(new ITVKPlayerBase.VideoCaptureCallBack() {
            @Override
            public void onCaptureStateChanged(int state, int type) {
            }

            @Override
            public void onCaptureImage(int errcode, long time, int w, int h, Bitmap bitmap, long startTime) {
                VideoFrameListener l = frameListener;
                if (l == null) {
                    return;
                }
                if (errcode == 0 && bitmap != null) {
                    // The request id handed to the listener is startTime cast to int.
                    l.onFrameCaptured((int) startTime, time, w, h, bitmap, startTime);
                } else {
                    // errcode 0 without a bitmap also counts as a failure.
                    l.onCaptureFailed((int) startTime, errcode);
                }
            }
        });
        // The position goes in whole seconds, so 65400 ms becomes 65. width and height fill both
        // of their parameter pairs.
        return p.captureImageInTime(url, pixelType, width, height, width, height, p.getCurrentPositionMs() / 1000);
    }

    // ---- the view ----

    public void setVideoView(ITVKVideoViewBase videoView) {
        // A view that is not a PlayerSurface leaves no surface, and players built afterwards get
        // null.
        this.surface = videoView instanceof PlayerSurface ? (PlayerSurface) videoView : null;
    }

    public void updateVideoView(ITVKVideoViewBase videoView) {
        setVideoView(videoView);
        ITVKPlayerBase p = player;
        // A null surface is passed to the player unchanged.
        if (p != null) p.updateRenderSurface(surface);
    }

    @Override
    public void setPlayerListener(PlayerSurface surface) {
        this.surface = surface;
        ITVKPlayerBase p = player;
        if (p != null) p.updateRenderSurface(surface);
    }

    // ---- state ----

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public boolean isPlaying2() {
        ITVKPlayerBase p = player;
        return p != null && p.isPlaying();
    }

    public boolean isPaused() {
        ITVKPlayerBase p = player;
        return p != null && p.isPausing();
    }

    /** The buffered share of the video (percent). */
    @Override
    public int getStatus() {
        return getBufferPercent2();
    }

    @Override
    public int getBufferPercent2() {
        ITVKPlayerBase p = player;
        return p == null ? 0 : p.getBufferPercent();
    }

    /** 1: the system player reports its buffer as a percentage; the own player as buffered time. */
    public int getBufferInfoType() {
        // Before any player exists, the answer is 1, since playerType starts at 0.
        return playerType == TVKPlayerStrategy.PLAYER_SELF ? 0 : 1;
    }

    @Override
    public long getBufferedTime() {
        ITVKPlayerBase p = player;
        return p == null ? 0 : p.getPlayerBufferLenMs();
    }

    public long getBufferedDuration() {
        return getBufferedTime();
    }

    /** The time the player took to open the stream (ms). */
    @Override
    public long getSeekPosition() {
        ITVKPlayerBase p = player;
        return p == null ? 0 : p.getOpenFileTimeMs();
    }

    public long getReadHeaderTime() {
        return getSeekPosition();
    }

    @Override
    public long getCurrentPosition() {
        ITVKPlayerBase p = player;
        return p == null ? 0 : p.getCurrentPositionMs();
    }

    @Override
    public long getDuration2() {
        ITVKPlayerBase p = player;
        return p == null ? 0 : p.getDurationMs();
    }

    /** 1 the system player, 2 the SDK's own player, 0 none yet. */
    @Override
    public int getPlayerType() {
        // playerType outlives a released player, so player is checked first.
        return player == null ? 0 : playerType;
    }

    /** The player's decoder: 1 the system player, 2/3 the own player's decoders. */
    public int getDecoderType() {
        ITVKPlayerBase p = player;
        return p == null ? 0 : p.getPlayerDescriptionId();
    }

    @Override
    public int getVideoWidth() {
        ITVKPlayerBase p = player;
        return p == null ? 0 : p.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        ITVKPlayerBase p = player;
        return p == null ? 0 : p.getVideoHeight();
    }

    public int getVideoRotation() {
        ITVKPlayerBase p = player;
        return p == null ? 0 : p.getVideoRotation();
    }

    /** The last player error, or the player's own error number. */
    @Override
    public int getErrorCode() {
        ITVKPlayerBase p = player;
        // lastError wins once set: after error 100003 this answers 100003, even with a new player
        // in place. With no error set it asks the player, and with no player it answers 0.
        return lastError != 0 || p == null ? lastError : p.getLastErrNO();
    }

    @Override
    public ITVKPlayerProcess getPlayerProcess() {
        return null;
    }

    @Override
    public String getCurrentUrl() {
        return url;
    }

    /** The value of an HLS tag of the playing stream. */
    @Override
    public String getPlayUrl(String tag) {
        ITVKPlayerBase p = player;
        return p == null ? null : p.getHlsTagInfo(tag);
    }

    public String getStreamDumpInfo() {
        ITVKPlayerBase p = player;
        return p == null ? null : p.getStreamDumpInfo();
    }

    public String getPlaybackInfo() {
        return getStreamDumpInfo();
    }

    // ---- listeners ----

    @Override
    public void setPreparedListener(PreparedListener listener) {
        // The listener and handler fields are plain fields read on the player's callback thread;
        // set them before setTrackSource so that the first events find them.
        preparedListener = listener;
    }

    @Override
    public void setEventHandler(EventHandler handler) {
        eventHandler = handler;
    }

    @Override
    public void setDataSource(DataSource source) {
    }

    @Override
    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    @Override
    public void setSeekCompleteListener(SeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setVideoFrameListener(VideoFrameListener listener) {
        frameListener = listener;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }
}
