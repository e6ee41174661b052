/*
 * Drives a muted, software-decoded player to pull RGB565 video frames from a URL, a media asset or
 * a vid, and passes each frame to registered listeners while the capture is running. A vid capture
 * first asks the play manager for video info (state 1) and then builds a playable URL from the
 * reply (state 2). URL and asset captures go straight to opening the player (state 3). Player
 * events and video-info results are posted to a pooled handler thread, where WorkHandler moves the
 * shared atomic state through prepared (4) and running (5) and back to idle (0) through reset().
 * Listeners must be added before capturing, and release() leaves the object in state 7, from which
 * no capture can start again.
 */
package com.tencent.qqlive.multimedia.tvkplayer.capture;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKMediaAssert;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoFrameCapture;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerCodeNames;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKGetVideoInfoWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;
import com.tencent.qqlive.multimedia.tvkplayer.player.TVKPlayerBaseFactory;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps one request, one player and one work handler at a time. Every capture entry point requires
 * state 0, and stop, completion and video-info errors all go through reset(), which returns the
 * state to 0.
 */
public class TVKVideoFrameCapture implements ITVKVideoFrameCapture {
    /**
     * Set by each capture call. The vid and asset paths keep the application context, while the
     * URL path keeps the context exactly as passed. Cleared on release.
     */
    private Context context = null;
    /**
     * Created fresh by createPlayer() for each capture and set to null by reset() after
     * stopAsync(). It is therefore null while a vid request is still waiting for video info in
     * states 1 and 2.
     */
    private ITVKPlayerBase mediaPlayer = null;
    /**
     * Per-capture request data. reset() releases it, which also stops the play manager request
     * tied to its request id.
     */
    private RequestParams requestParams = null;
    /**
     * Thread and handler come from HandlerThreadPool in createWorkHandler() and go back to it in
     * releaseWorkHandler(). While workHandler is null, player events are dropped and stop() and
     * release() run synchronously on the caller's thread.
     */
    private HandlerThread handlerThread = null;
    private WorkHandler workHandler = null;
    /**
     * Only used to turn format and error codes into readable text for log lines; set to null on
     * release.
     */
    private PlayerCodeNames confirmResult;
    /**
     * Capture state read by the caller's thread, the work handler and the frame callback. Values 0
     * to 7 map to the labels in stateNames, and the value is only changed through setState().
     */
    private AtomicInteger state = new AtomicInteger(0);
    /**
     * Code-to-label maps used for log text; errorNames also supplies the message handed to error
     * listeners.
     */
    private Map<Integer, String> stateNames;
    private Map<Integer, String> errorNames;
    /**
     * Each listener list is its own lock. Adds, clears and notifications all synchronize on the
     * list, and notifications call the listeners while still holding it.
     */
    private List<OnCaptureBufferedListener> bufferedListeners;
    private List<OnCaptureCompletionListener> completionListeners;
    private List<OnCaptureErrorListener> errorListeners;
    private List<OnCaptureFrameOutListener> frameOutListeners;
    private List<OnCapturePreparedListener> preparedListeners;
    private List<OnCaptureSeekCompleteListener> seekCompleteListeners;
    /**
     * Posts each player event to the work handler through ExecutorUtils, where WorkHandler
     * dispatches on the event id, so player events are handled one at a time on that thread.
     * Events arriving after the handler is released are discarded.
     */
    private ITVKPlayerBase.IPlayerBaseCallBack playerCallBack = new ITVKPlayerBase.IPlayerBaseCallBack() {
        @Override
        public void onEvent(int nID, int param1, int param2, Object obj) {
            if (workHandler != null) {
                ExecutorUtils.sendMessage(workHandler, nID, param1, param2, obj);
            }
        }
    };
    /**
     * Only RGB frames are forwarded; the audio PCM and YUV callbacks do nothing, which matches the
     * RGB565 output format chosen in createPlayer().
     */
    private ITVKPlayerBase.AVFrameCallBack avFrameCallBack = new ITVKPlayerBase.AVFrameCallBack() {
        @Override
        public void onRgbVideoFrame(byte[] data, int width, int height, int type, long position) {
            // Called directly from the player callback rather than posted to the work handler;
            // handleVideoFrame() does its own state check.
            handleVideoFrame(data, width, height, type, position);
        }

        @Override
        public void onAudioPcmFrame(byte[] data, int size, int channel, long position) {

        }

        @Override
        public void onYuvVideoFrame(byte[] yuvData, byte[] u, byte[] v, int width, int height, int yuvType, long position) {

        }
    };
    /**
     * Receives video-info results for the vid path and reposts them to the work handler. The state
     * and request-id checks are repeated there, because the state can change between posting and
     * handling.
     */
    private PlayerListener playerListener = new PlayerListener() {

        @Override
        public void onVideoInfoSuccess(int playId, TVKVideoInfo data) {
            // Results arriving outside state 1 are dropped here, for example after stop() has
            // reset the state to 0.
            if (state.get() != 1) {
                TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                        "onPlayInfoData , state error :" + stateNames.get(state.get()));
                return;
            }

            if (workHandler == null) {
                TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]","onPlayInfoData , work handler is null .");
                return;
            }

            // Message 900004 carries the play id in arg1 and the info object in obj; WorkHandler
            // casts obj back to TVKVideoInfo.
            Message msg = workHandler.obtainMessage(900004);
            msg.arg1 = playId;
            msg.obj = data;
            workHandler.sendMessage(msg);
        }

        @Override
        public void onVideoInfoError(int playId, int errCode, Object obj) {
            if (state.get() != 1) {
                TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                        "onPlayInfoError , state error :" + stateNames.get(state.get()));
                return;
            }

            if (workHandler == null) {
                TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]","onPlayInfoData , work handler is null .");
                return;
            }

            // Message 900005 carries the play id, the error code and the extra object;
            // handleOnPlayInfoError() then ends the capture with error 4.
            Message msg = workHandler.obtainMessage(900005);
            msg.arg1 = playId;
            msg.arg2 = errCode;
            msg.obj = obj;
            workHandler.sendMessage(msg);

        }

        // The capture only needs the video info; the play-time callbacks have nothing to do here.
        @Override public void onPlayError(int playId, int reqId, String errInfo) {}
        @Override public void onPlayRequestError(String url, int error) {}
        @Override public void onPlayByUrlError(String url, String drmId) {}
        @Override public void onPlayProgress(long currentPlayTime, long totalPlayTime) {}
        @Override public Object onPlayCallback(int playId, Object playData, Object tag, Object globalParam) { return null; }
        @Override public void onCurrentPlayClipConnectFailed(int playId) {}
        @Override public void onCurrentPlayClipConnectSuccess(int playId) {}
        @Override public void onCurrentPlayClipDownLoadFinish(int playId, int clipNo) {}
        @Override public void onCurrentVideoAllDownloadFinish(int playId) {}
        @Override public void onLoopAdvStartPlay(String playLink) {}
        @Override public void onLoopVideoStartPlay(String vid) {}
        @Override public long getAdvRemainTime() { return 0; }
        @Override public int getCurrentPlayClipNo() { return 0; }
        @Override public long getCurrentPosition() { return 0; }
        @Override public String getPlayInfo(int key) { return null; }
        @Override public long getPlayerBufferLength() { return 0; }
    };

    /**
     * Order matters here. stateNames must exist before setState(0) logs the transition, and the
     * listener lists must exist before any add call.
     */
    public TVKVideoFrameCapture() {
        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Create TVKVideoFrameCapture .");
        confirmResult = new PlayerCodeNames();
        initStateNames();
        initListeners();
        setState(0);
    }

    /**
     * Swaps in the new value atomically and logs the old and new labels. It makes no transition
     * checks, so each caller checks the current state itself.
     */
    private void setState(int nextState) {
        if (state == null) {
            state = new AtomicInteger(nextState);
        }

        int lastState = state.getAndSet(nextState);

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Set video capture state " + stateNames.get(lastState) +
                " | ----> | " + stateNames.get(state.get()));
    }

    /**
     * These labels are only used for logging, and a code outside 0 to 7 would log as null. Error
     * codes 1 to 5 are the ids passed to notifyError().
     */
    private void initStateNames() {
        stateNames = new HashMap<>(7);
        stateNames.put(0, "IDEL");
        stateNames.put(1, "CGIING");
        stateNames.put(2, "CGIED");
        stateNames.put(3, "PREPARING");
        stateNames.put(4, "PREPARED");
        stateNames.put(5, "RUNNING");
        stateNames.put(6, "COMPLETE");
        stateNames.put(7, "RELEASED");

        errorNames = new HashMap<>();
        errorNames.put(1, "CAPTURE_UNSUPPORT_ERROR");
        errorNames.put(2, "CAPTURE_PARAM_ERROR");
        errorNames.put(3, "CAPTURE_STATE_ERROR");
        errorNames.put(4, "CAPTURE_CGI_ERROR");
        errorNames.put(5, "CAPTURE_PLAYER_ERROR");

    }

    private void initListeners() {
        frameOutListeners = new ArrayList<>();
        preparedListeners = new ArrayList<>();
        errorListeners = new ArrayList<>();
        bufferedListeners = new ArrayList<>();
        seekCompleteListeners = new ArrayList<>();
        completionListeners = new ArrayList<>();
    }

    /**
     * Each add method returns true only when the listener was newly added; null, or a listener
     * already present by equals, returns false. A frame-out listener must be added before any
     * capture call, because the parameter checks reject captures without one.
     */
    @Override
    public boolean addOnCaptureBufferedListener(OnCaptureBufferedListener listener) {
        if (listener == null) {
            return false;
        }

        synchronized (bufferedListeners) {
            if (!bufferedListeners.contains(listener)) {
                return bufferedListeners.add(listener);
            }
        }

        return false;
    }

    @Override
    public boolean addOnCaptureCompletionListener(OnCaptureCompletionListener listener) {
        if (listener == null) {
            return false;
        }

        synchronized (completionListeners) {
            if (!completionListeners.contains(listener)) {
                return completionListeners.add(listener);
            }
        }

        return false;
    }

    @Override
    public boolean addOnCaptureErrorListener(OnCaptureErrorListener listener) {
        if (listener == null) {
            return false;
        }

        synchronized (errorListeners) {
            if (!errorListeners.contains(listener)) {
                return errorListeners.add(listener);
            }
        }

        return false;
    }

    @Override
    public boolean addOnCaptureFrameOutListener(OnCaptureFrameOutListener listener) {
        if (listener == null) {
            return false;
        }

        synchronized (frameOutListeners) {
            if (!frameOutListeners.contains(listener)) {
                return frameOutListeners.add(listener);
            }
        }

        return false;
    }

    @Override
    public boolean addOnCapturePreparedListener(OnCapturePreparedListener listener) {
        if (listener == null) {
            return false;
        }

        synchronized (preparedListeners) {
            if (!preparedListeners.contains(listener)) {
                return preparedListeners.add(listener);
            }
        }

        return false;
    }

    @Override
    public boolean addOnCaptureSeekCompleteListener(OnCaptureSeekCompleteListener listener) {
        if (listener == null) {
            return false;
        }

        synchronized (seekCompleteListeners) {
            if (!seekCompleteListeners.contains(listener)) {
                return seekCompleteListeners.add(listener);
            }
        }

        return false;
    }

    /**
     * Captures from a media asset's URL. startMs and duration are not used as open positions; they
     * are sent to the player as option values once it exists, and the player is opened with start
     * and end 0.
     */
    @Override
    public void captureVideoByMediaAssert(Context context, ITVKMediaAssert mediaAssert, int startMs, int duration) {
        // A null asset gives a null URL, which checkUrlParams() rejects, so the call ends with
        // error 2.
        String videoUrl = mediaAssert != null ? mediaAssert.getUrl() : null;

        if (!checkUrlParams(context, videoUrl, 0)) {
            handleError(2);
            return;
        }

        // The support check comes after the parameter checks and before any state change, so a
        // rejected call leaves the state and the handler untouched.
        if (!isDeviceSupported(context)) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                    "captureVideoByMediaAssert , device unsupported !");
            handleError(1);
            return;
        }

        // Only an idle capture may start, so a capture in progress must be stopped first. After
        // release the state stays 7, so this check then always fails with error 3.
        if (state.get() != 0) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "captureVideoByMediaAssert, state error , state :" +
                    stateNames.get(state.get()));
            handleError(3);
            return;
        }

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "captureVideoByMediaAssert | start ");
        // The work handler must exist before the player is created, because playerCallBack drops
        // events while workHandler is null.
        createWorkHandler();
        this.context = context.getApplicationContext();
        // Start and end are 0 here; the asset range is passed through setSeekParams() instead.
        requestParams = new RequestParams(videoUrl, 0, 0);
        // State 3 is set before the player exists, so the prepared event finds the state that
        // handlePrepared() requires.
        setState(3);

        // A creation failure reports error 1, which only notifies listeners; the state stays at 3
        // and the work handler remains.
        if (!createPlayer()) {
            handleError(1);
            return;
        }

        try {
            setSeekParams(startMs, duration);
            TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                    "open player | url :" + videoUrl + " | start position : " + requestParams.getStartPos() +
                            " | end position :" + requestParams.getEndPos());
            mediaPlayer.openPlayerByURL(requestParams.getUrl(), null, requestParams.getStartPos(),
                    requestParams.getEndPos());
        } catch (Exception e) {
            // An open failure reports error 5, which only notifies listeners. stop() then posts a
            // stop that resets the capture to state 0.
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by url ,open error: " + e.toString());
            handleError(5);
        }

    }

    /**
     * Opens the URL directly between the given positions, with no video-info step.
     */
    @Override
    public void captureVideoByUrl(Context context, String url, long startPositionMs, long endPositionMs) {
        if (!checkUrlParams(context, url, startPositionMs)) {
            handleError(2);
            return;
        }

        if (!isDeviceSupported(context)) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by url , device unsupported !");
            handleError(1);
            return;
        }

        if (state.get() != 0) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by url , state error , state :" +
                    stateNames.get(state.get()));
            handleError(3);
            return;
        }

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by url | url :" + url+ " | start position : " +
                startPositionMs + " | skip end position :" + endPositionMs);
        createWorkHandler();
        this.context = context;
        // A negative end position collapses to 0; start is already non-negative after
        // checkUrlParams(). For example, start 5000 and end -1 open the player with start 5000 and
        // end 0.
        long start = 0;
        long end = 0;
        if (startPositionMs > 0) {
            start = startPositionMs;
        }

        if (endPositionMs > 0) {
            end = endPositionMs;
        }

        requestParams = new RequestParams(url, start, end);
        setState(3);
        if (!createPlayer()) {
            handleError(1);
            return;
        }

        try {
            TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                    "open player | url :" + url + " | start position : " + requestParams.getStartPos() +
                    " | end position :" + requestParams.getEndPos());
            mediaPlayer.openPlayerByURL(requestParams.getUrl(), null, requestParams.getStartPos(),
                    requestParams.getEndPos());
        } catch (Exception e) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by url ,open error: " + e.toString());
            handleError(5);
        }
    }

    /**
     * The vid path sends a video-info request and stops at state 1. The player is only created
     * once handleOnPlayInfoData() has the answer. The end position is passed on unclamped.
     */
    @Override
    public void captureVideoByVid(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo,
                                  String optDefinition, long startPositionMs, long endPositionMs) {
        if (!checkVidParams(context, userInfo, playerVideoInfo, optDefinition, startPositionMs)) {
            handleError(2);
            return;
        }

        if (!isDeviceSupported(context)) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by vid , device unsupported !");
            handleError(1);
            return;
        }

        if (state.get() != 0) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by url , state error , state :" +
                    stateNames.get(state.get()));
            handleError(3);
            return;
        }

        createWorkHandler();
        this.context = context.getApplicationContext();
        // Building the params also looks up the shared play manager and resolves the definition
        // and the first-try format. A missing play manager is only reported later, in
        // processCgi().
        requestParams = new RequestParams(this.context, userInfo, playerVideoInfo, optDefinition, startPositionMs, endPositionMs);
        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by vid , |  vid :" +
                requestParams.getVideoInfo().getVid() + " | definition :" + optDefinition + " | start position : " +
                startPositionMs + " | end position :" + endPositionMs);
        // processCgi() does nothing unless the state is 1, so this must be set first.
        setState(1);
        processCgi();
    }

    /**
     * Pause is forwarded in every state except 0, 6 and 7. In states 1 and 2 the player does not
     * exist yet, so the call only logs, and player exceptions are only logged.
     */
    @Override
    public void pause() {
        if (state.get() == 0
                || state.get() == 6
                || state.get() == 7) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Pause, error state: "
                    + stateNames.get(state.get()));
            return;
        }

        if (mediaPlayer == null) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Pause, mediaPlayer is null ");
            return;
        }

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Pause , state :" +
                stateNames.get(state.get()));

        try {
            mediaPlayer.pause();
        } catch (Exception e) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Pause, exception happened : " + e.toString());
        }
    }

    /**
     * With a work handler, release runs later on that thread through message 1000002, after any
     * messages already queued. Without one, the same steps run at once. Either way the final state
     * is 7 and every listener list is emptied.
     */
    @Override
    public void release() {
        if (workHandler != null) {
            TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Release | Async | listeners removed  | " +
                    "workHandler quit | params cleared | constants set null | capture can't be used !");
            Message msg = workHandler.obtainMessage(1000002);
            workHandler.sendMessage(msg);
        } else {
            TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Release | Sync | listeners removed  | " +
                    "workHandler quit | params cleared | constants set null | capture can't be used !");
            // reset() must run before setState(7), because reset() does nothing in state 7.
            reset();
            setState(7);
            clearListeners();
            releaseWorkHandler();
            context = null;
            confirmResult = null;
        }
    }

    @Override
    public void seekTo(int timeMs) {
        seekTo(timeMs, false);
    }

    @Override
    public void seekToAccuratePos(int timeMs) {
        seekTo(timeMs, true);
    }

    /**
     * Accepted in states 4 and 5, so calling it while running just calls the player's start again.
     * handlePrepared() calls it when no prepared listener is registered; otherwise nothing starts
     * until the caller calls it.
     */
    @Override
    public void start() {
        if ((state.get() != 4) &&
                (state.get() != 5)) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "start, error state: "
                    + stateNames.get(state.get()));
            return;
        }

        if (mediaPlayer == null) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "start, mediaPlayer is null now !");
            return;
        }

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Start , state :" +
                stateNames.get(state.get()));

        // State 5 is set before the player starts, so frames delivered right away pass the state
        // check in handleVideoFrame().
        setState(5);
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "start, exception happened: " + e.toString());
            // A failed start tries to stop the player and ignores a second failure. Error 5 then
            // only notifies, so the state stays at 5 and the player reference stays set.
            try {
                mediaPlayer.stopAsync();
            } catch (Exception ex) {
            }
            handleError(5);
        }
    }

    /**
     * Rejected in states 0, 6 and 7. With a work handler, the stop is posted as message 1000001
     * and the call returns at once. handleStop() then stops the player and resets to state 0 on
     * that thread.
     */
    @Override
    public void stop() {
        if (state.get() == 0 ||
                state.get() == 6 ||
                state.get() == 7) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Stop, error state: "
                    + stateNames.get(state.get()));
            return;
        }

        // use async method
        if (workHandler != null) {
            try {
                TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Stop , async , current state :" +
                        stateNames.get(state.get()));
                Message msg = workHandler.obtainMessage(1000001);
                workHandler.sendMessage(msg);
            } catch (Exception e) {
                TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "stop ex :" + e.toString());
            }
            return;
        }

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Stop , sync,  current state :" +
                stateNames.get(state.get()));

        // Without a work handler, the same stop and reset run on the caller's thread. reset() runs
        // even when the player is missing or stopAsync() throws.
        if (mediaPlayer == null) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Stop, mediaPlayer is null !!");
            reset();
            return;
        }

        // use sync method
        try {
            mediaPlayer.stopAsync();
        } catch (Exception e) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Stop, exception happened :" + e.toString());
        } finally {
            reset();
        }
    }

    /**
     * Buffering, seek and completion notifications run on the work handler thread, since only
     * WorkHandler messages lead to them.
     */
    private void notifyStartBuffering() {
        synchronized (bufferedListeners) {
            for (OnCaptureBufferedListener listener : bufferedListeners) {
                listener.onStartBuffering(this);
            }
        }
    }

    private void notifyEndOfBuffering() {
        synchronized (bufferedListeners) {
            for (OnCaptureBufferedListener listener : bufferedListeners) {
                listener.onEndOfBuffering(this);
            }
        }
    }

    private void notifySeekComplete() {
        synchronized (seekCompleteListeners) {
            for (OnCaptureSeekCompleteListener listener : seekCompleteListeners) {
                listener.onCaptureSeekComplete(this);
            }
        }
    }

    private void notifyCompletion() {
        synchronized (completionListeners) {
            for (OnCaptureCompletionListener listener : completionListeners) {
                listener.onCaptureCompletion(this);
            }
        }
    }

    /**
     * Builds a fresh self-developed player for each capture and configures it before opening. It
     * sets muted output, RGB565 frame output through avFrameCallBack, forced software decoding,
     * and a series of option ids with values from the player config. An exception from the factory
     * makes it return false.
     */
    private boolean createPlayer() {
        try {
            mediaPlayer = TVKPlayerBaseFactory.CreateSelfDevelopedMediaPlayer(context);
        } catch (Exception e) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "create soft self player fail, notify error !");
            return false;
        }

        mediaPlayer.setPlayerCallBack(playerCallBack);
        mediaPlayer.setAVFrameOutCallBack(avFrameCallBack);
        mediaPlayer.setOutputMute(true);
        mediaPlayer.setVideoFrameOutput(ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_V_RGB565);

        mediaPlayer.forcedToSoftwareDecoder();
        int timeout = TVKMediaPlayerConfig.PlayerConfig.max_play_timeout.getValue();
        int nMaxRetryTimes = TVKMediaPlayerConfig.PlayerConfig.max_retry_times.getValue();
        // player core options, first argument is the option id
        mediaPlayer.setExtraParameters(56, 1);
        // Timeout and buffering config values are multiplied by 1000 before being passed on, so a
        // configured 30 is sent as 30000.
        mediaPlayer.setExtraParameters(45,
                timeout * 1000, nMaxRetryTimes, 0L);
        mediaPlayer.setExtraParameters(1,
                0, TVKMediaPlayerConfig.PlayerConfig.min_buffering_time.getValue() * 1000, 0L);
        mediaPlayer.setExtraParameters(2,
                0, TVKMediaPlayerConfig.PlayerConfig.max_buffering_time.getValue() * 1000, 0L);

        mediaPlayer.setExtraParameters(6,
                TVKMediaPlayerConfig.PlayerConfig.primary_url_retry_times.getValue());
        mediaPlayer.setExtraParameters(7,
                TVKMediaPlayerConfig.PlayerConfig.bak_url_retry_times.getValue());
        mediaPlayer.setExtraParameters(8,
                TVKMediaPlayerConfig.PlayerConfig.max_retry_times_once.getValue());
        mediaPlayer.setExtraParameters(54, 1);
        mediaPlayer.setExtraParameters(55, 7);
        mediaPlayer.setExtraParameters(62, 0);
        mediaPlayer.setExtraParameters(75, 1);
        mediaPlayer.setExtraParameters(57, 0);

        // Optional options are set only when their config enables them: a positive seek buffer
        // size, or a flag that is true.
        if (TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0) {
            mediaPlayer.setExtraParameters(21,
                    TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue());
        }

        if (TVKMediaPlayerConfig.PlayerConfig.hls_keep_alive.getValue() == true) {
            mediaPlayer.setExtraParameters(31,
                    1);
        }
        //配置是否计算音画差
        if (TVKMediaPlayerConfig.PlayerConfig.is_calculate_sample_diff.getValue() == true) {
            mediaPlayer.setExtraParameters(40, 1);
        }

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "create soft player success , set all params complete .");

        return true;
    }

    /**
     * Releases any previous handler first, so repeated captures do not hold two pooled threads. If
     * obtaining the thread throws, the exception is only logged and workHandler stays null. That
     * puts the object on its synchronous stop and release paths and drops player events.
     */
    private void createWorkHandler() {
        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "create new work handler , first release it");
        releaseWorkHandler();
        try {
            handlerThread = HandlerThreadPool.getInstance().obtain("TVK_VFrameCap");
            workHandler = new WorkHandler(handlerThread.getLooper());
        } catch (Exception ex) {
            TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "createWorkHandler ex:" + ex.toString());
        }
    }

    private void releaseWorkHandler() {
        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "release work handler");

        if (workHandler != null) {
            // Clearing all pending messages discards queued player events and stop or release
            // requests. Because reset() calls this, nothing queued before a reset is processed
            // afterwards.
            workHandler.removeCallbacksAndMessages(null);
        }

        if (handlerThread != null) {
            // The handler goes back to the pool together with its thread.
            HandlerThreadPool.getInstance().recycle(handlerThread, workHandler);
        }
        workHandler = null;
        handlerThread = null;
    }

    /**
     * Sends the video-info request for a vid capture and stores the returned play id as the
     * request id; the answer comes back through playerListener. It re-checks for state 1, present
     * params and the vid type. A missing play manager, or any Throwable from the request, becomes
     * error 4, which resets to state 0 before notifying.
     */
    private void processCgi() {
        if (state.get() != 1) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "processCGI  , error state :" +
                    stateNames.get(state.get()));
            return;
        }

        if (requestParams == null) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                    "processCGI , inner request param is null , may be released .");
            return;
        }

        if (requestParams.getType() != 2) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                    "processCGI , inner request param not vid type , may be changed .");
            return;
        }

        TVKUserInfo userInfo = requestParams.getUserInfo();
        TVKPlayerVideoInfo videoInfo = requestParams.getVideoInfo();
        ITVKPlayManager playManager = requestParams.getPlayManager();
        if (playManager == null) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                    "processCGI, download proxy create failed !");
            handleError(4);
            return;
        }

        // The start position is divided by 1000 with integer division, so 65000 becomes "65" and
        // 1500 becomes "1".
        videoInfo.addProxyExtraMap("play_start_time",
                String.valueOf(requestParams.getStartPos() / 1000));

        // Login, VIP and user data are pushed to the shared play manager only when the proxy
        // config is on and that manager exists. The request below is sent either way through the
        // params' own play manager.
        if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue() &&
                TVKFactoryManager.getPlayManager() != null) {
            TVKFactoryManager.getPlayManager().
                    setCookie(requestParams.getUserInfo().getLoginCookie());

            TVKFactoryManager.getPlayManager().setOpenApi(
                    requestParams.getUserInfo().getOpenId(),
                    userInfo.getAccessToken(), userInfo.getOauthConsumeKey(),
                    userInfo.getPf());
            TVKFactoryManager.getPlayManager().setIsVip(userInfo.isVip());
            TVKFactoryManager.getPlayManager().pushEvent(6);

            // A configured device level of 0 or less falls back to the level computed by
            // DeviceInfoUtils.
            int deviceLevel = TVKMediaPlayerConfig.PlayerConfig.vod_device_level.getValue();
            if (deviceLevel <= 0) {
                deviceLevel = DeviceInfoUtils.getDeviceLevel();
            }
            TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "processCGI | wxOpenId:"
                    + userInfo.getWxOpenID() + " | playCapacityLevel: " + deviceLevel);

            // An empty or null wx open id is stored as an empty string.
            Map<String, Object> userData = new HashMap<>();
            userData.put("wx_open_id",
                    TextUtils.isEmpty(userInfo.getWxOpenID()) ? "" : userInfo.getWxOpenID());
            userData.put("pfversion", Build.VERSION.RELEASE);
            userData.put("ckey_version",
                    String.valueOf(TVKMediaPlayerConfig.PlayerConfig.encrypt_ver.getValue()));
            userData.put("play_capacity_level", deviceLevel);
            userData.put("play_hevc", 0);
            TVKFactoryManager.getPlayManager().setUserData(userData);
        }

        // The wrapper delivers results to playerListener, which reposts them to the work handler.
        // The usecacheflag config value is parsed as an int, with 0 as the default.
        TVKGetVideoInfoWrapper listener = new TVKGetVideoInfoWrapper(playerListener);
        String strUseCacheFlag = videoInfo.getConfigMapValue("usecacheflag", "");
        //先使用默认分支,CacheFlag==0
        int nUseCacheFlag = MapUtils.optInt(strUseCacheFlag, 0);
        int playDWID = -1;
        try {
            playDWID = playManager.startOnlineOrOfflinePlay(
                    context, requestParams.getFormat(), videoInfo.getCid(), videoInfo.getVid(),
                    requestParams.getDefinition(), videoInfo.isNeedCharge(), false, nUseCacheFlag, listener,
                    videoInfo.getProxyExtraMap(), videoInfo.getExtraRequestParamsMap());
            // handleOnPlayInfoData() and handleOnPlayInfoError() compare replies against this id,
            // so replies for any other id are ignored. RequestParams.release() also uses it to
            // stop the request.
            requestParams.setRequestId(playDWID);

            TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "processCGI，send out request | vid=" +
                    videoInfo.getVid() + " | def=" + requestParams.getDefinition() + " | type="
                    + confirmResult.describe(4,
                    requestParams.getFormat()) + " | playDWID = " + playDWID);

        } catch (Throwable e) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "processCGI, download start failed, "
                    + e.toString());
            handleError(4);
            return;
        }
    }

    /**
     * Runs on message 2 and only in state 3. After moving to state 4, it either starts at once
     * when no prepared listener exists, or notifies the listeners and leaves starting to the
     * caller. Both happen while holding the prepared-listener lock.
     */
    private void handlePrepared() {
        if (state.get() != 3) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handlePrepared, state error: "
                    + stateNames.get(state.get()));
            return;
        }

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handle prepared .");

        setState(4);

        synchronized (preparedListeners) {
            if (preparedListeners.isEmpty()) {
                TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                        "handlePrepared, have no prepared listener , start directly . ");
                start();
            } else {
                notifyPrepared();
            }
        }
    }

    /**
     * Runs on message 0. State 6 is only passed through: reset() then stops the player, releases
     * the params and the work handler, and sets state 0. Completion listeners therefore already
     * see state 0.
     */
    private void handleComplete() {
        if ((state.get() == 0) ||
                (state.get() == 6) ||
                (state.get() == 7)) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handleComplete, state error: "
                    + stateNames.get(state.get()));
            return;
        }

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handle complete .");

        setState(6);

        reset();

        notifyCompletion();
    }

    /**
     * Seek completion is reported only while prepared or running.
     */
    private void handleSeekComplete() {
        if (state.get() != 4 &&
                state.get() != 5) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handleSeekComplete, state error: " + stateNames.get(state.get()));
            return;
        }

        notifySeekComplete();
    }

    /**
     * Reached only through error 2, it resets unless the capture is idle, complete or released.
     * For a parameter error at entry the state is still 0, so only the log and the notification
     * happen.
     */
    private void handlePlayerError() {
        if (state.get() == 0 ||
                state.get() == 6 ||
                state.get() == 7) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handlePlayerError, state error: "
                    + stateNames.get(state.get()));
            return;
        }

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handlePlayerError , current mMgrState: " +
                stateNames.get(state.get()));

        reset();
    }

    /**
     * Handler-side counterpart of stop(): the same checks and steps as the synchronous path, run
     * on the work handler thread.
     */
    private void handleStop() {
        if (state.get() == 0 ||
                state.get() == 6 ||
                state.get() == 7) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handle stop, error state: "
                    + stateNames.get(state.get()));
            return;
        }

        if (mediaPlayer == null) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handle stop, mediaPlayer is null !!");
            reset();
            return;
        }

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handle stop , current state :" +
                stateNames.get(state.get()));
        try {
            mediaPlayer.stopAsync();
        } catch (Exception e) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                    "handle stop, exception happened :" + e.toString());
        } finally {
            reset();
        }
    }

    /**
     * Runs on message 1000002. When the state was already 0, reset() returns early without
     * releasing the handler, so the later releaseWorkHandler() call is what returns it to the
     * pool.
     */
    private void handleRelease() {
        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handleRelease");
        reset();
        setState(7);
        clearListeners();
        releaseWorkHandler();
        context = null;
        confirmResult = null;
    }

    /**
     * Common teardown: stops and drops the player, releases the request params, returns the work
     * handler to the pool and sets state 0. It does nothing in state 0 or 7, so a second call only
     * logs and it cannot undo a release.
     */
    private void reset() {
        if (state.get() == 0 ||
                state.get() == 7) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Reset, state error  : "
                    + stateNames.get(state.get()));
            return;
        }

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "Reset |  state :" +
                stateNames.get(state.get()) + " | player stop | request params released .");

        // A stopAsync() failure is logged and the reference is dropped regardless, so the next
        // capture always creates a new player.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stopAsync();
            } catch (Exception e) {
                TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                        "Reset , exception happened : " + e.toString());
            }

            mediaPlayer = null;
        }

        if (requestParams != null) {
            requestParams.release();
            requestParams = null;
        }

        // Releasing the work handler here means a later capture gets a fresh one from
        // createWorkHandler().
        releaseWorkHandler();

        setState(0);
    }

    /**
     * Holds one capture request. Type 1 is for URL and asset captures; type 2 is for vid captures,
     * with user info, definition, format and the play manager. release() stops the play-manager
     * request and zeroes every field.
     */
    private static class RequestParams {
        private int requestId;
        private int type;
        private TVKUserInfo userInfo;
        private TVKPlayerVideoInfo videoInfo;
        private String definition;
        private String url;
        private long startPos;
        private long endPos;
        private int format;
        private ITVKPlayManager playManager;
        private Context context;

        /**
         * URL requests get an empty user info and leave the play manager null.
         */
        public RequestParams(String url, long startPos, long endPos) {
            type = 1;
            this.url = url;
            this.startPos = startPos;
            this.endPos = endPos;
            userInfo = new TVKUserInfo();
        }

        /**
         * An empty or "auto" definition becomes "hd", a null user info becomes an empty one, and
         * the first-try format is chosen for that definition. When the shared play manager is
         * missing, it returns before the VIP, cookie and auth calls, leaving playManager null for
         * processCgi() to report.
         */
        public RequestParams(Context context, TVKUserInfo userInfo,
                             TVKPlayerVideoInfo videoInfo, String definition, long startPos, long endPos) {
            this.context = context;
            type = 2;

            this.userInfo = userInfo;
            this.videoInfo = videoInfo;

            this.definition = definition;
            this.startPos = startPos;
            this.endPos = endPos;

            if(TextUtils.isEmpty(definition) || definition.equalsIgnoreCase("auto")) {
                //兼容进行参数转换
                this.definition = "hd";
            }

            if (this.userInfo == null) {
                this.userInfo = new TVKUserInfo();
            }

            //根据vid初始化f格式
            format = TVKPlayerStrategy.getFirstTryFormatForVOD(this.context,
                    videoInfo, this.definition);
            playManager = TVKFactoryManager.getPlayManager();
            if (playManager == null) {
                return;
            }
            playManager.setIsVip(this.userInfo.isVip());
            //设置登录cookie
            playManager.setCookie(this.userInfo.getLoginCookie());
            //设置离线代理鉴权参数
            playManager.setOpenApi(this.userInfo.getOpenId(),
                    getUserInfo().getAccessToken(), this.userInfo.getOauthConsumeKey(),
                    this.userInfo.getPf());
        }

        public int getType() {
            return type;
        }

        public TVKUserInfo getUserInfo() {
            return userInfo;
        }

        public TVKPlayerVideoInfo getVideoInfo() {
            return videoInfo;
        }

        public String getUrl() {
            return url;
        }

        public String getDefinition() {
            return definition;
        }

        public long getStartPos() {
            return startPos;
        }

        public long getEndPos() {
            return endPos;
        }

        public int getFormat() {
            return format;
        }

        public ITVKPlayManager getPlayManager() {
            return playManager;
        }

        public int getRequestId() {
            return requestId;
        }

        /**
         * Stops the request by its id, detaches the play listener and drops every reference;
         * positions, format and id go back to 0.
         */
        public void release() {
            if (playManager != null) {
                playManager.stopPlay(getRequestId());
                playManager.setPlayListener(null);
                playManager = null;
            }

            context = null;
            url = null;
            userInfo = null;
            videoInfo = null;
            definition = null;
            startPos = 0;
            endPos = 0;
            format = 0;
            requestId = 0;
        }

        public void setRequestId(int requestId) {
            this.requestId = requestId;
        }
    }

    /**
     * Serializes all capture work on the pooled thread. It handles 1000001 (stop) and 1000002
     * (release) posted by this class, 900004 and 900005 from the video-info listener, and the
     * player event ids forwarded by playerCallBack; any other id is ignored.
     */
    private class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 非阻塞化调用
            if (msg.what == 1000001) {
                TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture, msg arrives: STOP");
            } else if (msg.what == 1000002) {
                TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture, msg arrives: RELEASE");
            }

            switch (msg.what) {
                // video capture msg
                case 1000001:
                    handleStop();
                    break;
                case 1000002:
                    handleRelease();
                    break;
                // soft player msg
                case 0:
                    handleComplete();
                    break;
                // Each of these player event ids reports error 5, which only notifies error
                // listeners and neither stops the player nor changes the state.
                case 112100:
                case 112101:
                case 112105:
                case 112106:
                case 112107:
                case 112111:
                case 112112:
                case 112113:
                case 112141:
                case 112142:
                    handleError(5);
                    break;
                // 21 and 22 go to handleBuffering(), which turns them into start-of-buffering and
                // end-of-buffering notifications.
                case 21:
                case 22:
                    handleBuffering(msg.what);
                    break;
                // The video-info messages carry the play id in arg1, so replies to earlier
                // requests can be told apart.
                case 900004:
                    handleOnPlayInfoData(msg.arg1, (TVKVideoInfo) msg.obj);
                    break;
                case 900005:
                    handleOnPlayInfoError(msg.arg1, msg.arg2, msg.obj);
                    break;
                case 1:
                    handleSeekComplete();
                    break;
                case 2:
                    handlePrepared();
                    break;
            }
        }
    }

    /**
     * Second step of a vid capture, called right after state 2 is set. It builds the main and
     * backup URLs for the request id from the play manager, then creates and opens the player at
     * the requested positions. An empty URL is passed to handleOnPlayInfoError() with code 10005,
     * which ends the capture with error 4.
     */
    private void startPlayerWithInfo(TVKVideoInfo videoInfo) {
        //这里必须是cgied状态调用
        if (state.get() != 2) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "captureWithGetRet error state: "
                    + stateNames.get(state.get()));
            return;
        }

        if (requestParams == null) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                    "captureWithGetRet , request param is null now , maybe stop called or release called .");
            return;
        }

        //如果下载代理为null,当前操作不支持
        if (requestParams.getPlayManager() == null) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                    "captureWithGetRet , download proxy is null now , may be reset by stop or release called .");
            return;
        }

        //构建下载地址
        String url = requestParams.getPlayManager().
                buildPlayURLMP4(requestParams.getRequestId(), false);
        String[] arrayBkUrl = requestParams.getPlayManager().buildPlayURLMP4Back(requestParams.getRequestId());
        //拿到了格式
        int formatInDownProxy = TVKPlayerStrategy.getServerPreferredFormat(videoInfo);

        //启动播放器
        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                "captureWithGetRet, Open PlayerCore finally...| format=" +
                        confirmResult.describe(2,
                                formatInDownProxy) + " | definition :" + videoInfo.getCurDefinition().getDefnName() +
                        " | startPos=" + requestParams.getStartPos() + " | ishevc=" + videoInfo.isHevc() + " | url=" + url);

        if (TextUtils.isEmpty(url)) {
            //通知播放失败
            handleOnPlayInfoError(requestParams.getRequestId(), 10005, "");
            return;
        }

        // State 3 is set before creating the player, as in the URL path, so the prepared event
        // passes handlePrepared()'s check.
        setState(3);
        if (!createPlayer()) {
            handleError(1);
            return;
        }

        try {
            mediaPlayer.openPlayerByURL(url, arrayBkUrl, requestParams.getStartPos(), requestParams.getEndPos());
        } catch (Exception e) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by vid ,open error: " + e.toString());
            handleError(5);
        }
    }

    /**
     * Shared by URL and asset captures. It requires a context, a non-empty URL, a non-negative
     * start and at least one frame-out listener; any failure makes the caller report error 2.
     */
    private boolean checkUrlParams(Context context, String url, long start) {
        if (context == null) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by url , context can't be null !");
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by url , url can't be null !");
            return false;
        }


        if (start < 0) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by url, start position can't less than 0L !");
            return false;
        }

        // 必须设置 监听属性
        synchronized (frameOutListeners) {
            if (frameOutListeners.isEmpty()) {
                TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by url , must set a onCaptureFrameOutListener !");
                return false;
            }
        }

        return true;
    }

    /**
     * Same rules as checkUrlParams() but for the vid path, plus a non-null video info with a
     * non-empty vid and a play type of 2 or 3.
     */
    private boolean checkVidParams(Context context, TVKUserInfo userInfo,
                                   TVKPlayerVideoInfo videoInfo, String optDefinition, long startPositionMs) {
        if (context == null) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by vid , context can't be null !");
            return false;
        }

        if (videoInfo == null) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by vid , videoInfo can't be null !");
            return false;
        }

        if (TextUtils.isEmpty(videoInfo.getVid())) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by vid, vid can't be null !");
            return false;
        }

        // 直播暂时不支持
        if ((videoInfo.getPlayType() != 2) &&
                (videoInfo.getPlayType() != 3)) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by vid, only support player_type_online_vod !");
            return false;
        }

        if (startPositionMs < 0) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by vid, start position can't less than 0L !");
            return false;
        }

        // 必须设置 监听属性
        synchronized (frameOutListeners) {
            if (frameOutListeners.isEmpty()) {
                TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "capture by vid , must set a onCaptureFrameOutListener !");
                return false;
            }
        }

        return true;
    }

    /**
     * Public and static, so callers can check before building a request; each capture entry point
     * calls it after its parameter checks.
     */
    public static boolean isDeviceSupported(Context context) {
        return TVKPlayerStrategy.isSelfPlayerAvailable(context);
    }

    /**
     * Passes the asset's start and duration to the player as option values. It dereferences
     * mediaPlayer, so it must run after createPlayer().
     */
    private void setSeekParams(int startMs, int endMs) {
        mediaPlayer.setExtraParameters(3, 9);
        mediaPlayer.setExtraParameters(504,
                startMs);
        mediaPlayer.setExtraParameters(505,
                endMs);
    }

    private void notifyPrepared() {
        synchronized (preparedListeners) {
            for (OnCapturePreparedListener listener : preparedListeners) {
                listener.onCapturePrepared(this);
            }
        }
    }

    /**
     * Drops frames unless the state is 5, which includes the time between prepared and start().
     * The callback's fourth argument goes out as the listener's size, type is always 0, and the
     * position is divided by 1000 with integer division, so 2500 becomes 2.
     */
    private void handleVideoFrame(byte[] videoFrame, int width, int height, int size, long timeMs) {
        if (state.get() != 5) {
            return;
        }

        notifyVideoFrame(videoFrame, width, height, size, 0, timeMs / 1000);
    }

    private void notifyVideoFrame(byte[] videoFrame, int width, int height, int size, int type, long time) {
        synchronized (frameOutListeners) {
            for (OnCaptureFrameOutListener listener : frameOutListeners) {
                listener.onVideoFrame(videoFrame, width, height, size, type, time);
            }
        }
    }

    /**
     * The parameter shadows the state field, hence this.state for the capture state.
     */
    private void handleBuffering(int state) {
        if (this.state.get() != 5) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handleBuffering, state error: " +
                    stateNames.get(this.state.get()));
            return;
        }

        if (state == 21) {
            TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handleStartBuffering");
            notifyStartBuffering();
        } else if (state == 22) {
            TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handleEndOfBuffering");
            notifyEndOfBuffering();
        }
    }

    /**
     * Error 2 resets through handlePlayerError() and error 4 through reset(), each before
     * notifying; errors 1, 3 and 5 only notify. Listeners therefore see state 0 for errors 2 and 4
     * unless the capture was already released.
     */
    private void handleError(int optErrorType) {
        TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handleOnError, error : " +
                errorNames.get(optErrorType));

        if (optErrorType == 2) {
            handlePlayerError();
            notifyError(optErrorType);
            return;
        }

        if (optErrorType == 4) {
            //cgi失败就直接退出
            reset();
            notifyError(optErrorType);
            return;
        }

        notifyError(optErrorType);
    }

    /**
     * Each list is cleared under its own lock, so a notification in progress on another thread
     * finishes before its list is emptied.
     */
    private void clearListeners() {
        synchronized (completionListeners) {
            completionListeners.clear();
        }

        synchronized (frameOutListeners) {
            frameOutListeners.clear();
        }

        synchronized (preparedListeners) {
            preparedListeners.clear();
        }

        synchronized (seekCompleteListeners) {
            seekCompleteListeners.clear();
        }

        synchronized (bufferedListeners) {
            bufferedListeners.clear();
        }

        synchronized (errorListeners) {
            errorListeners.clear();
        }
    }

    /**
     * Seeks only when prepared or running and the player exists; the mode argument is 18 for
     * accurate seeks and 2 otherwise. Exceptions are logged and not reported to listeners.
     */
    private void seekTo(int timeMs, boolean isAccurateSeek) {
        if (state.get() != 5 &&
                state.get() != 4) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                    "SeekTo, state error: " + stateNames.get(state.get()));
            return;
        }

        if (mediaPlayer == null) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "SeekTo, mediaPlayer is null .");
            return;
        }

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "SeekTo | state: " +
                stateNames.get(state.get()) + " | position : " + timeMs + " | isAccurate: " + isAccurateSeek);

        try {
            mediaPlayer.seekTo(timeMs, isAccurateSeek ? 18 : 2);
        } catch (Exception e) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "SeekTo, Exception happened: "
                    + e.toString());
        }
    }

    /**
     * Listeners receive this capture, the error id and its label, or null as the label for an id
     * without one.
     */
    private void notifyError(int errId) {
        synchronized (errorListeners) {
            for (OnCaptureErrorListener listener : errorListeners) {
                listener.onError(this, errId, errorNames.get(errId));
            }
        }
    }

    /**
     * Runs on message 900004. A reply is accepted only in state 1, with params present and a play
     * id equal to the request id; a null info object becomes error 10005. State 2 is set before
     * startPlayerWithInfo(), which requires it.
     */
    private void handleOnPlayInfoData(int playDwID, TVKVideoInfo videoInfo) {
        //不是当前状态，直接返回
        if (state.get() != 1) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handleOnPlayInfoData , error state :" +
                    stateNames.get(state.get()) + ", do nothing !");
            return;
        }

        if (requestParams == null) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                    "handleOnPlayInfoData , request param is null now , maybe stop called or release called .");
            return;
        }

        if (requestParams.getRequestId() != playDwID) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handleOnPlayInfoData , CGI ID not equal , requestId:"
                    + requestParams.getRequestId() + ",returnId:" + playDwID);
            return;
        }

        if (videoInfo == null) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                    "handleOnPlayInfoData , data is null , notify error .");
            handleOnPlayInfoError(playDwID, 10005, "");
            return;
        }

        TVKLog.info("MediaPlayerMgr[TVKVideoFrameCapture.java]", "process info data, state: " +
                stateNames.get(state.get()) + " playId: " + playDwID + ", data is null : " + (videoInfo == null));

        setState(2);
        startPlayerWithInfo(videoInfo);
    }

    /**
     * Accepted in state 1 or 2, so it also covers the empty-URL case from startPlayerWithInfo().
     * Replies for another play id are ignored; a matching one ends the capture with error 4.
     */
    private void handleOnPlayInfoError(int playDwID, int errorCode, Object obj) {
        TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handleOnPlayInfoError (playId:" + playDwID
                + ", errorCode:-" + errorCode + "-" + confirmResult.describe(5, errorCode) + ")");

        //错误提示必须是在cgiing状态或者cgied状态调用
        if ((state.get() != 1) && (state.get() != 2)) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handleOnPlayInfoError , error state :"
                    + stateNames.get(state.get()));
            return;
        }

        if (requestParams == null) {
            TVKLog.error("MediaPlayerMgr[TVKVideoFrameCapture.java]",
                    "handleOnPlayInfoError , request params is null ,may be stop or release called .");
            return;
        }

        if (requestParams.getRequestId() != playDwID) {
            TVKLog.warn("MediaPlayerMgr[TVKVideoFrameCapture.java]", "handleOnPlayInfoError , CGI ID not equal , requestId:"
                    + requestParams.getRequestId() + ",returnId:" + playDwID);
            return;
        }

        //收到失败应该停止播放
        handleError(4);
    }

}
