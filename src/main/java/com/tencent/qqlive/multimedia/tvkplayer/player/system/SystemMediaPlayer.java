/*
 * Wraps Android's MediaPlayer behind ITVKPlayerBase and keeps its own PlayerState machine in step
 * with the platform player's asynchronous callbacks. Public calls such as open, start, pause, seek
 * and play speed mostly post messages to a PlayerEventHandler on a pooled HandlerThread, and its
 * handle* methods drive the MediaPlayer. The platform listeners update state and forward numbered
 * events to the IPlayerBaseCallBack. A 400 ms position poll and several scheduled timeouts
 * (preparing, no data, buffer check, info buffering) detect stalls, skip-end and early completion,
 * and their failure paths post a RESET_MSG that releases the player, stops proxy tasks and reports
 * a code. Switching audio tracks releases the player and reopens it on a proxy URL built from the
 * video URL and the track's audio URL. Calls are expected in the order openPlayerByURL, then start
 * once prepared, then stop or a reset; a new open needs IDLE, STOPPING or STOPPED.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.system;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkmonet.process.MonetProcess;
import com.tencent.qqlive.multimedia.tvkplayer.capture.DefaultImageCapture;
import com.tencent.qqlive.multimedia.tvkplayer.capture.ImageCapture;
import com.tencent.qqlive.multimedia.tvkplayer.capture.ImageCaptureManager;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;
import com.tencent.qqlive.multimedia.tvkplayer.player.PlayerSurface;
import com.tencent.qqlive.multimedia.tvkplayer.proxy.ProxyManager;
import com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative.TVKProxyMediaInfo;
import com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative.TVKProxyTaskParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Fields are read and written from the caller's thread, the handler thread, MediaPlayer listener
 * threads and the shared scheduled executor. Only some state changes take stateLock: those in
 * stop, handleStart, handlePause and onSeekComplete.
 */
public class SystemMediaPlayer implements ITVKPlayerBase {

    private final String logTag = "MediaPlayerMgr[TVKSystemMediaPlayer.java]";
    /**
     * Replaced by a new SafeMediaPlayer on each reopen and set to null by both release paths,
     * which is why most readers test it for null first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * event handler
     */
    private PlayerEventHandler eventHandler = null;
    /**
     * Taken from HandlerThreadPool on the first open and handed back in handleResetAndRelease2,
     * which also drops eventHandler; the next open then obtains a thread again.
     */
    private HandlerThread handlerThread = null;
    /**
     * Render target, possibly null, swapped by updateRenderSurface. Whether its surface is ready
     * decides if open, start or a surface update must wait for surfaceCallback.
     */
    private PlayerSurface displayView;
    /**
     * event callback
     */
    private IPlayerBaseCallBack playerCallback;
    /**
     * callback of capture image
     */
    private VideoCaptureCallBack captureCallback;
    /**
     * Needed by setDataSource when HTTP headers are given, and by the image capture helpers.
     */
    private Context context = null;
    /**
     * start position
     */
    private int startPosition = 0;
    /**
     * Milliseconds cut from the end: pollPosition ends playback once no more than skipEndMs + 100
     * ms remain; 0 turns the check off.
     */
    private long skipEndMs = 0;
    /**
     * http headers of the data source
     */
    private Map<String, String> httpHeaders;
    /**
     * URL actually handed to setDataSource: the proxy URL when an audio track is selected,
     * otherwise the caller's URL. errorListener reuses it for an in-place reopen.
     */
    private String playUrl;
    /**
     * Applied in onPrepared as well as setOutputMute; unmuting restores audioGain rather than full
     * volume.
     */
    private boolean outputMute = false;
    /**
     * Mirrors the last value given to setLooping; both open paths apply it again after
     * prepareAsync.
     */
    private boolean looping = false;
    /**
     * player real state
     */
    private PlayerState state;
    /**
     * player audio gain
     */
    private float audioGain = 1f;
    /**
     * buffer check flag, true: not check buffer
     */
    private boolean bufferCheckDisabled = false;
    /**
     * duration from cgi
     */
    private long cgiDurationMs = -1;
    /**
     * play speed ratio
     */
    private float playSpeed = 1.0f;

    // post definition
    private static class PlayerPostMsg {

        /**
         * Message ids handled by PlayerEventHandler.handleMessage; each maps to one handle*
         * method, except GETPROFILE_MSG, which runs updateVideoInfo.
         */
        static final private int OPEN_MSG = 1;
        static final private int START_MSG = 2;
        static final private int PAUSE_MSG = 3;
        static final private int SEEK_MSG = 4;
        static final private int STOP_MSG = 5;
        static final private int RESET_MSG = 6;
        static final private int GETPROFILE_MSG = 7;
        static final private int OPEN_WITH_SUFACE_MSG = 8;
        /**
         * Carries the speed in msg.obj, which the handler casts to Float.
         */
        static final private int PLAY_SPEED_MSG = 9;

    }

    // proxy task of an audio track
    private static class AudioSwitchProxyEntry{
		/**
		 * Local URL returned by ProxyManager for this track's task; null until a task start
		 * succeeds.
		 */
		String proxyUrl;
		/**
		 * The track's own audio URL, passed to the proxy as the second media info.
		 */
		String sourceUrl;
		/**
		 * ProxyManager task id; a value of -1 or less means the start failed or clearProxyTasks
		 * already stopped the task.
		 */
		int taskId;
	}

    /**
     * cached the total duration of video
     */
    private int duration = 0;
    /**
     * last returned position
     */
    private int lastPosition = 0;
    /**
     * Working position in ms, written by readSystemPosition, onSeekComplete, onPrepared and
     * getCurrentPositionMs from several threads without a lock.
     */
    private int position = 0;
    /**
     * real seek position
     */
    private long seekPosition = 0;
    /**
     * last position sample record for detecting seek
     */
    private long lastSampledPosition = 0;
    /**
     * target of the last seek
     */
    private long seekTargetMs = 0;
    /**
     * Position reported while PAUSED: handlePause fills it from seekPosition and onSeekComplete
     * from the seek result; 0 makes getCurrentPositionMs fall back to position.
     */
    private long pausePosition = 0;
    /**
     * Cached video size; setCgiVideoHW fills it only while both are 0, and the size and info
     * callbacks and updateVideoInfo overwrite it later.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * cached the buffer percent
     */
    private int bufferPercent = 0;
    /**
     * Position captured when the buffer check timer is armed; if the current position still equals
     * it when the timer fires, the stall is reported as error 113009.
     */
    private long bufferCheckPosition = 0;
    /**
     * True from a buffering start (21) until the matching end (22), whether the period was found
     * by position polling or by system info.
     */
    private boolean buffering = false;
    /**
     * True for one second after updateRenderSurface; an error in that window makes errorListener
     * reopen the player at seekPosition instead of reporting it.
     */
    private boolean reopening = false;
    /**
     * Counts polls that passed the early checks in pollPosition; the skip-end and buffer checks
     * run on every fourth such poll, about 1.6 s apart.
     */
    private int positionCheckCount = 0;
    /**
     * Set by open when a start position is given; the first onSeekComplete consumes it, forces
     * position to startPosition and suppresses the seek-complete event (1).
     */
    private boolean seekPending = false;
    /**
     * Each of these locks guards only the Future of its own timer, so arming and cancelling cannot
     * race; the cancel methods are also synchronized on this instance.
     */
    private Object preparingLock = new Object();
    private Object noDataLock = new Object();
    private Object infoBufferLock = new Object();
    private Object bufferLock = new Object();
    private Object positionLock = new Object();
    /**
     * whether the position has moved away from the start position
     */
    private boolean dataReceived = false;
    /**
     * Set when start() found no ready surface; onSurfaceCreated clears it and calls start() again
     * 50 ms later.
     */
    private boolean startWhenSurfaceCreated = false;
    /**
     * Set when updateRenderSurface got a view whose surface is not ready; onSurfaceCreated clears
     * it and runs updateRenderSurface again 50 ms later.
     */
    private boolean updateViewPending = false;
    /**
     * whether open with surface pending
     */
    private boolean openWithSurfacePending = false;
    /**
     * True while the automatic forward seek from start() is in flight; getCurrentPositionMs then
     * hides that seek's target, and pollPosition clears the flag once data flows.
     */
    private boolean seekingAuto = false;
    // prepare time out threshold
    private long preparingTimeoutMs = TVKMediaPlayerConfig.PlayerConfig.time_interval_checkpreparing.getValue()
            .intValue();
    /**
     * Delay of both the position-based buffer check and the info buffer timer; config 44 in
     * setExtraParameters overrides it.
     */
    private long bufferTimeoutMs = 12000;
    /**
     * Delay of the no-data timer; start() also arms its automatic forward seek only when this is
     * above 10000.
     */
    private long startCheckTimeoutMs = 10000;
    /**
     * lock for state changes
     */
    private Object stateLock = new Object();
    /**
     * Set by switchAudioTrackForURL before reopening; onPrepared then resumes when lastState was a
     * started state and reports the track change.
     */
    private boolean pendingStartAfterSwitch = false;
    /**
     * player state before switching the audio track
     */
    private PlayerState lastState = PlayerState.IDLE;
    /**
     * Fetched lazily by requestProxyUrl; while it is null clearProxyTasks does nothing.
     */
    private ProxyManager proxyManager = null;
    /**
     * The caller's URL without a proxy: used to build proxies for newly added tracks and played
     * when the track selection is cleared.
     */
    private String originalUrl = null;
    /**
     * Proxy entries keyed by audio track name; clearProxyTasks stops their tasks and empties the
     * map on each stop or reset.
     */
    private Map<String, AudioSwitchProxyEntry> proxyTasks;
    /**
     * surface callbacks
     */
    private PlayerSurface.SurfaceCallBack surfaceCallback = new PlayerSurface.SurfaceCallBack() {

        // At most one pending action runs per surface creation, in the order open, start, surface
        // update. Each is posted 50 ms later on eventHandler and is lost if eventHandler is null,
        // because its flag is cleared first.
        @Override
        public void onSurfaceCreated(Object holder) {
            TVKLog.i(logTag, "onSurfaceCreated, mIsNeedStartWhenSurfaceCreated: " + startWhenSurfaceCreated
                    + ", needupdateview: " + updateViewPending);
            if (openWithSurfacePending) {
                openWithSurfacePending = false;
                if (eventHandler != null) {
                    eventHandler.sendEmptyMessageDelayed(PlayerPostMsg.OPEN_WITH_SUFACE_MSG, 50);
                }
            } else if (startWhenSurfaceCreated) {
                startWhenSurfaceCreated = false;
                if (eventHandler != null) {
                    eventHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SystemMediaPlayer.this.start();
                            } catch (Exception e) {
                                TVKLog.printException(logTag, e);
                            }
                        }
                    }, 50);
                }
            } else if (updateViewPending) {
                updateViewPending = false;
                if (eventHandler != null) {
                    eventHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateRenderSurface(displayView);
                        }

                    }, 50);
                }
            }
        }

        @Override
        public void onSurfaceChanged(Object holder) {
        }

        @Override
        public void onSurfaceDestroyed(Object holder) {
        }

    };
    /**
     * Monitor for the asynchronous stop: stop() waits on it for up to 2500 ms and handleStop2
     * notifies it once the release is done.
     */
    private final Object releaseLock = new Object();
    /**
     * Runs when prepareAsync finishes; ignored unless state is still PREPARING, so a late callback
     * after a reset or stop changes nothing.
     */
    private OnPreparedListener preparedListener = new OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {

            if (PlayerState.PREPARING != state) {
                TVKLog.i(logTag, "onPrepared() is called in a wrong situation, mState=" + state);
                return;
            }

            // Cancelled before anything else so the prepare timeout cannot post 113001 for a
            // player that did prepare.
            cancelPreparingTimer();

            state = PlayerState.PREPARED;

            // Asks the handler thread to read size and duration through updateVideoInfo.
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.GETPROFILE_MSG;
                msg.sendToTarget();
            }

            // This local shadows the duration field and is only logged; the field itself is filled
            // by updateVideoInfo or handleStart.
            int duration = 0;
            if (mediaPlayer != null) {
                if (TVKMediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue()) {
                    duration = (int) cgiDurationMs;
                } else {
                    duration = mediaPlayer.getDuration();
                }
            }
            TVKLog.i(logTag, "onPrepared() , mStartPosition=" + startPosition + ", duration: " + duration);

            // When the surface was attached at open time, the cached size, possibly from
            // setCgiVideoHW, is pushed to the view now.
            if (displayView != null
                    && TVKMediaPlayerConfig.PlayerConfig.system_player_set_surface_on_open.getValue()) {
                setFixedSizeIfValid(videoWidth, videoHeight);
            }

            // A start position is applied right after prepare. position is set to the target so
            // reads before the seek completes return it, and onSeekComplete keeps it because
            // seekPending is set.
            if (startPosition > 0) {
                TVKLog.i(logTag, "onPrepared(), and seekto:" + startPosition);
                try {
                    mp.seekTo(startPosition);
                } catch (Exception e) {
                    TVKLog.printException(logTag, e);
                }

                position = startPosition;
            }

            // Reapplied because the mute flag may have been set before this MediaPlayer instance
            // existed.
            if (outputMute) {
                mp.setVolume(0f, 0f);
                TVKLog.i(logTag, "onPrepared, setOutputMute, true");
            }

            // After an audio track switch, prepare ends with a resume when the player was playing
            // before, otherwise with the prepared event (2); then the track change (13, with the
            // track name) and buffering end (22) follow. If start() throws, the method returns
            // before these events and the flag stays set.
            if (pendingStartAfterSwitch) {
                if (lastState == PlayerState.STARTED || lastState == PlayerState.STARTED_SEEKING) {
                    try {
                        SystemMediaPlayer.this.start();
                        pendingStartAfterSwitch = false;
                    } catch (Exception e) {
                        TVKLog.i(logTag, "onPrepared ，start has exception:" + e.toString());
                        return;
                    }
                } else {
                    notifyCallback(2, 0, 0, null);
                }
                notifyCallback(13, 0, 0, currentAudioTrack);
                notifyCallback(22, 0, 0, null);
            } else {
                notifyCallback(2, 0, 0, null);
            }

            // If system info flagged buffering during PREPARING and the position-based check is
            // off, the buffering start (21) is sent again after the prepared event.
            if (buffering && !isBufferCheckAllowed()) {
                notifyCallback(21, 0, 0, null);
            }
        }
    };
    /**
     * Treats an end that comes too early as an error: both the played time and the remaining time
     * must exceed the on_completion_threshold config, and the duration must be known.
     */
    OnCompletionListener completionListener = new OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            TVKLog.i(logTag, "onCompletion(),mState=" + state + ", position: " + position + "duration:" + getDurationMs());
            if (PlayerState.PREPARED != state && PlayerState.STARTED != state && PlayerState.PAUSED != state && PlayerState.STARTED_SEEKING != state  && PlayerState.PAUSED_SEEKING != state) {
                TVKLog.i(logTag, "onCompletion() is called in a wrong situation, mState=" + state);
                return;
            }

			// A negative player duration falls back to the cgi duration.
			long curDuration = getDurationMs();
			if (curDuration < 0) {
				curDuration = cgiDurationMs;
			}
			long curCurrentPostion = getCurrentPositionMs();
			// Example with a 3000 ms threshold: position 40000 of 60000 leaves 20000 > 3000, so a
			// reset with 113015, the position and the old state ordinal is posted; at 58500 only
			// 1500 remain and the normal reset with code 0 is posted.
			if(curCurrentPostion > TVKMediaPlayerConfig.PlayerConfig.on_completion_threshold.getValue() && curDuration > 0 && (curDuration - getCurrentPositionMs() > TVKMediaPlayerConfig.PlayerConfig.on_completion_threshold.getValue())) {
				int curState = state.ordinal();
				if (eventHandler != null) {
					Message msg = Message.obtain(eventHandler);
					msg.what = PlayerPostMsg.RESET_MSG;
					msg.arg1 = (int) getCurrentPositionMs();
					msg.arg2 = curState;
					msg.obj = 113015;
					msg.sendToTarget();
				}
			} else {
				if (eventHandler != null) {
					Message msg = Message.obtain(eventHandler);
					msg.what = PlayerPostMsg.RESET_MSG;
					msg.obj = 0;
					msg.sendToTarget();
				}
			}
        }
    };
    /**
     * Maps the platform error to a player code and cancels the buffer check, then either reports
     * through RESET_MSG or, during the one-second window after a surface change, reopens in place.
     */
    private OnErrorListener errorListener = new OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            TVKLog.i(logTag, "OnError: mState= " + state + " what = " + what + " extra = " + extra
                    + ", position: " + seekPosition);

            cancelBufferCheckTimer();

            int iOldState = state.ordinal();
            int errorCode;
            // extra is checked first; only when it matches none of the listed values does what
            // choose between server died (113011), progressive playback (113008) and the generic
            // 113000. The two bare negative values share the I/O code with timeout and I/O errors.
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    errorCode = 113007;
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    errorCode = 113006;
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                case -1005:
                case MediaPlayer.MEDIA_ERROR_IO:
                case -1003:
                    errorCode = 113016;
                    break;
                default:
                    if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        errorCode = 113011;
                    } else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                        errorCode = 113008;
                    } else {
                        errorCode = 113000;
                    }
                    break;
            }
            // The reset carries seekPosition in arg1, the state before the error in arg2 and the
            // code in obj.
            if (!reopening) {
                if (eventHandler != null) {
                    Message msg = Message.obtain(eventHandler);
                    msg.what = PlayerPostMsg.RESET_MSG;
                    msg.arg1 = (int) seekPosition;
                    msg.arg2 = iOldState;
                    msg.obj = errorCode;
                    msg.sendToTarget();
                }
            } else {
                // the surface was just updated, so reopen the player
                handleResetAndRelease2(null);
                // The release above ran on this listener's thread and dropped eventHandler; IDLE
                // is a state openPlayerByURL accepts, and the reopen obtains a new handler.
                state = PlayerState.IDLE;
                mediaPlayer = new SafeMediaPlayer();
                try {
                    TVKLog.i(logTag, "reopen systemplayer, position: " + (int) seekPosition);
                    // The fallback reset is posted only when the failed reopen had already set
                    // eventHandler again.
                    openPlayerByURL(playUrl, null, (int) seekPosition, skipEndMs);
                } catch (Exception e) {
                    TVKLog.i(logTag, "OnError," + e.toString());
                    if (eventHandler != null) {
                        Message msg = Message.obtain(eventHandler);
                        msg.what = PlayerPostMsg.RESET_MSG;
                        msg.arg1 = (int) seekPosition;
                        msg.arg2 = iOldState;
                        msg.obj = 113000;
                        msg.sendToTarget();
                    }
                }
            }
            // Returning true marks the error as handled, so MediaPlayer does not follow it with
            // onCompletion.
            return true;
        }
    };
    // info callback of system player
    private OnInfoListener infoListener = new OnInfoListener() {

        // Translates platform info into event codes: rendering start to 23, buffering start to 21,
        // buffering end to 22; anything else stays 20 and is not forwarded.
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            TVKLog.i(logTag, "onInfo, what: " + what + ", extra: " + extra);

            int playInfo = 20;
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    playInfo = 23;
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    playInfo = 21;
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    playInfo = 22;
                    break;
                default:
                    break;
            }

            // System buffering info is acted on only when the position-based check is off and the
            // state ordinal is from PREPARING up to, but not including, STOPPED; a start arms the
            // info buffer timer and an end cancels it.
            if (21 == playInfo && !isBufferCheckAllowed()
                    && state.ordinal() >= PlayerState.PREPARING.ordinal()
                    && state.ordinal() < PlayerState.STOPPED.ordinal()) {
                buffering = true;
                startInfoBufferTimer();
            } else if (22 == playInfo && !isBufferCheckAllowed()
                    && state.ordinal() >= PlayerState.PREPARING.ordinal()
                    && state.ordinal() < PlayerState.STOPPED.ordinal()) {
                buffering = false;
                cancelInfoBufferTimer();
            }

            // With the position check off every mapped event is forwarded; with it on only 23 is,
            // because pollPosition then judges buffering itself.
            if (playInfo != 20) {
                if (!isBufferCheckAllowed()) {
                    if (21 == playInfo
                            && state.ordinal() >= PlayerState.PREPARING.ordinal()
                            && state.ordinal() < PlayerState.STOPPED.ordinal()) {
                        TVKLog.i(logTag, "onInfo, msg id:" + playInfo);
                    }
                    notifyCallback(playInfo, 0, 0, null);
                } else if (23 == playInfo) {
                    notifyCallback(playInfo, 0, 0, null);
                }
            }

            // Rendering start reads the size from the player; a change to a positive size is
            // reported as event 3 with width and height and applied to the view.
            if (playInfo == 23) {
                int triggerwidth = mp.getVideoWidth();
                int triggerheight = mp.getVideoHeight();
                if ((triggerheight != videoHeight || triggerwidth != videoWidth) && triggerheight > 0
                        && triggerwidth > 0) {
                    videoHeight = triggerheight;
                    videoWidth = triggerwidth;
                    notifyCallback(3, triggerwidth, triggerheight, null);
                    setFixedSizeIfValid(videoWidth, videoHeight);
                }
            }
            return true;
        }
    };
    // seek complete listener of system player
    private OnSeekCompleteListener seekCompleteListener = new OnSeekCompleteListener() {

        // Holds stateLock while settling position and state, the same lock handleStart and
        // handlePause take, so they see a consistent state.
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            int playInfo = 1;
            boolean isSeekPending = false;
            synchronized (stateLock) {

                if (mediaPlayer == null) {
                    return;
                }

                // The first seek after an open is the start-position seek from onPrepared; its
                // position is forced to startPosition and its completion event is suppressed.
                isSeekPending = seekPending;
                if (seekPending) {
                    seekPending = false;
                    position = startPosition;
                } else {
                    position = (int) getCurrentPositionMs();
                }
                // Only the two seeking states and PREPARED are expected; PREPARED occurs for the
                // start-position seek and leaves state unchanged.
                if (PlayerState.PAUSED_SEEKING != state && PlayerState.STARTED_SEEKING != state
                        && PlayerState.PREPARED != state) {
                    TVKLog.i(logTag, "onSeekComplete() is called in a wrong situation, mState=" + state
                            + ", position:" + position);
                    return;
                }
                TVKLog.i(logTag, "onSeekComplete(), and position:" + position);
                // Resets the stall reference so the next poll does not compare against a position
                // from before the seek.
                lastBufferPosition = getCurrentPositionMs();
                // With the position check on, the seek's buffering period ends here; the 22 event
                // is sent after the lock is released.
                if (PlayerState.PAUSED_SEEKING == state) {
                    if (isBufferCheckAllowed()) {
                        buffering = false;
                        playInfo = 22;
                        cancelBufferCheckTimer();
                    }

                    pausePosition = position;
                    // With seek_complete_pause on, a PAUSE_MSG is also posted to the handler
                    // thread.
                    if (TVKMediaPlayerConfig.PlayerConfig.seek_complete_pause.getValue() && eventHandler != null) {
                        Message msg = Message.obtain(eventHandler);
                        msg.what = PlayerPostMsg.PAUSE_MSG;
                        msg.sendToTarget();
                    }
                    state = PlayerState.PAUSED;
                } else if (PlayerState.STARTED_SEEKING == state) {
                    if (isBufferCheckAllowed()) {
                        buffering = false;
                        playInfo = 22;
                        cancelBufferCheckTimer();
                    }
                    // The first poll after the seek may still see an unchanged position, so one
                    // stall check is skipped.
                    skipNextBufferCheck = true;
                    state = PlayerState.STARTED;
                }
            }
            if (playInfo == 22) {
                notifyCallback(playInfo, 0, 0, null);
            }
            // The seek-complete event (1) goes out unless this was the start-position seek or the
            // state is PREPARED; state is read after the lock is released.
            if (!isSeekPending && PlayerState.PREPARED != state) {
                notifyCallback(1, 0, 0, null);
            }
        }
    };
    // buffering update listener of system player
    private OnBufferingUpdateListener bufferingListener = new OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Kept for getBufferPercent and getPlayerBufferLenMs; nothing else reacts to it.
            bufferPercent = percent;
        }
    };
    // video height/width callback
    private OnVideoSizeChangedListener videoSizeListener = new OnVideoSizeChangedListener() {
        // Event 3 fires only for a changed size. The view's fixed size is set for positive sizes
        // in played states, and already during PREPARING and PREPARED when the surface was
        // attached at open.
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

            try {
                if (width != videoWidth || height != videoHeight) {
                    notifyCallback(3, width, height, null);
                }
            } catch (Exception e) {
                TVKLog.w(logTag, e.toString());
            }
            videoWidth = width;
            videoHeight = height;

            TVKLog.i(logTag, "onVideoSizeChanged(), width:" + width + " height:" + height + ", system player state:"
                    + state);

            if (displayView != null
                    && state != PlayerState.IDLE
                    && state != PlayerState.INITIALIZED
                    && state != PlayerState.STOPPED
                    && videoWidth > 0
                    && videoHeight > 0
                    && (TVKMediaPlayerConfig.PlayerConfig.system_player_set_surface_on_open.getValue()
                    || (state != PlayerState.PREPARING && state != PlayerState.PREPARED))) {
                setFixedSizeIfValid(videoWidth, videoHeight);
            }
        }
    };
    /**
     * Set by onSeekComplete after a seek while started; pollPosition clears it instead of raising
     * one stall.
     */
    private boolean skipNextBufferCheck = false;
    /**
     * Relays capture results to captureCallback; success passes error code 0, failure passes the
     * code with zeroed fields and a null bitmap.
     */
    ImageCaptureManager.CaptureCallBack captureListener = new ImageCaptureManager.CaptureCallBack() {

        @Override
        public void onCaptureSucceed(int id, long captureTimeMs, int width, int height, Bitmap bmp, long totalCostTime) {
            TVKLog.i(logTag, "onCaptureSucceed , id: " + id + ", width: " + width + " height: " + height
                    + ", times: " + totalCostTime);
            if (captureCallback != null) {
                captureCallback.onCaptureImage(0, captureTimeMs, width, height, bmp, totalCostTime);
            }
        }

        @Override
        public void onCaptureFailed(int id, int errorCode) {
            TVKLog.e(logTag, "onCaptureFailed , id: " + id + ", errCode: " + errorCode);
            if (captureCallback != null) {
                captureCallback.onCaptureImage(errorCode, 0, 0, 0, null, 0);
            }
        }
    };
    // timer of player status check
    private Future<?> checkStatusFuture = null;
    private Future<?> preparingTimeoutFuture = null;
    private Future<?> bufferCheckFuture = null;
    private Future<?> positionPollFuture = null;
    /**
     * Position at the previous stall check; while STARTED an unchanged value starts a buffering
     * period and a changed value ends one.
     */
    private long lastBufferPosition = 0;
    /**
     * Pending timer from startInfoBufferTimer, null when none is armed.
     */
    private Future<?> bufferInfoFuture = null;
	/**
	 * Selected audio track; null or empty means the plain URL. It survives reopens and is sent
	 * with event 13 after a switch.
	 */
	private String currentAudioTrack;

    /**
     * The MediaPlayer is created here so setters such as setOutputMute and setLoopback reach it
     * before open; the handler thread is obtained only in openPlayerByURL.
     */
    public SystemMediaPlayer(Context context, PlayerSurface view) {
        super();

        state = PlayerState.IDLE;
        displayView = view;
        if (displayView != null) {
            displayView.readyRender();
        }
        this.context = context;
        mediaPlayer = new SafeMediaPlayer();
        proxyTasks = new HashMap<String, AudioSwitchProxyEntry>();
    }

    /**
     * A TextureView is captured from its own content through ImageCapture; any other view, or
     * none, goes to DefaultImageCapture with no view. Both report to captureListener and get the
     * current position.
     */
    @Override
    public int captureImageInTime(String strCaptureFileFullPath, int errorCode, int usDefinition, int iHeight,
            int iQuality, int format, long predictiveTime) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && displayView != null
                && displayView.getCurrentDisplayView() != null
                && displayView.getCurrentDisplayView() instanceof TextureView) {
            TVKLog.i(logTag, "CaptureImageWithPosition, get textureview bitmap ");
            return ImageCapture.getInstance(context).capture(captureListener,
                    displayView.getCurrentDisplayView(), strCaptureFileFullPath, errorCode, getCurrentPositionMs(),
                    usDefinition, iHeight, iQuality);
        } else {
            return DefaultImageCapture.getInstance(context).capture(captureListener, null, strCaptureFileFullPath,
                    errorCode, getCurrentPositionMs(), usDefinition, iHeight, iQuality);
        }
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * Returns the position callers should see rather than the raw player value: PREPARED gives the
     * start position, a seek gives its target unless it is the automatic one, PAUSED gives
     * pausePosition when set. A value past a known duration, or equal to the automatic seek's
     * target, is replaced by the previous answer; e.g. duration 60000, lastPosition 59800,
     * position 61000 gives 59800. The answer is saved as lastPosition, except on the PAUSED early
     * return.
     */
    @Override
    public long getCurrentPositionMs() {
        if (mediaPlayer != null
                && state != PlayerState.IDLE
                && state != PlayerState.INITIALIZED
                && state != PlayerState.PREPARING
                && state != PlayerState.STOPPED) {
            if (state == PlayerState.PREPARED) {
                position = startPosition;
            } else if (state == PlayerState.STARTED_SEEKING
                    || state == PlayerState.PAUSED_SEEKING) {
                if (!seekingAuto) {
                    // during seeking return the seek position
                    position = (int) seekTargetMs;
                }
            } else if (state == PlayerState.PAUSED) {
                if (pausePosition > 0) {
                    return pausePosition;
                }
            }
        }

        if (position > duration && duration > 0) {
            TVKLog.i(logTag, "getCurrentPositionMs, position error , posi: " + position + ", lastPosi: "
                    + lastPosition
                    + ", duration: " + duration);
            position = lastPosition;
        }
        
        if(seekingAuto && position == (int)(seekTargetMs)){
            position = lastPosition;
        }

        lastPosition = position;
        return lastPosition;
    }

    /**
     * In played states the cached duration is filled once, from the cgi value or the player, while
     * it is 0 or less. In other states, PREPARED included, the cached field is returned as is;
     * updateVideoInfo may already have set it.
     */
    @Override
    public long getDurationMs() {

        if (mediaPlayer != null && state != PlayerState.IDLE && state != PlayerState.INITIALIZED
                && state != PlayerState.PREPARING && state != PlayerState.PREPARED && state != PlayerState.STOPPED) {
            if (duration <= 0) {
                try {
                    if (TVKMediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue()) {
                        duration = (int) cgiDurationMs;
                    } else {
                        duration = mediaPlayer.getDuration();
                    }
                } catch (Exception e) {
                    TVKLog.printException(logTag, e);
                }
            }
        }
        return duration;
    }

    @Override
    public long getPlayerBufferedDataSize() {
        return 0;
    }

    /**
     * Buffered end minus position: duration 200000 at 30 percent gives 60000, and at position
     * 45000 the result is 15000; it can be negative when the percent lags.
     */
    @Override
    public long getPlayerBufferLenMs() {
        long bufferPosition = getDurationMs() * getBufferPercent() / 100;
        return bufferPosition - getCurrentPositionMs();
    }

    @Override
    public int getPlayerDescriptionId() {
        return 1;
    }

    @Override
    public int getPlayingSliceNO() {
        return 0;
    }

    /**
     * Returns 0 before prepare completes and once stopped; otherwise the cached height, read from
     * the player only while the cache is not positive.
     */
    @Override
    public int getVideoHeight() {
        if (mediaPlayer != null && state != PlayerState.IDLE && state != PlayerState.INITIALIZED
                && state != PlayerState.PREPARING && state != PlayerState.STOPPED) {
            if (videoHeight <= 0) {
                videoHeight = mediaPlayer.getVideoHeight();
            }
        } else {
            TVKLog.i(logTag, "getVideoHeight() is called in improper situation: " + state);
            return 0;
        }

        return videoHeight;
    }

    @Override
    public int getVideoRotation() {
        if (mediaPlayer != null && state != PlayerState.IDLE && state != PlayerState.INITIALIZED
                && state != PlayerState.PREPARING && state != PlayerState.STOPPED) {
            TVKLog.i(logTag, "getVideoRotation() is unsupported by system player");
            return 0;
        } else {
            TVKLog.i(logTag, "getVideoRotation() is called in improper situation: " + state);
            return 0;
        }
    }

    /**
     * Same rules as getVideoHeight, for the width.
     */
    @Override
    public int getVideoWidth() {
        if (mediaPlayer != null && state != PlayerState.IDLE && state != PlayerState.INITIALIZED
                && state != PlayerState.PREPARING && state != PlayerState.STOPPED) {
            if (videoWidth <= 0) {
                videoWidth = mediaPlayer.getVideoWidth();
            }
        } else {
            TVKLog.i(logTag, "getVideoWidth() is called in improper situation: " + state);
            return 0;
        }

        return videoWidth;
    }

    @Override
    public boolean isOutputMute() {
        return outputMute;
    }

    @Override
    public boolean isPausing() {
        return PlayerState.PAUSED == state || PlayerState.PAUSED_SEEKING == state;
    }

    /**
     * A seek started while playing still counts as playing.
     */
    @Override
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            TVKLog.i(logTag, "isPlaying() is called when mMediaPlayer is null!");
            return false;
        }

        if (state == PlayerState.STARTED || state == PlayerState.STARTED_SEEKING) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Only IDLE, STOPPING and STOPPED accept an open, and an empty URL is refused; both throw a
     * checked exception unchecked through rethrow. setDataSource and prepare run later on the
     * handler thread via OPEN_MSG or OPEN_WITH_SUFACE_MSG; urlsbak is not used.
     */
    @Override
    public void openPlayerByURL(String url, String[] urlsbak, long startPositionMs, long skipEndMs) {

        // check system player state
        if (state != PlayerState.IDLE && state != PlayerState.STOPPING && state != PlayerState.STOPPED) {
            TVKLog.w(logTag, "OpenPlayerByURL errPlayerState:" + state);
            throw rethrow(new Exception("OpenPlayerByURL:player error state: " + state));
        }

        // check url validity
        if (TextUtils.isEmpty(url)) {
            TVKLog.w(logTag, "OpenPlayerByURL url is null");
            throw rethrow(new Exception("OpenPlayerByURL:emptyURL: " + url));
        }

        // HandlerThread init
        try {
            if (handlerThread == null) {
                handlerThread = HandlerThreadPool.getInstance().obtain("TVK_SysMP");
            }
            // A new handler is created on every open because each reset drops the previous one.
            eventHandler = new PlayerEventHandler(handlerThread.getLooper());
        } catch (Throwable e) {
            throw rethrow(new Exception("OpenPlayerByURL failed, err: " + e.toString()));
        }
        // INITIALIZED makes a second open throw until a reset or stop.
        this.state = PlayerState.INITIALIZED;

        // url assigning
        reopening = false;
        
        // When an audio track is selected, playback goes through a proxy URL that combines video
        // and audio. If there is no proxy yet, one is requested for this URL. If proxyTasks has no
        // entry for the track, the plain URL is played.
        if(!TextUtils.isEmpty(currentAudioTrack)){
            // add proxy if needed
            
            if (proxyTasks.get(currentAudioTrack) != null
                    && !TextUtils.isEmpty(proxyTasks.get(currentAudioTrack).proxyUrl)) {
                playUrl = proxyTasks.get(currentAudioTrack).proxyUrl;
            }else{
                // No usable proxy yet: a missing entry is null and requestProxyUrl ignores it, so
                // the plain URL plays; an entry whose earlier request failed is retried with this
                // URL.
                AudioSwitchProxyEntry entry = proxyTasks.get(currentAudioTrack);
                requestProxyUrl(url, entry);
                playUrl = entry != null ? entry.proxyUrl : url;
                originalUrl = url;
            }
        } else {
            playUrl = url;
            originalUrl = url;
        }

        // Per-playback counters start over. Example: startPositionMs 30000 sets startPosition and
        // seekPosition to 30000 and seekPending to true, so early reads and resets report 30000.
        startPosition = (int) startPositionMs;
        this.skipEndMs = skipEndMs;
        seekPending = startPosition > 0;
        duration = 0;
        position = 0;
        lastSampledPosition = 0;
        pausePosition = 0;
        seekPosition = startPositionMs;
        positionCheckCount = 0;
        dataReceived = false;

        // With system_player_set_surface_on_open the surface is attached before prepare, so the
        // open waits for a ready surface through surfaceCallback; otherwise start() attaches the
        // surface later.
        if (TVKMediaPlayerConfig.PlayerConfig.system_player_set_surface_on_open.getValue()) {
            // open and prepared data with surface
            if (displayView != null && !displayView.isSurfaceReady()) {
                openWithSurfacePending = true;
                TVKLog.e(logTag, "openPlayerByURL, surface not ready, so wait, : " + state);
                displayView.addSurfaceCallBack(surfaceCallback);
            } else {
                try {
                    if (eventHandler != null) {
                        Message msg = Message.obtain(eventHandler);
                        msg.what = PlayerPostMsg.OPEN_WITH_SUFACE_MSG;
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    TVKLog.printException(logTag, e);
                    TVKLog.e(logTag, "openAndPreparedWithSurface() Exception: " + e.toString());
                    if (eventHandler != null) {
                        Message msg = Message.obtain(eventHandler);
                        msg.what = PlayerPostMsg.RESET_MSG;
                        msg.obj = 113013;
                        msg.arg1 = startPosition;
                        msg.arg2 = PlayerState.PREPARING.ordinal();
                        msg.sendToTarget();
                    }
                }
            }
        } else {
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.OPEN_MSG;
                msg.sendToTarget();
            }
        }
    }
    
    /**
     * External IO is refused with an exception; otherwise this is the four-argument open.
     */
    @Override
    public void openPlayerByURL(String url, String[] urlsbak, long startPositionMs, long skipEndMs, boolean enableIOAccess) {
        if(enableIOAccess) {
            throw rethrow(new Exception("OpenPlayerByURL, system mediaplayer cannot support external io"));
        } else {
            openPlayerByURL(url, urlsbak, startPositionMs, skipEndMs);
        }
    }
    
    /**
     * Posts unconditionally apart from a missing handler; handlePause decides whether the state
     * allows pausing.
     */
    @Override
    public void pause() {
        TVKLog.i(logTag, "pause");
        if (eventHandler != null) {
            Message msg = Message.obtain(eventHandler);
            msg.what = PlayerPostMsg.PAUSE_MSG;
            msg.sendToTarget();
        }
    }
    
    /**
     * From PREPARED on, the seek is posted as SEEK_MSG with value and mode. In IDLE, INITIALIZED
     * and PREPARING only mode 2 is kept, as the start position onPrepared will seek to; other
     * modes are dropped.
     */
    @Override
    public void seekTo(int value, int seekMode) {

        if (PlayerState.IDLE != state && PlayerState.INITIALIZED != state && PlayerState.PREPARING != state) {
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.SEEK_MSG;
                msg.arg1 = value;
                msg.arg2 = seekMode;
                msg.sendToTarget();
            }
            return;
        }
        TVKLog.i(logTag, "system player seekto state:" + state + ", value" + value);
        if (2 == seekMode) {
            seekPosition = value;
            startPosition = value;
        } 
    }

    /**
     * Applied to the player at once; the stored value is what setOutputMute(false) restores.
     */
    @Override
    public void setAudioGainRatio(float audioGainRatio) {

        this.audioGain = audioGainRatio;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(audioGainRatio, audioGainRatio);
            }
        } catch (IllegalStateException ex) {
            TVKLog.i(logTag, "setAudioGainRatio ex : " + ex.toString());
        }
    }

    @Override
    public void setAVFrameOutCallBack(AVFrameCallBack callback) {
    }

    @Override
    public void setAudioPcmOutput(PLAYER_AVFRAME_TYPE isOutput) {
    }

    /**
     * Replaces the player's duration wherever vinfo_duration_enable is on, and is a fallback in
     * onCompletion and handleSeek.
     */
    @Override
    public void setCgiDurationMs(long duration) {
        this.cgiDurationMs = duration;
    }

    /**
     * Only seeds a size when none is known yet; later values come from the player.
     */
    @Override
    public void setCgiVideoHW(int width, int height) {
        if (videoHeight == 0 && videoWidth == 0) {
            videoHeight = height;
            videoWidth = width;
        }
    }

    @Override
    public void setConfigMap(String strKey, String strValue) {

    }

    @Override
    public void setExtraParameters(int config, int timeout) {
        setExtraParameters(config, timeout, 0L, 0L);
    }

    /**
     * Config 44 sets both the buffer and start-check timeouts to extraTimeout1 divided by 1000,
     * e.g. 12000000 gives 12000. Config 3 turns the position-based buffer check off when timeout
     * is 1 or 2 and back on otherwise. Config 46 sets the prepare timeout in ms. New values affect
     * only timers armed afterwards.
     */
    @Override
    public void setExtraParameters(
            int config, int timeout, long extraTimeout1, long extraTimeout2) {
        if (44 == config) {
            try {
                TVKLog.i(logTag, "setExtraParameters() PLAYER_BASE_KEY_BUFFER_TIMEOUT: " + extraTimeout1);
                bufferTimeoutMs = extraTimeout1 / 1000L;
                startCheckTimeoutMs = extraTimeout1 / 1000L;
            } catch (Exception e) {
                TVKLog.i(logTag, "setExtraParameters() PLAYER_BASE_KEY_BUFFER_TIMEOUT, exception");
            }
        } else if (3 == config) {
            if (timeout == 1 || timeout == 2) {
                bufferCheckDisabled = true;
            } else {
                bufferCheckDisabled = false;
            }

        } else if (46 == config) {

            TVKLog.i(logTag, "setExtraParameters() PLAYER_BASE_KEY_PREPARING_TIMEOUT: " + timeout);
            preparingTimeoutMs = timeout;
        }
    }

    @Override
    public void setExtraParameters(int config, String strPara1, String strPara2, String strPara3, String strPara4) {
    }

    @Override
    public void setHeadPhonePlug(boolean isHeadPhonePlug) {

    }

    @Override
    public void setHttpHeader(Map<String, String> header) {
        httpHeaders = header;
    }

    @Override
    public void setIOReaderCallBack(IOReaderCallBack callback) {

        // not support system player
    }

    /**
     * Only the flag is used; the loop start and skip-end arguments are ignored. No call is made
     * when the value is unchanged, and both open paths apply it again after prepareAsync.
     */
    @Override
    public void setLoopback(boolean isLoop, long loopStartMsec, long skipEndMilsec) {
        TVKLog.i(logTag, "setLoopback : " + isLoop);
        if (mediaPlayer != null && looping != isLoop) {
            looping = isLoop;
            mediaPlayer.setLooping(isLoop);
        }
    }

    /**
     * Without a player only the flag is stored and false returned; onPrepared applies it later.
     * With a player the flag changes only after setVolume succeeded.
     */
    @Override
    public boolean setOutputMute(boolean bOutputMute) {
        if (mediaPlayer == null) {
            TVKLog.i(logTag, "setOutputMute, player is null");
            outputMute = bOutputMute;
            return false;
        }
        try {
            if (bOutputMute) {
                mediaPlayer.setVolume(0f, 0f);
                outputMute = bOutputMute;
                TVKLog.i(logTag, "setOutputMute, true");
            } else {
                mediaPlayer.setVolume(audioGain, audioGain);
                outputMute = bOutputMute;
                TVKLog.i(logTag, "setOutputMute, false, mAudioGain: " + audioGain);
            }
            return true;
        } catch (Exception e) {
            TVKLog.i(logTag, "setOutputMute, Exception: " + e.toString());
            return false;
        }
    }

    /**
     * PlaybackParams needs API 23, so older systems get -1. The speed is stored before posting, so
     * handleStart applies it even if no handler exists yet; 0 is returned once stored.
     */
    @Override
    public int setPlaySpeedRatio(float playSpeedRatio) {
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TVKLog.i(logTag, "os version is too low: " + Build.VERSION.SDK_INT);
            return -1;
        }

        TVKLog.i(logTag, "setPlaySpeedRatio play speed:" + playSpeedRatio);

        playSpeed = playSpeedRatio;

        if (eventHandler != null) {
            ExecutorUtils.sendMessage(eventHandler,
                    PlayerPostMsg.PLAY_SPEED_MSG, 0, 0, playSpeed);
        } 
        
        return 0;
    }

    @Override
    public void setPlayerCallBack(IPlayerBaseCallBack callBack) {
        playerCallback = callBack;
    }

    /**
     * Identical to setLoopback; the start time and end are ignored.
     */
    @Override
    public void setSeekToStartTimeAndLoopBack(boolean bPlayLoop, long nSeekToStartTimeMilsec, long nEndMsec) {

        TVKLog.i(logTag, "setLoopback : " + bPlayLoop);
        if (mediaPlayer != null && looping != bPlayLoop) {
            looping = bPlayLoop;
            mediaPlayer.setLooping(bPlayLoop);
        }
    }

    @Override
    public void setStartAndEndPosition(long startTime, long endTime) {

    }

    @Override
    public void setVideoCaptureCallBack(VideoCaptureCallBack callback) {
        captureCallback = callback;
    }

    @Override
    public void setVideoFrameOutput(PLAYER_AVFRAME_TYPE enable) {

    }

    @Override
    public void switchDefForURL(String currentFormatId, String[] vecUrls) {

    }

    /**
     * Acts in PREPARED (first start) and in the two paused states (resume); every other state
     * returns without effect.
     */
    @Override
    @SuppressLint("NewApi")
    public void start() {
        if (state == PlayerState.PREPARED) {
            // set display
            if (!TVKMediaPlayerConfig.PlayerConfig.system_player_set_surface_on_open.getValue()
                    && displayView != null && !displayView.isSurfaceReady()) {
                // No ready surface yet: surfaceCallback calls start() again 50 ms after the
                // surface is created.
                startWhenSurfaceCreated = true;
                TVKLog.e(logTag, "start, surface not ready, so wait, : " + state);
                displayView.addSurfaceCallBack(surfaceCallback);
                return;
            } else if (!TVKMediaPlayerConfig.PlayerConfig.system_player_set_surface_on_open.getValue()) {
                // The render object picks the call: a SurfaceHolder goes to setDisplay, a
                // SurfaceTexture is wrapped in a new Surface, a Surface is used as is. An invalid
                // surface is only logged.
                try {
                if (displayView != null && mediaPlayer != null) {
                    TVKLog.i(logTag, "start, set display or surface");
                    Object view = displayView.getRenderObject();
                    if (view != null && view instanceof SurfaceHolder) {
                        mediaPlayer.setDisplay((SurfaceHolder) view);
                        if (((SurfaceHolder) view).getSurface() == null
                                || !((SurfaceHolder) view).getSurface().isValid()) {
                            TVKLog.e(logTag, "getSurfaceHolder is invalid");
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && view != null && view instanceof SurfaceTexture) {
                        Surface surface = new Surface((SurfaceTexture) view);
                        mediaPlayer.setSurface(surface);
                        if (!surface.isValid()) {
                            TVKLog.e(logTag, "surface is invalid for surfaceTexture");
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && view != null && view instanceof Surface) {
                        Surface surface = (Surface) view;
                        mediaPlayer.setSurface(surface);
                        if (surface == null || !surface.isValid()) {
                            TVKLog.e(logTag, "surface is invalid");
                        }
                    }
                } else {
                    TVKLog.i(logTag, "start Error");}
                } catch (IllegalStateException e) {
                    TVKLog.w(logTag, "onPrepared(), " + e.toString());
                }
            }
            // For two specific board names the display is set once more right before starting.
            if ("rtd299x".equalsIgnoreCase(DeviceInfoUtils.getBoard())
                    || "rtd299o".equalsIgnoreCase(DeviceInfoUtils.getBoard())) {
                try {
                    Object view = displayView.getRenderObject();
                    if (view != null && view instanceof SurfaceHolder) {
                        TVKLog.i(logTag, "Konka setDisplay again");
                        mediaPlayer.setDisplay((SurfaceHolder) view);
                        if (((SurfaceHolder) view).getSurface() == null
                                || !((SurfaceHolder) view).getSurface().isValid()) {
                            TVKLog.e(logTag, "getSurfaceHolder is invalid");
                        }
                    }
                } catch (Exception e) {
                    TVKLog.w(logTag, "setDisplay:" + e.toString());
                }
            }

            // post start msg
            eventHandler
                    .sendEmptyMessage(PlayerPostMsg.START_MSG);
            // Data detection restarts for this playback; pollPosition sets the flag once the
            // position leaves the start position.
            dataReceived = false;
            startPollingPosition();
            TVKLog.i(logTag, "start(), isAllowCheckBufferByPosition = " + isBufferCheckAllowed());
            // With the position check on, a no-data timer is armed, and after
            // start_auto_seek_delay_time a one-off seek to seekPosition + 500 in mode 2 nudges a
            // player that produced nothing, provided startCheckTimeoutMs exceeds 10000 and the
            // player is not paused. Example: seekPosition 30000 seeks to 30500.
            if (isBufferCheckAllowed()) {
                startNoDataTimer();
                eventHandler.postDelayed(new Runnable() {// delay to check
                            @Override
                            public void run() {
                                if (!dataReceived && startCheckTimeoutMs > 10000
                                        && state != PlayerState.PAUSED) {
                                    // no data yet, seek a little forward
                                    seekingAuto = true;
                                    handleSeek((int)(seekPosition + 500), 2);
                                }
                            }
                        }, TVKMediaPlayerConfig.PlayerConfig.start_auto_seek_delay_time.getValue());
            }
        } else if (state == PlayerState.PAUSED || state == PlayerState.PAUSED_SEEKING) {
            TVKLog.i(logTag, "Resume");
            // Resume only posts START_MSG; handleStart turns PAUSED_SEEKING into STARTED_SEEKING
            // and PAUSED into STARTED.
            eventHandler.sendEmptyMessage(PlayerPostMsg.START_MSG);
        }
        else {
            // for other states nothing to do
            return;
        }
    }

    /**
     * Switching to STOPPING under stateLock makes a second stop return at once. With
     * sys_player_asyn_stop, STOP_MSG jumps the queue and the caller blocks up to 2500 ms until
     * handleStop2 notifies; with no handler it returns at once. Otherwise the release runs on the
     * caller's thread.
     */
    @Override
    public void stop() {

        synchronized (stateLock) {
            if (state == PlayerState.STOPPING || state == PlayerState.STOPPED) {
                TVKLog.w(logTag, "Stop:error state: " + state);
                return;
            }
            state = PlayerState.STOPPING;
        }

        if (TVKMediaPlayerConfig.PlayerConfig.sys_player_asyn_stop.getValue()) {
            if (eventHandler != null) {
                synchronized (releaseLock) {
                    Message msg = Message.obtain();
                    msg.what = PlayerPostMsg.STOP_MSG;
                    eventHandler.sendMessageAtFrontOfQueue(msg);
                    try {
                        releaseLock.wait(2500); // wait for stop and release
                    } catch (InterruptedException e) {
                        throw rethrow(e);
                    }
                }
            }
        } else {
            handleStop2();
        }
    }

    @Override
    public void stopAsync() {
        // Same as stop(), including the blocking wait when the asynchronous stop config is on.
        stop();
    }

    /**
     * Releases the current player and reopens the track's proxy URL, or the original URL, at the
     * current position; onPrepared completes the switch through pendingStartAfterSwitch.
     */
    @Override
    public void switchAudioTrackForURL(String newAudioTrack, String newAudioURL,
            String[] audioURLsBackUp) {
        
        // The same track, or no track before and after, is a no-op; a non-empty track needs an
        // audio URL.
        if((TextUtils.isEmpty(currentAudioTrack) && TextUtils.isEmpty(newAudioTrack)) 
                || (!TextUtils.isEmpty(currentAudioTrack) && currentAudioTrack.equals(newAudioTrack))){
            TVKLog.i(logTag,"switchAudioTrackForURL ,current audio track is same : " + currentAudioTrack);
            return;
        }

        if(!TextUtils.isEmpty(newAudioTrack) && TextUtils.isEmpty(newAudioURL)){
            TVKLog.e(logTag,"switchAudioTrackForURL , audioUrl is null! ");
            return;
        }
        
        currentAudioTrack = newAudioTrack;

        // Registers the track once; its proxy is requested now only if originalUrl is already
        // known, otherwise at the next open.
        addAudioTrack(newAudioTrack,newAudioURL);

        // failed state error check
        if (PlayerState.IDLE == state) {
            // In IDLE only the selection is recorded; openPlayerByURL will choose the proxy.
            TVKLog.i(logTag, "switchAudioTrackForURL ,player state is error : " + state);
            return;
        }
        
        TVKLog.i(logTag, "switchAudioTrackForURL, state: " + state +", switch to track:" +newAudioTrack);
        
        String realPlayUrl = null;
        // An empty track goes back to the original URL with no proxy.
        if(!TextUtils.isEmpty(newAudioTrack)){
            realPlayUrl = proxyTasks.get(newAudioTrack).proxyUrl;
        }else{
            realPlayUrl = originalUrl;
        }

        // failed url error check
        if (TextUtils.isEmpty(realPlayUrl)) {
            TVKLog.i(logTag, "switchAudioTrackForURL , playUrl is null ");
            // A missing proxy URL ends playback with a 113017 reset whose arg2 is the proxy task
            // state rather than a player state; clearing the track when no original URL is known
            // just returns.
            if(!TextUtils.isEmpty(newAudioTrack)){
                int taskState = proxyManager.getTaskState(proxyTasks.get(newAudioTrack).taskId);
                if (eventHandler != null) {
                    Message msg = Message.obtain(eventHandler);
                    msg.what = PlayerPostMsg.RESET_MSG;
                    msg.arg1 = (int) getCurrentPositionMs();
                    msg.arg2 = taskState;
                    msg.obj = 113017;
                    msg.sendToTarget();
                }
            }
            return;
        }

        // stop and reopen play
        if (mediaPlayer != null) {
            // Buffering start (21) carries the resume position; lastState lets onPrepared resume
            // only if the player was playing.
            long seekTime = getCurrentPositionMs();
            notifyCallback(21, (int) seekTime, 0, null);
            lastState = state;
            // Releases only the MediaPlayer and timers, keeping the handler, proxies and callbacks
            // that reopenAndPlay needs.
            stopForAudioSwitch();
            pendingStartAfterSwitch = true;
            reopenAndPlay(realPlayUrl, seekTime);
        }

    }

    /**
     * Moves rendering to a new view. For one second afterwards reopening stays true, so
     * errorListener reopens the player at seekPosition instead of reporting the error.
     */
    @Override
    @SuppressLint("NewApi")
    public void updateRenderSurface(PlayerSurface dispView) {
        TVKLog.i(logTag, "updateRenderSurface, dispView is null: " + (dispView == null));
        if(displayView != null){
            displayView.removeSurfaceCallBack(surfaceCallback);
        }
        PlayerSurface oldView = displayView;
        displayView = dispView;
        reopening = true;
        // The flag is cleared from the shared scheduled executor, not from the handler thread.
        ExecutorUtils.getScheduledExecutor().schedule(new Runnable(){
            @Override
            public void run() {
                reopening = false;
            }
        }, 1000, TimeUnit.MILLISECONDS);
        // When the new surface is not ready, the old one is detached now, and the attach happens
        // once onSurfaceCreated fires. The detach happens only if a player and an old view exist
        // and the new render object is already known.
        if (displayView != null && !displayView.isSurfaceReady()) {
            // The attach happens when onSurfaceCreated runs this method again 50 ms after the new
            // surface exists.
            updateViewPending = true;
            TVKLog.e(logTag, "updateRenderSurface, surface not ready, so wait, : " + state);
            displayView.addSurfaceCallBack(surfaceCallback);
            if (mediaPlayer != null && oldView != null && displayView.getRenderObject() != null
                    && displayView.getRenderObject() instanceof SurfaceHolder) {
                mediaPlayer.setDisplay(null);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && mediaPlayer != null && oldView != null
                       && displayView.getRenderObject() != null
                       && displayView.getRenderObject() instanceof Surface) {
                mediaPlayer.setSurface(null);
            }
        } else {
            try {
                if (displayView != null && mediaPlayer != null) {
                    // The view is readied before its render object is read.
                    displayView.readyRender();
                            Object view = displayView.getRenderObject();
                    if (view != null && view instanceof SurfaceHolder) {
                        mediaPlayer.setDisplay((SurfaceHolder) view);
                        if (((SurfaceHolder) view).getSurface() == null
                                || !((SurfaceHolder) view).getSurface().isValid()) {
                            TVKLog.e(logTag, "getSurfaceHolder is invalid");
                        }
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && view != null && view instanceof SurfaceTexture) {
                        Surface surface = new Surface((SurfaceTexture) view);
                        mediaPlayer.setSurface(surface);
                        if (!surface.isValid()) {
                            TVKLog.e(logTag, "surface is invalid for surfaceTexture");
                        }
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && view != null && view instanceof Surface) {
                        Surface surface = (Surface) view;
                        mediaPlayer.setSurface(surface);
                        if (surface == null || !surface.isValid()) {
                            TVKLog.e(logTag, "surface is invalid");
                        }
                    }
                                // setFixedSize is called only on the main thread and only with a
                                // known size.
                                if(Looper.myLooper() == Looper.getMainLooper() && videoWidth > 0 && videoHeight > 0){
                        displayView.setFixedSize(videoWidth, videoHeight);
                    }
                }
                // A null view detaches the display from the player.
                if (displayView == null) {
                    mediaPlayer.setDisplay((SurfaceHolder)null);
                }
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }
    }

    /**
     * start check buffer used in buffer
     */
    private void startBufferCheckTimer() {
        TVKLog.i(logTag, "startCheckBufferTimer");
        // Reference for the stall verdict; 0 is taken as no position yet and replaced by
        // startPosition.
        bufferCheckPosition = getCurrentPositionMs();
        if (0 == bufferCheckPosition) {
            bufferCheckPosition = startPosition;
        }
        buffering = true;
        synchronized (bufferLock) {
            // One check is pending at a time: a repeated call keeps the first timer and its
            // deadline but refreshes bufferCheckPosition above.
            if (bufferCheckFuture == null) {
                bufferCheckFuture = ExecutorUtils.getScheduledExecutor().schedule(
                        new Runnable() {
                            @Override
                            public void run() {

                                // After bufferTimeoutMs: movement ends buffering with 22; no
                                // movement while PAUSED just clears the flag; otherwise a 113009
                                // reset with the checked position and state ordinal is posted.
                                // Example: checked at 45000 and still 45000 while STARTED gives
                                // the reset.
                                if (bufferCheckPosition != getCurrentPositionMs()) {
                                    TVKLog.i(logTag, "mCheckBufferStatus, position not equal");
                                    cancelBufferCheckTimer();
                                    lastBufferPosition = getCurrentPositionMs();
                                    buffering = false;
                                    notifyCallback(22, 0, 0, null);
                                    TVKLog.i(logTag, "mCheckBufferStatus: PLAYER_INFO_ENDOF_BUFFERING.");

                                } else {
                                    if (PlayerState.PAUSED == state) {
                                        TVKLog.i(logTag, "mCheckBufferStatus, paused state");
                                        buffering = false;
                                        return;
                                    }
                                    TVKLog.i(logTag, "mCheckBufferStatus post error");
                                    if (eventHandler != null) {
                                        Message msg = Message.obtain(eventHandler);
                                        msg.what = PlayerPostMsg.RESET_MSG;
                                        msg.obj = 113009;
                                        msg.arg1 = (int) bufferCheckPosition;
                                        msg.arg2 = state.ordinal();
                                        msg.sendToTarget();
                                    }
                    
                                    buffering = false;
                                }
                            }
                        },
                        bufferTimeoutMs,
                        TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Also clears buffering, so cancelling ends the buffering period; cancel(true) interrupts a
     * check that is already running.
     */
    private synchronized void cancelBufferCheckTimer() {
        TVKLog.i(logTag, "destroyCheckBufferTimer");
        buffering = false;
        synchronized (bufferLock) {
            if (bufferCheckFuture != null) {
                bufferCheckFuture.cancel(true);
                bufferCheckFuture = null;
            }
        }
    }

    /**
     * Polls every 400 ms from time 0 on the shared scheduled executor; a running poll is kept, so
     * repeated starts do not stack.
     */
    private void startPollingPosition() {
        synchronized (positionLock) {
            if (positionPollFuture == null) {
                positionPollFuture = ExecutorUtils.getScheduledExecutor().scheduleAtFixedRate(
                        new Runnable() {
                            @Override
                            public void run() {
                                pollPosition();
                            }
                        },
                        0,
                        400,
                        TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Cancels the poll and lets the next startPollingPosition create a new one.
     */
    private synchronized void stopPositionPolling() {
        synchronized (positionLock) {
            if (positionPollFuture != null) {
                positionPollFuture.cancel(true);
                positionPollFuture = null;
            }
        }
    }

    /**
     * Runs every 400 ms on the scheduler: refreshes position, decides whether a jump counts as a
     * seek, marks that data flows, and on every fourth qualifying poll checks skip-end and, when
     * the position check is allowed, starts or ends buffering periods.
     */
    private void pollPosition() {
        // update position
        position = (int) readSystemPosition();

        // apply seekPosition only when position change is considered as a seek
        if (position != seekPosition && position > 0) {
            // A jump of 1500 ms or more is taken only when the previous sample sits within 1500 ms
            // of it. Example: seekPosition 10000, last sample 10400, new 20000 is ignored; the
            // next sample 20400 with last 20000 is accepted.
            if (position - seekPosition >= 1500) {
                if (lastSampledPosition > 0 && position - lastSampledPosition < 1500) {
                    seekPosition = position;
                }
            } else {
                seekPosition = position;
            }
        }
        lastSampledPosition = position;

        // No checks until a player exists, the duration is known and the position is positive or
        // data already flowed.
        long curPosition = getCurrentPositionMs();
        if (mediaPlayer == null || (curPosition <= 0 && !dataReceived)
                || getDurationMs() <= 0) {
            return;
        }

        // update flags according to getCurrentPositionMs()
        if (!dataReceived && curPosition != startPosition) {
            // Leaving the start position proves data arrived; this keeps the no-data timer from
            // resetting and ends the automatic seek.
            dataReceived = true;
            if (seekingAuto) {
                seekingAuto = false;
            }
        }
        positionCheckCount++;
        if (positionCheckCount % 4 != 0) { // check on every 4th poll
            return;
        }
        positionCheckCount = 0;

        // check EOS
        if (duration > 0 && skipEndMs > 0
                && (duration - curPosition - skipEndMs <= 100)) {
            TVKLog.i(logTag, "checkBuffingEvent, skip end, mBaseDuration: " + duration
                    + ", curPosition:" + curPosition
                    + ", mSkipEndMilsec:" + skipEndMs);
            // Example: duration 100000, skipEndMs 5000, position 94950 leaves 50 <= 100, so a
            // reset with code 0 ends playback as a normal end.
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.RESET_MSG;
                msg.obj = 0;
                msg.sendToTarget();
            }
            return;
        }

        // buffer check enabled
        if (!isBufferCheckAllowed()) {
            return;
        }

        // An open buffering period is ended with 22 in states where it cannot go on; during seeks
        // onSeekComplete ends it; in STARTED it ends once the position moves.
        if (buffering) {
            if (state == PlayerState.IDLE
                    || state == PlayerState.INITIALIZED
                    || state == PlayerState.PREPARING
                    || state == PlayerState.PREPARED
                    || state == PlayerState.PAUSED
                    || state == PlayerState.STOPPING
                    || state == PlayerState.STOPPED) {
                cancelBufferCheckTimer();
                lastBufferPosition = curPosition;
                buffering = false;
                notifyCallback(22, (int) curPosition, 0, null);
                TVKLog.i(logTag, "checkBuffing(): PLAYER_INFO_ENDOF_BUFFERING is sent in status "
                        + state);
            } else if (state == PlayerState.PAUSED_SEEKING
                    || state == PlayerState.STARTED_SEEKING) {
                TVKLog.i(logTag,
                        "checkBuffing(): SEEKING's END_OF_BUFFERING will be sent in onSeekComplete, status "
                                + state);
            } else if (state == PlayerState.STARTED) {
                if (lastBufferPosition != curPosition) {
                    cancelBufferCheckTimer();
                    lastBufferPosition = curPosition;
                    buffering = false;
                    notifyCallback(22, 0, 0, null);
                    TVKLog.i(logTag,
                            "checkBuffing(): PLAYER_INFO_ENDOF_BUFFERING is sent because pos is changed.");
                }
            } else {
                TVKLog.w(logTag, "checkBuffing(): We find a unproceeded status "
                        + state);
            }
        } else {
            if (state == PlayerState.IDLE
                    || state == PlayerState.INITIALIZED
                    || state == PlayerState.PREPARING
                    || state == PlayerState.PREPARED
                    || state == PlayerState.PAUSED
                    || state == PlayerState.STOPPED
                    || state == PlayerState.PAUSED_SEEKING
                    || state == PlayerState.STARTED_SEEKING) {
                // Do nothing
            } else if (state == PlayerState.STARTED) {
                // A non-zero position unchanged across two checks, about 1.6 s apart, starts
                // buffering with 21 and arms the check timer, unless a seek just finished or the
                // position equals the duration; the duration is loaded here if still 0.
                if (lastBufferPosition == curPosition && curPosition != 0) {
                    if (skipNextBufferCheck) {
                        skipNextBufferCheck = false;
                    } else {
                        if (duration == 0) {
                            try {
                                if (TVKMediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue()) {
                                    duration = (int) cgiDurationMs;
                                } else {
                                    duration = mediaPlayer.getDuration();
                                }
                            } catch (Exception e) {
                                TVKLog.printException(logTag, e);
                            }
                        }

                        if (duration != curPosition) {
                            buffering = true;
                            notifyCallback(21, 0, 0, null);
                            startBufferCheckTimer();
                        }
                    }
                } else {
                    lastBufferPosition = curPosition;
                }
            } else {
                TVKLog.w(logTag, "checkBuffing(): We find a unproceeded status "
                        + state);
            }
        }
    }

    /**
     * Runs on the handler for GETPROFILE_MSG after prepare: refreshes duration from the cgi value
     * or the player and reports a new positive size as event 3. Any throwable is logged.
     */
    private void updateVideoInfo() {
        try {
            if (mediaPlayer != null) {
                int triggerwidth = mediaPlayer.getVideoWidth();
                int triggerheight = mediaPlayer.getVideoHeight();
                if (TVKMediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue()) {
                    duration = (int) cgiDurationMs;
                } else {
                    duration = mediaPlayer.getDuration();
                }

                if ((triggerheight != videoHeight || triggerwidth != videoWidth) && triggerheight > 0
                        && triggerwidth > 0) {
                    videoHeight = triggerheight;
                    videoWidth = triggerwidth;
                    notifyCallback(3, triggerwidth, triggerheight, null);
                }
            }
        } catch (Throwable e) {
            TVKLog.i(logTag, "handleGetProfile() : " + e.toString());
        }
    }

    /**
     * Reads the platform position only in played states, and PREPARED answers startPosition. A
     * read outside 0 to getDurationMs() is dropped and the last position returned; with duration
     * 60000 a read of 61000 is dropped.
     */
    private long readSystemPosition() {
        if (mediaPlayer != null
                && state != PlayerState.IDLE
                && state != PlayerState.INITIALIZED
                && state != PlayerState.PREPARING
                && state != PlayerState.STOPPED) {
            if (state == PlayerState.PREPARED) {
                return startPosition;
            } else {
                try {
                    int curPosition = mediaPlayer.getCurrentPosition();
                    if (curPosition >= 0 && curPosition <= getDurationMs()) {
                        position = curPosition;
                    }
                } catch (Exception e) {
                    TVKLog.i(logTag,
                            "TVKSystemMediaPlayer.getSystemCurrentPosition =" + e.toString());
                }
            }
        }
        return position;
    }

    /**
     * True means buffering is judged by position polling, false means by system buffering info.
     * False when disabled through setExtraParameters, when the duration is unknown in started or
     * paused states, or for one fixed platform id; otherwise the check_buffer_by_position config
     * decides.
     */
    private boolean isBufferCheckAllowed() {

        if (bufferCheckDisabled) {
            return false;
        }

        if (duration <= 0) {
            if (state == PlayerState.STARTED
                    || state == PlayerState.PAUSED
                    || state == PlayerState.PAUSED_SEEKING
                    || state == PlayerState.STARTED_SEEKING) {
                return false;
            }
        }

        if (PlayerBaseInfo.getPlatformId().equalsIgnoreCase("210603")) {
            return false;
        }

        return TVKMediaPlayerConfig.PlayerConfig.check_buffer_by_position.getValue();
    }

    /**
     * report an error when buffering reported by the system player lasts too long
     */
    private void startInfoBufferTimer() {
        synchronized (infoBufferLock) {
            // Armed on system buffering start; if buffering is still flagged and the player is not
            // paused after bufferTimeoutMs, a 113014 reset with seekPosition and the STARTED
            // ordinal is posted. Buffering end cancels it.
            if (bufferInfoFuture == null) {
                bufferInfoFuture = ExecutorUtils.getScheduledExecutor().schedule(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (state != PlayerState.PAUSED && buffering) {

                                    TVKLog.e(logTag, "startCheckBufferTimerByInfo, buffer last too long");
                                    if (eventHandler != null) {
                                        ExecutorUtils.sendMessage(eventHandler,
                                                PlayerPostMsg.RESET_MSG,
                                                (int) seekPosition,
                                                PlayerState.STARTED.ordinal(),
                                                113014);
                                    }
                                }
                            }
                        },
                        bufferTimeoutMs,
                        TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Same pattern as the other cancel methods, under infoBufferLock.
     */
    private synchronized void cancelInfoBufferTimer() {
        synchronized (infoBufferLock) {
            if (bufferInfoFuture != null) {
                bufferInfoFuture.cancel(true);
                bufferInfoFuture = null;
            }
        }
    }

    /**
     * Marks STOPPED and releases only the MediaPlayer and timers; proxies, eventHandler and
     * surface callbacks stay for the reopen.
     */
    private void stopForAudioSwitch() {

        if (state == PlayerState.STOPPED) {
            TVKLog.w(logTag, "Stop:error state: " + state);
        }
        state = PlayerState.STOPPED;

        try {
            TVKLog.i(logTag, "stopForSwitchDolbyAudio()");
            releaseMediaPlayer();
        } catch (Exception e) {
            TVKLog.e(logTag, "stop_Async exception: ");
        }

    }

    /**
     * Stops and releases the player with a 100 ms pause between, then cancels every timer and the
     * polling. Failures are logged and the player reference is dropped anyway.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                // For four device models the listeners are removed and a private handler inside
                // the player, read by reflection, is cleared before stopping.
                if ("N1W".equalsIgnoreCase(Build.MODEL)
                        || "X909T".equalsIgnoreCase(Build.MODEL)
                        || "X909".equalsIgnoreCase(Build.MODEL)
                        || "N1T".equalsIgnoreCase(Build.MODEL)) {
                    mediaPlayer.setOnPreparedListener(null);
                    mediaPlayer.setOnCompletionListener(null);
                    mediaPlayer.setOnErrorListener(null);
                    mediaPlayer.setOnInfoListener(null);
                    mediaPlayer.setOnBufferingUpdateListener(null);
                    mediaPlayer.setOnSeekCompleteListener(null);
                    mediaPlayer.setOnVideoSizeChangedListener(null);
                    Class<?> mClass = mediaPlayer.getClass();
                    Field field = mClass.getDeclaredField("mA2dpHandler");
                    Handler handler = (Handler) field.get(mediaPlayer);
                    handler.removeCallbacksAndMessages(null);
                }
                // Unlike handleResetAndRelease2, stop is called here whatever the reason for the
                // release.
                mediaPlayer.stop();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    TVKLog.w(logTag, "exception = " + e.toString());
                }
                TVKLog.i(logTag, "release before");
                mediaPlayer.release();
                TVKLog.i(logTag, "release, after");
            } catch (Exception e) {
                TVKLog.w(logTag, "exception = " + e.toString());
            }
            mediaPlayer = null;
        }

        positionCheckCount = 0;
        cancelNoDataTimer();
        cancelPreparingTimer();
        cancelBufferCheckTimer();
        stopPositionPolling();

        cancelInfoBufferTimer();
    }

    /**
     * Stops each live proxy task and empties the map; without a ProxyManager nothing happens, so
     * entries added before any proxy request stay.
     */
    private void clearProxyTasks() {
        if (proxyManager != null && proxyTasks.size() > 0) {
            Iterator<Entry<String, AudioSwitchProxyEntry>> iter = proxyTasks.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, AudioSwitchProxyEntry> entry = (Map.Entry<String, AudioSwitchProxyEntry>) iter.next();
                AudioSwitchProxyEntry val = entry.getValue();
                if (val != null && val.taskId > -1) {
                    proxyManager.stopTask(val.taskId);
                    val.taskId = -1;
                    val.proxyUrl = null;
                }
            }
            proxyTasks.clear();
        }
    }

    /**
     * Runs queued commands one at a time on the pooled thread, so handle* methods do not overlap
     * each other, although listener and scheduler threads still touch the same fields.
     */
    private class PlayerEventHandler extends Handler {

        public PlayerEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            TVKLog.i(logTag, "EventHandler msg msg.what: " + msg.what + ", value: " + msg.what
                    + ", arg1: " + msg.arg1 + ", arg2: " + msg.arg2);

            switch (msg.what) {
                case PlayerPostMsg.OPEN_MSG:
                    TVKLog.i(logTag, "eventHandler OPEN_MSG");
                    handleOpen();
                    break;
                case PlayerPostMsg.START_MSG:
                    handleStart();
                    break;
                case PlayerPostMsg.PAUSE_MSG:
                    handlePause();
                    break;
                case PlayerPostMsg.SEEK_MSG:
                    handleSeek(msg.arg1, msg.arg2);
                    break;
                case PlayerPostMsg.STOP_MSG:
                    handleStop2();
                    break;
                case PlayerPostMsg.RESET_MSG:
                    handleResetAndRelease2(msg);
                    break;
                case PlayerPostMsg.GETPROFILE_MSG:
                    updateVideoInfo();
                    break;
                case PlayerPostMsg.OPEN_WITH_SUFACE_MSG:
                    TVKLog.i(logTag, "eventHandler OPEN_WITH_SUFACE_MSG");
                    handleOpenWithSurface();
                    break;
                case PlayerPostMsg.PLAY_SPEED_MSG:
                    // The payload is unboxed from the Float posted by setPlaySpeedRatio.
                    float playspeed = (Float) msg.obj;
                    handlePlaySpeedInternal(playspeed);
                    break;
                default:
                    TVKLog.i(logTag, "eventHandler unknow msg");
                    break;
            }
        }
    }

    /**
     * Full teardown with no code, so no event is sent, plus proxy cleanup; in async mode it then
     * wakes the caller blocked in stop(). In sync mode stop() calls it directly on the caller's
     * thread.
     */
    private void handleStop2() {
        if (state == PlayerState.STOPPED) {
            TVKLog.w(logTag, "Stop:error state: " + state);
        }
        state = PlayerState.STOPPED;
        try {
            TVKLog.i(logTag, "handleStop()");
            handleResetAndRelease2(null);
            clearProxyTasks();
        } catch (Exception e) {
            TVKLog.e(logTag, "stop_Async exception: ");
        }

        if (TVKMediaPlayerConfig.PlayerConfig.sys_player_asyn_stop.getValue()) {
            synchronized (releaseLock) {
                // wake up the thread waiting in stop()
                releaseLock.notify();
            }
            TVKLog.e(logTag, "MediaPlayer release finish.");
        }
    }

    /**
     * After startCheckTimeoutMs, a player still at startPosition with no data, a known duration
     * and not paused is reset with 113002, startPosition and the STARTED ordinal. A pending timer
     * is kept on repeated calls.
     */
    private void startNoDataTimer() {
        synchronized (noDataLock) {
            if (checkStatusFuture == null) {
                checkStatusFuture = ExecutorUtils.getScheduledExecutor().schedule(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mediaPlayer != null 
                                        && getCurrentPositionMs() == startPosition
                                        && !dataReceived
                                        && getDurationMs() > 0 && state != PlayerState.PAUSED) {
                                    
                                    TVKLog.e(logTag,
                                            "mCheckStatus, post PLAYER_SYSPLAYER_PREPARED_BUT_NODATA");
                                    if (eventHandler != null) {
                                        Message msg = Message.obtain(eventHandler);
                                        msg.what = PlayerPostMsg.RESET_MSG;
                                        msg.obj = 113002;
                                        msg.arg1 = startPosition;
                                        msg.arg2 = PlayerState.STARTED.ordinal();
                                        msg.sendToTarget();
                                    }
                                }
                            }
                        },
                        startCheckTimeoutMs,
                        TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Same pattern as the other cancel methods, under noDataLock.
     */
    private synchronized void cancelNoDataTimer() {
        synchronized (noDataLock) {
            if (checkStatusFuture != null) {
                checkStatusFuture.cancel(true);
                checkStatusFuture = null;
            }
        }
    }

    /**
     * After preparingTimeoutMs a player still in PREPARING is reset with 113001; onPrepared
     * cancels the timer first.
     */
    private void startPreparingTimer() {
        synchronized (preparingLock) {
            if (preparingTimeoutFuture == null) {
                preparingTimeoutFuture = ExecutorUtils
                        .getScheduledExecutor()
                        .schedule(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (state == PlayerState.PREPARING) {
                                            TVKLog.e(logTag,
                                                    "mCheckPreparingStatus, post PLAYER_SYSPLAYER_PREPARE_TIMEOUT");
                                            if (eventHandler != null) {
                                                Message msg = Message.obtain(eventHandler);
                                                msg.what = PlayerPostMsg.RESET_MSG;
                                                msg.obj = 113001;
                                                msg.arg1 = startPosition;
                                                msg.arg2 = PlayerState.PREPARING
                                                        .ordinal();
                                                msg.sendToTarget();
                                            }
                                        }
                                    }
                                },
                                preparingTimeoutMs,
                                TimeUnit.MILLISECONDS);
            }
        }
    }

    private synchronized void cancelPreparingTimer() {
        synchronized (preparingLock) {
            if (preparingTimeoutFuture != null) {
                preparingTimeoutFuture.cancel(true);
                preparingTimeoutFuture = null;
            }
        }
    }

    /**
     * Runs on the handler under stateLock: starts the player, applies the stored speed, refreshes
     * duration, then turns PAUSED_SEEKING into STARTED_SEEKING and any other state into STARTED.
     * start() posts it only from PREPARED or a paused state.
     */
    private void handleStart() {
        synchronized (stateLock) {
            mediaPlayer.start();
            
            handlePlaySpeedInternal(playSpeed);
            
            if (TVKMediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue()) {
                duration = (int) cgiDurationMs;
            } else {
                duration = mediaPlayer.getDuration();
            }
            TVKLog.i(logTag,"mBaseDuration=" + duration);
            if (state == PlayerState.PAUSED_SEEKING) {
                state = PlayerState.STARTED_SEEKING;
            } else {
                state = PlayerState.STARTED;
            }
        }
    }

    /**
     * Pausing during a started seek keeps the seek open as PAUSED_SEEKING; a plain pause freezes
     * the reported position at seekPosition. Other states are refused.
     */
    private void handlePause() {

        TVKLog.i(logTag, "handlePause");

        synchronized (stateLock) {
            if (state != PlayerState.STARTED && state != PlayerState.STARTED_SEEKING) {
                TVKLog.e(logTag,
                        "handlePause, current state:" + state + ", no support pause.");
                return;
            }
            
            if (state == PlayerState.STARTED_SEEKING) {
                state = PlayerState.PAUSED_SEEKING;
            } else {
                pausePosition = seekPosition;
                state = PlayerState.PAUSED;
            }
            TVKLog.i(logTag, "pause()");
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                TVKLog.e(logTag, "[handlPause] " + e.toString());
            }
        }
    }

    /**
     * Attaches all listeners, sets the source (with headers only on API 14 and later and a
     * non-empty map), then moves to PREPARING and calls prepareAsync. Each exception type maps to
     * its own reset code, carrying startPosition and the PREPARING ordinal.
     */
    private void handleOpen() {
        if (mediaPlayer == null) {
            TVKLog.e(logTag, "openAndPrepared() error, null pointer: ");
            return;
        }
        
        TVKLog.i(logTag, "openAndPrepared()");
        
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        try {
            TVKLog.i(logTag, "mUrl = " + playUrl);
            if ((httpHeaders != null) && (httpHeaders.size() >= 1)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Uri uriurl = Uri.parse(playUrl);
                    mediaPlayer.setDataSource(context,uriurl, httpHeaders);
                } else {
                    mediaPlayer.setDataSource(playUrl);
                }
            } else {
                mediaPlayer.setDataSource(playUrl);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // PREPARING is set before prepareAsync so that onPrepared's state check passes.
            state = PlayerState.PREPARING;
            mediaPlayer.prepareAsync();
            if (looping) {
                mediaPlayer.setLooping(looping);
            }
            // The timeout is armed only after prepareAsync returned without throwing.
            startPreparingTimer();
        }
        catch (IllegalStateException ex) {
            cancelPreparingTimer();
            TVKLog.printException(logTag, ex);
            TVKLog.i(
                    logTag,
                    "OpenPlayerByURL() IllegalStateException: "
                            + ex.toString());
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.RESET_MSG;
                msg.obj = 113003;
                msg.arg1 = startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
        catch (IllegalArgumentException ex) {
            TVKLog.printException(logTag, ex);
            TVKLog.i(
                    logTag,
                    "OpenPlayerByURL() IllegalArgumentException: "
                            + ex.toString());
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.RESET_MSG;
                msg.obj = 113004;
                msg.arg1 = startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
        catch (SecurityException ex) {
            TVKLog.printException(logTag, ex);
            TVKLog.i(logTag, "OpenPlayerByURL() SecurityException: "
                    + ex.toString());
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.RESET_MSG;
                msg.obj = 113005;
                msg.arg1 = startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
        catch (IOException ex) {
            TVKLog.printException(logTag, ex);
            TVKLog.i(logTag, "OpenPlayerByURL() IOException: "
                    + ex.toString());
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.RESET_MSG;
                msg.obj = 113012;
                msg.arg1 = startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
        catch (Exception ex) {
            TVKLog.printException(logTag, ex);
            TVKLog.i(logTag,
                    "OpenPlayerByURL() Exception: " + ex.toString());
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.RESET_MSG;
                msg.obj = 113013;
                msg.arg1 = startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
    }

    /**
     * Same as handleOpen, but attaches the view's surface between setDataSource and prepareAsync;
     * a failure to attach is logged and preparing goes on.
     */
    @SuppressLint("NewApi")
    private void handleOpenWithSurface() {
        if (mediaPlayer == null) {
            TVKLog.e(logTag, "openAndPreparedWithSurface() error, null pointer: ");
            return;
        }
        try {
            TVKLog.i(logTag, "openAndPreparedWithSurface()");

            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);

            TVKLog.i(logTag, "url = " + playUrl);
            if ((httpHeaders != null) && (httpHeaders.size() >= 1)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Uri uriurl = Uri.parse(playUrl);
                    mediaPlayer.setDataSource(context,uriurl, httpHeaders);
                } else {
                    mediaPlayer.setDataSource(playUrl);
                }
            } else {
                mediaPlayer.setDataSource(playUrl);
            }

            // set the display before preparing; failures here are only logged
            try {
                if (displayView != null && mediaPlayer != null) {
                    TVKLog.i(logTag, "openAndPreparedWithSurface, set display or surface");
                    Object view = displayView.getRenderObject();
                    if (view != null && view instanceof SurfaceHolder) {
                        mediaPlayer.setDisplay((SurfaceHolder) view);
                        if (((SurfaceHolder) view).getSurface() == null
                                || !((SurfaceHolder) view).getSurface().isValid()) {
                            TVKLog.e(logTag, "getSurfaceHolder is invalid");
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && view != null
                            && view instanceof SurfaceTexture) {
                        Surface surface = new Surface((SurfaceTexture) view);
                        mediaPlayer.setSurface(surface);
                        if (!surface.isValid()) {
                            TVKLog.e(logTag, "surface is invalid for surfaceTexture");
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && view != null && view instanceof Surface) {
                        Surface surface = (Surface) view;
                        mediaPlayer.setSurface(surface);
                        if (surface == null || !surface.isValid()) {
                            TVKLog.e(logTag, "surface is invalid");
                        }
                    }
                } else {
                    TVKLog.i(logTag, "start Error, view is null");
                }
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
                TVKLog.w(logTag, "openAndPreparedWithSurface(), " + e.toString());
            }

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            state = PlayerState.PREPARING;
            mediaPlayer.prepareAsync();
            if (looping) {
                mediaPlayer.setLooping(looping);
            }
            startPreparingTimer();
        } catch (IllegalStateException ex) {
            cancelPreparingTimer();
            TVKLog.printException(logTag, ex);
            TVKLog.i(
                    logTag,
                    "openAndPreparedWithSurface() IllegalStateException: "
                            + ex.toString());
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.RESET_MSG;
                msg.obj = 113003;
                msg.arg1 = startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        } catch (IllegalArgumentException ex) {
            TVKLog.printException(logTag, ex);
            TVKLog.i(
                    logTag,
                    "openAndPreparedWithSurface() IllegalArgumentException: "
                            + ex.toString());
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.RESET_MSG;
                msg.obj = 113004;
                msg.arg1 = startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        } catch (SecurityException ex) {
            TVKLog.printException(logTag, ex);
            TVKLog.i(logTag, "openAndPreparedWithSurface() SecurityException: "
                    + ex.toString());
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.RESET_MSG;
                msg.obj = 113005;
                msg.arg1 = startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        } catch (IOException ex) {
            TVKLog.printException(logTag, ex);
            TVKLog.i(logTag, "openAndPreparedWithSurface() IOException: "
                    + ex.toString());
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.RESET_MSG;
                msg.obj = 113012;
                msg.arg1 = startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        } catch (Exception ex) {
            TVKLog.printException(logTag, ex);
            TVKLog.i(logTag,
                    "openAndPreparedWithSurface() Exception: " + ex.toString());
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.RESET_MSG;
                msg.obj = 113013;
                msg.arg1 = startPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
    }

    /**
     * Zero or negative sizes and a missing view are ignored.
     */
    private void setFixedSizeIfValid(int width, int height) {
        if (width > 0 && height > 0 && displayView != null) {
            displayView.setFixedSize(width, height);
        }
    }

    /**
     * Accepted only from PREPARED and the started or paused states; started ones become
     * STARTED_SEEKING, paused ones PAUSED_SEEKING, and PREPARED keeps its state.
     */
    private void handleSeek(int msec, int seekMode) {
        TVKLog.i(logTag, "system player handleSeek state:" + state + ", value" + msec);

        if (state != PlayerState.STARTED
                && state != PlayerState.PAUSED
                && state != PlayerState.STARTED_SEEKING
                && state != PlayerState.PAUSED_SEEKING
                && state != PlayerState.PREPARED) {
            TVKLog.w(logTag, "SeekTo:error state:" + state);
            return;
        }

        if (state == PlayerState.STARTED || state == PlayerState.STARTED_SEEKING) {
            state = PlayerState.STARTED_SEEKING;
        } else if (state == PlayerState.PAUSED || state == PlayerState.PAUSED_SEEKING) {
            state = PlayerState.PAUSED_SEEKING;
        }

        // The duration is loaded here if still unknown.
        if (duration <= 0) {
            if (TVKMediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue()) {
                duration = (int) cgiDurationMs;
            } else {
                duration = mediaPlayer.getDuration();
            }
        }
        int seekDuration = duration;
        // When the duration is still not positive the cgi duration is used for the percentage
        // mode.
        if (seekDuration <= 0 && cgiDurationMs > 0){
			TVKLog.i(logTag, "handleSeek: system duration :" + seekDuration + ", use cgi duration: " + cgiDurationMs);
			seekDuration = (int) cgiDurationMs;
        }
        TVKLog.i(logTag, "In SysPlayer SeekTo: value= " + msec
                + " mode= " + seekMode + " duration= " + seekDuration);
        
        boolean needTriggerSeekStart = true;
        // Modes 2, 16 and 18 seek to msec directly. Mode 4 example: duration 120000 and value 25
        // seek to 30000. Any other mode issues no seek, although the state has already changed
        // above.
        if (seekMode == 2 
                || seekMode == 16
                || seekMode == 18) {
            seekPosition = msec;
            seekTargetMs = msec;
            mediaPlayer.seekTo(msec);
        } else if (seekMode == 4) {
            // the value is a percentage of the duration
            int seekToTimeValue = seekDuration * msec / 100;
            seekPosition = seekToTimeValue;
            seekTargetMs = seekToTimeValue;
            mediaPlayer.seekTo(seekToTimeValue);
        } else {
            needTriggerSeekStart = false;
            TVKLog.w(logTag, "Wrong Seek Mode: " + seekMode);
        }

        // If already buffering, the stall check is retargeted to the seek position; otherwise,
        // with the position check on, a buffering period starts that ends in onSeekComplete or at
        // the check timeout.
        if (needTriggerSeekStart) {
            if (buffering) {
                bufferCheckPosition = seekPosition;
            } else if (isBufferCheckAllowed()) {
                buffering = true;
                notifyCallback(21, 0, 0, null);
                startBufferCheckTimer();
            }
        }
        
    }

    /**
     * Shared teardown for every reset and stop: STOPPED state, release, proxy cleanup, timers off,
     * the coded event, then the handler thread is returned and eventHandler dropped, so later
     * posts are skipped until the next open.
     */
    private void handleResetAndRelease2(Message msg) {

        state = PlayerState.STOPPED;

        TVKLog.i(logTag, "handleResetAndRelease()");

        int infoID = 0;
        // obj holds the error code; 0 marks a normal end.
        if (null != msg && null != msg.obj) {
            infoID = (Integer) msg.obj;
            TVKLog.i(logTag, "msg.obj = " + infoID);
        }

        if (mediaPlayer != null) {
            try {
                if ("N1W".equalsIgnoreCase(Build.MODEL)
                        || "X909T".equalsIgnoreCase(Build.MODEL)
                        || "X909".equalsIgnoreCase(Build.MODEL)
                        || "N1T".equalsIgnoreCase(Build.MODEL)) {
                    mediaPlayer.setOnPreparedListener(null);
                    mediaPlayer.setOnCompletionListener(null);
                    mediaPlayer.setOnErrorListener(null);
                    mediaPlayer.setOnInfoListener(null);
                    mediaPlayer.setOnBufferingUpdateListener(null);
                    mediaPlayer.setOnSeekCompleteListener(null);
                    mediaPlayer.setOnVideoSizeChangedListener(null);
                    Class<?> mClass = mediaPlayer.getClass();
                    Field field = mClass.getDeclaredField("mA2dpHandler");
                    Handler handler = (Handler) field.get(mediaPlayer);
                    handler.removeCallbacksAndMessages(null);
                }
                // stop() runs before release only for a normal end and for codes 113009, 113001
                // and 113002; other errors release directly.
                if (msg == null || msg.obj == null || infoID == 0
                        || 113009 == infoID
                        || 113001 == infoID
                        || 113002 == infoID) {
                    mediaPlayer.stop();
                }

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    TVKLog.w(logTag, "exception = " + e.toString());
                }
                TVKLog.i(logTag, "release before");
                mediaPlayer.release();
                TVKLog.i(logTag, "release, after");
            } catch (Exception e) {
                TVKLog.w(logTag, "exception = " + e.toString());
            }
            mediaPlayer = null;
        }

        clearProxyTasks();
        positionCheckCount = 0;
        cancelNoDataTimer();
        cancelPreparingTimer();
        cancelBufferCheckTimer();
        stopPositionPolling();

        cancelInfoBufferTimer();

        TVKLog.i(logTag, "callback is" + (playerCallback == null));

        if (msg != null && msg.obj != null) {
            // The code is sent as both the event id and value1, with the position from arg1 and
            // the boxed arg2, a state ordinal or proxy task state, as the object.
            notifyCallback((Integer)msg.obj, msg.arg1, (Integer)msg.obj, msg.arg2);
        }
        if (handlerThread != null) {
            // After this, posts from timers and listeners find eventHandler null and are skipped.
            HandlerThreadPool.getInstance().recycle(handlerThread, eventHandler);
            handlerThread = null;
        }
        if(eventHandler != null)
        {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }
        reopening = false;
        startWhenSurfaceCreated = false;
        if(null != displayView){
            displayView.removeSurfaceCallBack(surfaceCallback);
        }
    }

    /**
     * Before a player is prepared the speed is only stored for handleStart to apply. Otherwise
     * PlaybackParams is set only when the speed differs, and any exception is logged.
     */
    @TargetApi(23)
    private void handlePlaySpeedInternal(float playSpeed) {
        if (state == PlayerState.STOPPED || state == PlayerState.STOPPING ||
                state == PlayerState.IDLE || state == PlayerState.INITIALIZED) {
            TVKLog.w(logTag, "handlePlaySpeed, state error:" + state );
            this.playSpeed = playSpeed;
            return;
        }

        TVKLog.i(logTag, "handlePlaySpeed play speed:" + playSpeed );
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TVKLog.e(logTag, "os version is too low: " + Build.VERSION.SDK_INT);
            return;
        }
        try{
        PlaybackParams pp = mediaPlayer.getPlaybackParams();
        if(pp.getSpeed() != playSpeed) {
                pp.setSpeed(playSpeed);
                mediaPlayer.setPlaybackParams(pp);
            }
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }
    }

    /**
     * A throw from the listener is logged so it cannot escape into the player's own threads.
     */
    private void notifyCallback(int eventcode, int triggerPosition, int triggerValue1, Object triggerValue2) {
        if (playerCallback != null) {
            try {
                playerCallback.onEvent(eventcode, triggerPosition, triggerValue1, triggerValue2);
            } catch (Throwable e) {
                TVKLog.printException(logTag, e);
            }
        }
    }
    
    /**
     * Starts a ProxyManager task from the given URL as media type 0 and the entry's audio URL as
     * media type 1, then stores the task id and proxy URL in the entry; a failed start leaves the
     * id negative and the URL null. An empty URL or null entry does nothing.
     */
    private void requestProxyUrl(String proxySourceUrl, AudioSwitchProxyEntry entry) {
        if (TextUtils.isEmpty(proxySourceUrl) || entry == null) {
            return;
        }

        if (proxyManager == null) {
            proxyManager = ProxyManager.getInstance();
        }

        String proxyUrl = null;

        TVKProxyMediaInfo vi = new TVKProxyMediaInfo();
        vi.mUrl = proxySourceUrl;
        vi.mMediaType = 0;

        TVKProxyMediaInfo ai = new TVKProxyMediaInfo();
        ai.mUrl = entry.sourceUrl;
		ai.mMediaType = 1;

        TVKProxyTaskParams params = new TVKProxyTaskParams();
        params.mMediaInfos = new TVKProxyMediaInfo[2];
        params.mMediaInfos[0] = vi;
        params.mMediaInfos[1] = ai;
        params.mProxyTaskType = 0;

        int iProxyTaskId = proxyManager.startTask(params);
        if (iProxyTaskId > -1) {
            proxyUrl = proxyManager.getProxyUrl(iProxyTaskId);
        }

        entry.taskId = iProxyTaskId;
        entry.proxyUrl = proxyUrl;
        TVKLog.i(logTag, "getProxyUrl , taskId: " + iProxyTaskId + ", proxy url: " + proxyUrl);
    }

    /**
     * Creates a new player in IDLE and opens newUrl at seekTime; if the open throws, a 113000
     * reset with the state from before the switch is posted.
     */
    private void reopenAndPlay(String newUrl, long seekTime) {

        // reopen player with url
        state = PlayerState.IDLE;
        mediaPlayer = new SafeMediaPlayer();
        try {
            TVKLog.i(logTag, "reopen systemplayer, position: " + seekTime);
            openPlayerByURL(newUrl, null, seekTime, skipEndMs);
        } catch (Exception e) {
            TVKLog.i(logTag, "OnError," + e.toString());
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler);
                msg.what = PlayerPostMsg.RESET_MSG;
                msg.arg1 = (int) seekTime;
                msg.arg2 = lastState.ordinal();
                msg.obj = 113000;
                msg.sendToTarget();
            }
        }
    }
    
    /**
     * Adds an entry only for a new key with both values set; the proxy is requested now if
     * originalUrl is known, otherwise openPlayerByURL requests it.
     */
    private void addAudioTrack( String key, String audioSourceUrl) {
        if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(audioSourceUrl))) {
            if(!proxyTasks.containsKey(key)){
                AudioSwitchProxyEntry entry = new AudioSwitchProxyEntry();
                entry.sourceUrl =  audioSourceUrl;
                
                if(!TextUtils.isEmpty(originalUrl)){
                    requestProxyUrl(originalUrl, entry);
                }
                proxyTasks.put(key, entry);
            }
        }
    }

	@Override
	public void forcedToHardareDecoder() {
		
	}

	@Override
	public void forcedToSoftwareDecoder() {
		
	}

	@Override
	public String getStreamDumpInfo() {

		return "";
	}

	@Override
	public String getHlsTagInfo(String propItem) {
		return "";
	}

	@Override
	public void setMonetProcess(MonetProcess process) {
		
	}

	@Override
	public int updateDataProperty(String strProperty) {
		/**
		 * not supported
		 */
		return 0;
	}

	@Override
	public void seekToNextClip() {
		/**
		 * not supported
		 */
	}

	@Override
	public int getLastErrNO() {
		/**
		 * not supported
		 */
		return 0;
	}

    @Override
    public long getOpenFileTimeMs() {
        return 0;
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception propagates unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...) so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
