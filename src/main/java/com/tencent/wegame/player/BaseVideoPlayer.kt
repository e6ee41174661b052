/*
 * Runs the view, full-screen, play-state and event-tracking side of a video player, and leaves the
 * media engine to subclasses through the abstract hooks. A host calls attachView with a container,
 * then play with the stream list. play picks a definition, builds the UI item and may show a
 * cover; start, pause, stop and release drive the session from there. The controls call back only
 * through playerListener, while an orientation listener, a connectivity receiver and a lifecycle
 * observer feed the same state. mPlay_State and mPending together decide whether a prepared or
 * resumed video starts on its own.
 */
package com.tencent.wegame.player

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Message
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.tencent.mmkv.MMKV
import com.tencent.wegame.core.AppContextHolder
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.videoreport.Event
import com.tencent.wegame.framework.common.videoreport.VideoType
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.videoplayer.R
import com.tencent.wegame.videoplayer.common.danmaku.BaseDanmakuData
import com.tencent.wegame.videoplayer.core.EventTracker
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.videoplayer.core.VideoControlListener
import app.log2.Logger as VideoLog
import com.tencent.wegame.videoplayer.core.DeviceUtils as VideoUtils
import com.tencent.wegame.framework.video.PlaybackListener
import com.tencent.wegame.framework.video.PlayerContainer
import com.tencent.wegame.core.update.threadpool.MainHandler as ThreadUtil
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoStreamInfo
import com.tencent.wegame.framework.video.VideoType2
import com.tencent.wegame.video.callback.PlayerControl
import com.tencent.wegame.video.event.ControllerAction
import com.tencent.wegame.video.event.VideoStyle
import com.tencent.wegame.video.model.DefinitionItem
import com.tencent.wegame.video.model.VideoItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.log2.Logger
import app.service2.ServiceLocator
import app.log2.Logger as AppLog
import java.io.Closeable
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.Properties
import java.util.concurrent.TimeUnit

/**
 * Takes an optional activity, used for density setup and as the host for windows, receivers and
 * the lifecycle. attachView and play replace it later and onDetach sets it to null, so the code
 * below guards or asserts it before use.
 */
abstract class BaseVideoPlayer(activity: Activity?) : VideoPlayer {

    /**
     * Told the new layout width and height each time resetPlayerView switches into or out of full
     * screen.
     */
    private var sizeChangeListener: VideoPlayer.OnVideoSizeChangedListener? = null

    /**
     * Outside listener for progress ticks, full-screen changes and items added, selected or
     * removed. It is set through setPlayerListener or setScheduleListener, and onDetach clears it.
     */
    protected var controller: PlaybackListener? = null

    /**
     * Set by setDefinitionListener and called by the controls' send-danmu click.
     */
    private var danmuListener: VideoPlayer.OnDefinitionSelectedListener? = null

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the player, and that thread must have one. Message 1 comes only from
     * sendPreloadIfNeeded and is passed on to playerListener.preLoading; other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg == null) {
                return
            }
            if (msg.what == 1) {
                playerListener.preLoading()
            }
        }
    }

    /**
     * -1 is AudioManager.AUDIOFOCUS_LOSS, so only a lasting loss of focus pauses a running video;
     * transient losses leave playback alone.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        VideoLog.debug("MediaPlayerMgr", "onAudioFocusChange focusChange:$focusChange")
        if (focusChange == -1 && isPlaying) {
            pause()
        }
    }

    /**
     * Guards enableOrientation and disableOrientation, so the sensor listener is enabled or
     * disabled only once per cycle.
     */
    private var listeningOrientation = false

    /**
     * Created on the first enable and never cleared, so later attaches reuse the listener built
     * with the first activity.
     */
    private var orientationListener: OrientationListener? = null

    /**
     * Last screen orientation chosen from the sensor, as an ActivityInfo constant; it starts at
     * the value of SCREEN_ORIENTATION_PORTRAIT.
     */
    private var orientation = 1

    // set when the user entered full screen by hand
    private var fullScreen = false

    // set when the user left full screen by hand
    private var landscape = false

    /**
     * Pending 50 ms orientation-switch timer. Disposing it cancels a queued full-screen change,
     * which happens on each new reading, on detach and on release.
     */
    private var animatedDispose: Disposable? = null

    /**
     * Caller's layout that hosts mVideoView; its layout params are resized for full screen and
     * restored afterwards.
     */
    private var videoLayout: ViewGroup? = null

    /**
     * True between the host's ON_RESUME and ON_PAUSE; the network receiver restarts playback only
     * while it holds.
     */
    private var resumeState = true

    /**
     * Keeps the lifecycle observer from being added or removed twice.
     */
    private var lifecycleListenerIsOpen = false

    private val lifeObserver = PlayerLifecycleObserver()

    /**
     * Pairs traceDurationStart with traceDurationEnd, so a play-duration event starts once and
     * ends once however often both are called.
     */
    private var tvd_play_duration_started = false

    /**
     * Url of the last preload request; the same url is not sent twice in a row.
     */
    private var lastPreloadUrl: String? = null

    /**
     * UI item built by play from the current VideoPlayerInfo and passed to the controller
     * callbacks.
     */
    private var mVideoInfoUi: VideoItem? = null

    private var mPlayerView: PlayerContainer? = null

    /**
     * Context of the layout's root view, taken in attachView and handed to the player view.
     */
    private var mContext: Context? = null

    /**
     * Makes initPlayerView call initControllers once per session; stopPlaying and onDetach reset
     * it.
     */
    private var isPlayerInited = false

    private var myBuffering: Int = 0

    /**
     * Inline size of videoLayout, captured on entering full screen and restored on leaving. It
     * stays 0 until a positive size is seen.
     */
    private var savedWidth: Int = 0

    private var savedHeight: Int = 0

    /**
     * FrameLayout created on the first attachView and reused afterwards; later attaches move it
     * from its old host.
     */
    private var mVideoView: ViewGroup? = null

    private var mCoverUrl: String = ""

    /**
     * Event properties, created lazily by properties or reportEvent and shared by every tracking
     * call in this class.
     */
    private var mPropertis: Properties? = null

    private var mVideoType: VideoType2? = null

    /**
     * Created on the first registration and dropped on unregistration.
     */
    private var netReceiver: NetworkBroadcastReceiver? = null

    private var isNetReceiverRegistered = false

    private val netFilter = IntentFilter()

    /**
     * Set by setAutoPlay(true), or when startPlayOnClick starts while isWifiConnected reports
     * true. While it is false, a switch to a mobile network pauses a playing video and shows the
     * file size tip.
     */
    private var mAutoPlayed = false

    /**
     * Only a flag: startStatistics and stopStatistics flip it and log, with no other effect here.
     */
    private var isStatisticsStarted = false

    /**
     * Read only by abandonAudioFocus, which acts only when it is non-null.
     */
    private var audioMgr: AudioManager? = null

    private var mActivity: Activity? = activity

    /**
     * Stream list, title and default definition of the current video, set by play.
     */
    protected var mCurVideoInfo: VideoPlayerInfo? = null

    /**
     * Stream picked by chooseDefaultDefinition. Its file size feeds the cover and mobile-data
     * tips, and a null stream gives 0 there.
     */
    protected var mPgCurrentDefinition: VideoStreamInfo? = null

    /**
     * Position to resume from. Pause, reOpen and seekTo fill it; completion and release reset it
     * to 0; resumePlayback seeks to it when playback restarts at 0.
     */
    protected var savedPosition: Long = 0

    /**
     * Mute flag; it is applied again after the engine starts and again when the video is prepared.
     */
    protected var mIsOutPutVolume = false

    /**
     * Play state read by the controls through getVideoState; it is public and can also be set
     * through setPlayState.
     */
    var mPlay_State = VideoPlayer.PlayState.PLAY_IDLE

    /**
     * Whether a ready or resumed video may start by itself. onResume, onVideoPrepared and the
     * network receiver check it; a user pause, the cover and auto-play completion clear it.
     */
    private var mPending = true

    /**
     * Copy of the config's isAutoPlayEnabled, refreshed by setConfig. It decides whether
     * attachView adds the player view at once, and whether back or completion leaves landscape.
     */
    private var mAutoPlay = true

    /**
     * Starts as VideoBuilder.createDefault() and is replaced by setConfig whenever a non-null
     * config is given.
     */
    private var mConfig: VideoBuilder? = null

    /**
     * The pending and auto-play flags start from the default config; mPending falls back to true
     * when the config is null.
     */
    init {
        VideoUtils.initDensity(mActivity)
        mConfig = VideoBuilder.createDefault()
        mPending = mConfig?.isAutoPlayOnAttach ?: true
        // The non-null assertion throws if VideoBuilder.createDefault() returns null.
        mAutoPlay = (mConfig?.isAutoPlayEnabled)!!
    }

    /**
     * Callback object handed to each new PlayerContainer; the controls reach the player only
     * through it.
     */
    val playerListener: VideoControlListener = object : VideoControlListener {

        // Closes the closeable, ignoring null and any IOException thrown by close.
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                }
            }
        }

        // Leaves full screen by the same path as the full-screen back click, then logs the click
        // with toFull 0. The key is written into the shared properties, so it stays there for
        // later events.
        override fun exitFullScreen() {
            onClickResponse(ControllerAction.BACK_CLICK_ON_FULLSCREEN)
            val activity = mActivity
            val hashMap = properties
            hashMap["toFull"] = "0"
            EventTracker.traceEventWithProperties(activity, "framework_video_fullscreen_click", hashMap)
        }

        // Marks full screen as user-chosen, so the orientation listener will not undo it on a
        // portrait reading until a landscape reading clears the mark. The click is logged with
        // toFull 1.
        override fun fullScreenOnClick() {
            fullScreen = true
            landscape = false
            resetPlayerView(true)
            val activity = mActivity
            val hashMap = properties
            hashMap["toFull"] = "1"
            EventTracker.traceEventWithProperties(activity, "framework_video_fullscreen_click", hashMap)
        }

        override fun getPlayPostion(): Long {
            return this@BaseVideoPlayer.playPostion
        }

        override fun getTotlePlayTime(): Long {
            return this@BaseVideoPlayer.duration
        }

        // Returns the UI item's position value, or 0 when no item has been built yet.
        fun getTryTime(): Int {
            val b = videoInfoUi
            return b?.getPosition() ?: 0
        }

        override fun getVideoInfoUI(): VideoItem? {
            return videoInfoUi
        }

        // Maps engine states to control states: NETINFO, START and PLAYING count as started,
        // PREPARED as paused and ERROR as ended. The when is an exhaustive expression over the
        // enum, so a new PlayState will not compile until it is mapped here.
        override fun getVideoState(): VideoControlListener.VideoState {
            return when (getPlayState()) {
                VideoPlayer.PlayState.PLAY_IDLE -> VideoControlListener.VideoState.PLAY_IDLE
                VideoPlayer.PlayState.VIDEO_NETINFO, VideoPlayer.PlayState.VIDEO_PLAYING, VideoPlayer.PlayState.VIDEO_START -> VideoControlListener.VideoState.PLAY_START
                VideoPlayer.PlayState.VIDEO_PREPARED -> VideoControlListener.VideoState.PLAY_PAUSE
                VideoPlayer.PlayState.VIDEO_ERROR -> VideoControlListener.VideoState.PLAY_END
            }
        }

        override fun hideLoading() {
            val d = playerView
            d?.hideMoreView()
        }

        override fun isMute(): Boolean {
            return mIsOutPutVolume
        }

        // Dispatches control actions; any exception thrown by a handler is logged and not
        // rethrown.
        override fun onClickResponse(mState: ControllerAction) {
            try {
                if (mState == ControllerAction.BACK_CLICK) {
                    if (mActivity is Activity) {
                        mActivity?.finish()
                    }
                } else if (mState == ControllerAction.BACK_CLICK_ON_FULLSCREEN) {
                    // Marks the exit as user-chosen, so landscape readings from the sensor are
                    // ignored until a portrait reading clears the mark.
                    landscape = true
                    fullScreen = false
                    resetPlayerView(false)
                } else if (mState == ControllerAction.MORE_CLICK) {
                    // In landscape the control view is refreshed before the more panel opens.
                    if (VideoUtils.isLandscape(mActivity)) {
                        val d = playerView
                        d?.refreshControlView()
                    }
                    val f = mController
                    f?.showMore()
                } else if (mState == ControllerAction.SET_DANMU) {
                    val d = playerView
                    d?.setDanmuConfig(danmuConfig)
                } else if (mState == ControllerAction.SHOW_CONTROLLER) {
                    val f = mController
                    f?.onPlayStart()
                } else if (mState == ControllerAction.HIDE_CONTROLLER) {
                    val f = mController
                    f?.onStop()
                }
            } catch (e: Exception) {
                VideoLog.printException(e)
            }
        }

        // Restarts from position i after a stream failure. When the config is not retryable and
        // str2 is empty, the controller gets onPlayEnd and nothing restarts.
        override fun reOpen(i: Int, str: String?, str2: String?) {
            val configRetryable = (streamInfo?.isRetryable)!!
            if (!configRetryable && TextUtils.isEmpty(str2)) {
                val f = mController
                f?.onPlayEnd()
                return
            }
            if (playerView != null) {
                if (!mAutoPlayed && VideoUtils.isWifiConnected(mActivity)) {
                    val config = streamInfo
                    if (config != null && config.isAutoPlay) {
                        showMobileNetTip()
                        return
                    }
                }
                // Stops the current session and clears the toast, mobile and completion overlays
                // before the restart.
                stopVideo()
                val d = playerView
                d?.removeToastView()
                val d2 = playerView
                d2?.removeMobileView()
                val d3 = playerView
                d3?.removeCompleteView()
                // 重新播放
                savedPosition = i.toLong()
                showBuffering(1)
                mPending = true
                playVideo()
            }
        }

        override fun seekPlayOnClick(i: Int) {
            seekTo(i.toLong())
        }

        override fun sendDanmuClick() {
            val d = danmuListener
            d?.onDefinitionSelected("")
        }

        // True starts playback and counts as an auto-play. False leaves the video where it is and
        // only removes the error view.
        override fun setAutoPlay(autoPlay: Boolean) {
            Logger.info("MediaPlayerMgr", "setAutoPlay autoPlay:$autoPlay")
            mPending = autoPlay
            if (autoPlay) {
                mAutoPlayed = true
                playVideo()
            } else {
                hideLoading2()
            }
        }

        override fun setMute(z: Boolean) {
            setOutputMute(z)
            val f = mController
            f?.onDanmuToggled(z)
        }

        override fun startDanmu() {
            val d = playerView
            d?.startDanmu()
        }

        // z true starts and false pauses. Before the video is prepared or playing, only the intent
        // is recorded: VIDEO_START makes onVideoPrepared start playback, and mPending false keeps
        // it from starting.
        override fun startPlayOnClick(z: Boolean) {
            if (mPlay_State != VideoPlayer.PlayState.VIDEO_PREPARED && getPlayState() != VideoPlayer.PlayState.VIDEO_PLAYING) {
                if (z) {
                    mPlay_State = VideoPlayer.PlayState.VIDEO_START
                } else {
                    mPending = false
                }
                return
            }

            if (z) {
                mPending = true
                val d = playerView
                d?.removeErrorView()
                if (VideoUtils.isWifiConnected(mActivity)) {
                    mAutoPlayed = true
                }
                // A ready video moves to PLAYING before the engine starts; other states stay as
                // they are.
                if (mPlay_State == VideoPlayer.PlayState.VIDEO_PREPARED) {
                    mPlay_State = VideoPlayer.PlayState.VIDEO_PLAYING
                }
                callMediaPlayerStart()

                val activity = mActivity
                if (activity != null) {
                    val window = activity.window
                    // The screen is kept on while playing; the flag is cleared on pause, stop, error and completion.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                // The connectivity receiver is registered while playing and removed on pause, so
                // network changes act only on an active session.
                registerNetReceiver()
            } else {
                // Pausing records PREPARED and clears mPending, so onResume and the network
                // receiver do not restart the video. The current position is saved for the next
                // resume.
                callMediaPlayerPause()
                mPending = false
                mPlay_State = VideoPlayer.PlayState.VIDEO_PREPARED
                Logger.debug("MediaPlayerMgr", "mMediaPlayer.pause2 isPlaying:" + isPlaying + " mPlay_State:" + mPlay_State)

                val activity = mActivity
                if (activity != null) {
                    val window = activity.window
                    window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                savedPosition = playPostion
                unregisterNetReceiver()
            }
        }

        override fun stopDanmu() {
            val d = playerView
            d?.stopDanmu()
        }

        // A null definition reaches the subclass as an empty string.
        override fun switchDefinition(str: String?) {
            Logger.debug("MediaPlayerMgr", "switchDefinition:$str")
            switchDefinitionInternal(str ?: "")
        }

        fun captureImage(savePath: String, fileName: String) {
        }

        override fun preLoading() {
        }

        override fun setVideoScaleParam(i: Int, i2: Int, f: Float) {
        }

        fun setXYaxis(i: Int) {
        }

        fun startDanmuOnClick(z: Boolean) {
        }
    }

    protected val playerView: PlayerContainer?
        get() = mPlayerView

    protected val videoInfoUi: VideoItem?
        get() = mVideoInfoUi

    protected val containerView: ViewGroup?
        get() = mVideoView

    protected val mController: PlaybackListener?
        get() = controller

    protected val videoTypeValue: VideoType2?
        get() = mVideoType

    override val streamInfo: VideoBuilder?
        get() = mConfig

    /**
     * Created on first use. play, reportEvent, the full-screen clicks and the duration trace all
     * read and write this one instance.
     */
    val properties: Properties
        get() {
            if (mPropertis == null) {
                mPropertis = Properties()
            }
            return mPropertis!!
        }

    override val state: VideoPlayer.PlayState get() = getPlayState()

    fun setPlayState(state: VideoPlayer.PlayState) {
        mPlay_State = state
    }

    fun getPlayState(): VideoPlayer.PlayState {
        return mPlay_State
    }

    val config: VideoBuilder? get() {
        return mConfig
    }

    /**
     * Returns the shared instance itself, so a caller that changes it changes what later events
     * send.
     */
    override val eventProperties: Properties get() {
        return properties
    }

    /**
     * Moves the player into videoLayoutView. A container that still has a parent counts as a live
     * earlier attach: it is emptied and taken out, and onDetach runs, which drops the receiver and
     * observer of the old activity. A fresh PlayerContainer is built on every call.
     */
    override fun attachView(activity: Activity?, videoLayoutView: ViewGroup) {
        // 判断activity 是否被detach过
        val isNotDetached = mVideoView?.parent != null

        Logger.debug("MediaPlayerMgr", "attachTo isNotDetached:$isNotDetached")

        this.videoLayout = videoLayoutView
        if (mVideoView != null) {
            mVideoView?.removeAllViews()
            val parent = mVideoView?.parent as? ViewGroup
            parent?.removeView(mVideoView)
            if (isNotDetached) {
                onDetach()
            }
        } else {
            // Created only on the first attach; later attaches reuse it.
            mVideoView = FrameLayout(activity)
        }
        // Assigned after onDetach, which sets mActivity to null, so the new activity is not lost.
        mActivity = activity

        videoLayout?.addView(mVideoView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        initVideoLayout()

        initPlayerView()

        if (mVideoView != null) {
            // Without auto-play the old player view is taken out before its replacement is built.
            if (mPlayerView != null && !mAutoPlay) {
                mVideoView?.removeView(mPlayerView)
            }

            val rootContentView = videoLayout?.rootView
            mContext = rootContentView?.context

            // The new container is bound to playerListener and the current config.
            mPlayerView = PlayerContainer(mActivity, playerListener, mConfig)
            if (mPlayerView != null) {
                // Without auto-play the view goes in at once with its controls restored. With
                // auto-play it is added now only if the video is already prepared, with controls
                // hidden; otherwise the buffering, cover or prepared paths add it later.
                if (!mAutoPlay) {
                    mVideoView?.addView(mPlayerView)
                    mPlayerView?.restoreControlView()
                } else if (mPlay_State == VideoPlayer.PlayState.VIDEO_PREPARED) {
                    mVideoView?.addView(mPlayerView)
                    mPlayerView?.setControlVisible(false)
                }

                mPlayerView?.setmActivityContext(mContext)
                // Each scheduled tick reports the item, the position and the duration to the
                // controller.
                mPlayerView?.setScheduleUpdateProgressListener(object : PlayerControl.ScheduleProgressListener {
                    override fun onScheduleUpdate() {
                        val f = mController
                        f?.onProgress(videoInfoUi, playPostion, duration)
                    }
                })
            }
        }
        // When the config has auto-play disabled and the screen is not in landscape, attaching
        // goes straight to full screen.
        if (mConfig != null && !mConfig!!.isAutoPlayEnabled && !VideoUtils.isLandscape(mActivity)) {
            resetPlayerView(true)
        }
        // Orientation and lifecycle hooks are added last; both guard against double registration.
        enableOrientation()
        listenerLifecycle()
    }

    // called for when the activity is died
    fun onDetach() {
        Logger.debug("MediaPlayerMgr", "onDetach  Context isDestroyed:" + mActivity?.isDestroyed)
        // When both containers exist and are empty, the player has already been detached, so a
        // repeated call returns without doing anything.
        if (videoLayout != null && videoLayout?.childCount == 0) {
            if (mVideoView != null && mVideoView?.childCount == 0) {
                return
            }
        }
        Logger.debug("MediaPlayerMgr", "real onDetach")
        videoLayout?.removeAllViews()
        mVideoView?.removeAllViews()
        if (mPlayerView != null) {
            mPlayerView?.releaseAllViews()
            mPlayerView = null
        }
        // The engine stops through the subclass hook after the views are released. Then the
        // listener, orientation timer, receiver and observer are dropped, so none of them calls
        // into a finished activity.
        onStopVideo()
        setScheduleListener(null)
        isPlayerInited = false
        releaseDanmuViews()
        disableOrientation()
        animatedDispose?.dispose()
        unregisterNetReceiver()
        unregisterLifecycle()

        // Cleared last, because unregisterNetReceiver and unregisterLifecycle still need the old
        // activity.
        mActivity = null
    }

    private fun disableOrientation() {
        if (listeningOrientation) {
            listeningOrientation = false
            orientationListener?.disable()
        }
    }

    private fun unregisterLifecycle() {
        if (!lifecycleListenerIsOpen) {
            return
        }
        Logger.debug("MediaPlayerMgr", "unRegisterLifecycleListener")
        lifecycleListenerIsOpen = false
        (mActivity as? FragmentActivity)?.lifecycle?.removeObserver(lifeObserver)
    }

    /**
     * Unregister errors are logged. The flag and the receiver are reset either way, so the next
     * registration starts fresh.
     */
    private fun unregisterNetReceiver() {
        if (isNetReceiverRegistered) {
            Logger.debug("MediaPlayerMgr", "unRegisterReceiver")
            try {
                mActivity?.unregisterReceiver(netReceiver)
            } catch (e: Exception) {
                Logger.printException(e)
            }
            isNetReceiverRegistered = false
            netReceiver = null
        }
    }

    /**
     * Only a FragmentActivity host gets the observer. With any other activity the flag is still
     * set but nothing is observed, so onDetach has to be called directly.
     */
    private fun listenerLifecycle() {
        if (lifecycleListenerIsOpen) {
            return
        }
        Logger.debug("MediaPlayerMgr", "registerLifecycleListener")
        lifecycleListenerIsOpen = true
        (mActivity as? FragmentActivity)?.lifecycle?.addObserver(lifeObserver)
    }

    override fun setPlayerListener(playerEventListener: PlaybackListener?) = setScheduleListener(playerEventListener)

    fun setScheduleListener(l: PlaybackListener?) {
        controller = l
    }

    override fun setDefinitionListener(listener: VideoPlayer.OnDefinitionSelectedListener?) {
        danmuListener = listener
    }

    /**
     * Runs only when the config enables orientation, and needs a non-null activity when the
     * listener is first created. Rate 3 is SensorManager.SENSOR_DELAY_NORMAL. listeningOrientation
     * is set even when the device cannot detect orientation.
     */
    private fun enableOrientation() {
        if (!listeningOrientation && mConfig?.isOrientationEnabled == true) {
            if (orientationListener == null) {
                orientationListener = OrientationListener(mActivity!!, 3)
            }
            if (orientationListener != null && orientationListener!!.canDetectOrientation()) {
                orientationListener?.enable()
            } else {
                VideoLog.debug("MediaPlayerMgr", "Can't Detect Orientation")
            }
            listeningOrientation = true
        }
    }

    fun setCoverUrl(str: String?) {
        mCoverUrl = str ?: ""
    }

    /**
     * Loads a new video. The type selects the video_type property, live or vod.
     * chooseDefaultDefinition runs before buildVideoInfoUi because the latter matches streams
     * against the default that the former may fill in.
     */
    override fun play(activity: Activity?, url: String?, videoInfo: VideoPlayerInfo, videoType: VideoType2, package1: HashMap<String, Any>?) {
        mActivity = activity
        mVideoType = videoType
        if (VideoUtils.isLiveType(mVideoType)) {
            properties.setProperty("video_type", VideoType.live.name)
        } else {
            properties.setProperty("video_type", VideoType.vod.name)
        }

        mCurVideoInfo = videoInfo

        chooseDefaultDefinition()

        buildVideoInfoUi()
        Logger.debug("MediaPlayerMgr", "mCurVideoInfo:" + mCurVideoInfo?.toString())
        // The controllers are set up once per session, and then the cover may be shown.
        initPlayerView()

        attachPlayerViewDone()
    }

    // shows the cover view when the config asks for it
    private fun attachPlayerViewDone() {
        if (mPlayerView != null) {
            if (mConfig?.isShowCover != true && mConfig?.isShowCoverAlways != true) {
                return
            }
            // Removing and then re-adding moves the player view to the top of the container, or
            // attaches it if it was out.
            mVideoView?.removeView(mPlayerView)
            mVideoView?.addView(mPlayerView)
            mPlayerView?.showMobileVideo(mCoverUrl, mPgCurrentDefinition?.fileSize ?: 0L)
            // Clearing mPending keeps a prepared video from starting on its own unless its state
            // is VIDEO_START or PLAYING.
            mPending = false
        }
    }

    /**
     * Builds the UI item with one DefinitionItem per stream, all at position 0. The item whose key
     * equals defaultDefinition is passed to setListener. With no streams the list stays empty and
     * a single item carrying only the default goes to setListener. Example: streams hd and sd with
     * default sd give two items, and the sd item goes to setListener.
     */
    private fun buildVideoInfoUi() {
        mVideoInfoUi = VideoItem()
        mVideoInfoUi?.setUrl(mCurVideoInfo?.videoId ?: "")
        mVideoInfoUi?.setType(mVideoType)
        mVideoInfoUi?.setTitle(mCurVideoInfo?.videoTitle)

        val definitions = ArrayList<DefinitionItem>()
        val streamInfos = mCurVideoInfo?.videoStreamList?.size ?: 0
        if (streamInfos > 0) {
            for (streamInfo in mCurVideoInfo?.videoStreamList!!) {
                val definition = DefinitionItem()
                // the item carries its stream's key: the controls' definition list compares it
                definition.setDefinition(streamInfo.definition)
                definition.setSelected(streamInfo.definition == "")
                definition.setLabel(streamInfo.definitionName)
                definition.setPosition(0)
                definitions.add(definition)
                if (streamInfo.definition == mCurVideoInfo?.defaultDefinition) {
                    mVideoInfoUi?.setListener(definition)
                }
            }
        } else {
            if (mVideoInfoUi != null) {
                val definition = DefinitionItem()
                definition.setDefinition(mCurVideoInfo?.defaultDefinition)
                mVideoInfoUi?.setListener(definition)
            }
        }
        mVideoInfoUi?.setItems(definitions)
    }

    private fun initPlayerView() {
        if (isPlayerInited) {
            return
        }
        initControllers()
        isPlayerInited = true
    }

    /**
     * Takes the cover url first, then picks the stream. With a default set, the first stream with
     * that key wins, or null when none matches. Without a default, isWifiConnected true picks the
     * first stream and false the last, and the pick becomes the default. Example: streams A, B, C
     * with no default give A or C. An empty list leaves both unchanged.
     */
    private fun chooseDefaultDefinition() {
        mCoverUrl = mCurVideoInfo?.videoCoverUrl ?: ""

        val streamInfos = mCurVideoInfo?.videoStreamList?.size ?: 0
        if (streamInfos <= 0) {
            return
        }
        if (TextUtils.isEmpty(mCurVideoInfo?.defaultDefinition)) {
            mPgCurrentDefinition = if (VideoUtils.isWifiConnected(mActivity))
                mCurVideoInfo?.videoStreamList!![0]
            else
                mCurVideoInfo?.videoStreamList!![(mCurVideoInfo?.videoStreamList?.size ?: 0) - 1]
            mCurVideoInfo?.defaultDefinition = mPgCurrentDefinition?.definition
        } else {
            mPgCurrentDefinition = mCurVideoInfo?.videoStreamList?.firstOrNull { it.definition == mCurVideoInfo?.defaultDefinition }
        }
    }

    override fun pause() {
        pauseVideo(false)
    }

    override fun stop() = stopVideo()

    /**
     * Ends the duration trace, removes the error view and stores the position in the global state,
     * then runs the subclass and view teardown. An exception is printed, and the remaining steps
     * are skipped.
     */
    open fun stopVideo() {
        Logger.debug("MediaPlayerMgr", "stopVideo")
        try {
            traceDurationEnd()
            hideLoading2()
            PlayerGlobalState.instance.savePlayPosition(playPostion)
            stopVideoInternal()
            stopPlaying()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopVideoInternal() {
        hideController()
        stopStatistics()
    }

    /**
     * Resumes only when auto-start is wanted and a session exists. PLAY_IDLE follows a stop or a
     * completion, so nothing restarts then.
     */
    override fun onResume() {
        VideoLog.debug("MediaPlayerMgr", "mVideoView.onResume")
        if (mPending && getPlayState() != VideoPlayer.PlayState.PLAY_IDLE) {
            mPlay_State = VideoPlayer.PlayState.VIDEO_PLAYING
            resumePlayback()
        }
    }

    /**
     * Stops the engine through onStopVideo, then calls onViewShown on the player view.
     */
    protected fun callMediaPlayerPause() {
        Logger.info("MediaPlayerMgr", "callMediaPlayerPause")
        onStopVideo()
        stopStatistics()
        val d = mPlayerView
        d?.onViewShown()
    }

    /**
     * The order is: statistics flag, loading view hidden, engine started by the subclass, then the
     * mute flag applied again after the start so a muted video stays muted.
     */
    protected fun callMediaPlayerStart() {
        Logger.info("MediaPlayerMgr", "callMediaPlayerStart")
        startStatistics()
        showBuffering(2)
        startPlayerEngine()

        if (mIsOutPutVolume) {
            setOutputMute(true)
        }

        val d = mPlayerView
        d?.onViewHidden()
    }

    /**
     * Only a flag and a log; a second start without a stop does nothing.
     */
    private fun startStatistics() {
        if (!isStatisticsStarted) {
            VideoLog.debug("MediaPlayerMgr", "startStatistics")
            isStatisticsStarted = true
        }
    }

    private fun stopStatistics() {
        if (isStatisticsStarted) {
            Logger.debug("MediaPlayerMgr", "stopStatistics")
            isStatisticsStarted = false
        }
    }

    /**
     * Ends a session. It clears keep-screen-on, removes the receiver and resets isPlayerInited so
     * the next play rebuilds the controllers. It then sets PLAY_IDLE, empties and removes the
     * player view, and gives back audio focus.
     */
    private fun stopPlaying() {
        Logger.info("MediaPlayerMgr", "stopPlaying")
        val activity = mActivity
        if (activity != null) {
            val window = activity.window
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        unregisterNetReceiver()
        isPlayerInited = false
        mPlay_State = VideoPlayer.PlayState.PLAY_IDLE
        mPlayerView?.hideMoreView()
        if (mPlayerView != null && mVideoView != null) {
            mPlayerView?.removeAllViews()
            mVideoView?.removeView(mPlayerView)
            mPlayerView?.updateControlVisibility(false)
        }
        abandonAudioFocus()
    }

    override fun onKeyDown(keyCode: Int?, event: KeyEvent): Boolean = keyEvent(keyCode, event)

    /**
     * The back key is consumed, in this order, by the player view's own handler, by visible
     * controls, or, with auto-play in landscape, by leaving full screen. Anything else, including
     * a null code or an exception, returns false so the host handles it.
     */
    fun keyEvent(integer: Int?, event: KeyEvent?): Boolean {
        try {
            if (integer != null && integer == KeyEvent.KEYCODE_BACK) {
                if (mPlayerView?.handleBackPressed() == true) {
                    return true
                }
                if (mPlayerView?.isControlShowing() == true) {
                    return true
                }
                if (mAutoPlay && VideoUtils.isLandscape(mActivity)) {
                    resetPlayerView(false)
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Merges entries into the shared properties and overwrites equal keys. Null keys and values
     * are skipped, since Properties is a Hashtable and throws on null.
     */
    override fun reportEvent(p: Properties?) {
        try {
            if (mPropertis == null) {
                mPropertis = Properties()
            }
            if (p != null) {
                for (i in p.entries) {
                    if (i.key != null && i.value != null) {
                        mPropertis?.put(i.key, i.value)
                    }
                }
            }
        } catch (e: Exception) {
            VideoLog.error("MediaPlayerMgr", Log.getStackTraceString(e))
        }
    }

    /**
     * A null danmaku is ignored.
     */
    override fun sendDanmaku(multidan: BaseDanmakuData?) {
        if (multidan != null) addDanmaku(multidan)
    }

    fun addDanmaku(danmakuData: BaseDanmakuData) {
        mPlayerView?.sendDanmaku(danmakuData)
    }

    /**
     * Hides the controls and the more view, moves the view to the top when there is no auto-play,
     * then reports the current item to the controller as selected.
     */
    private fun pausePlayerViews() {
        mPlayerView?.setControlVisible(false)
        mPlayerView?.hideMoreView()
        if (mPlayerView != null && !mAutoPlay) {
            mVideoView?.removeView(mPlayerView)
            mVideoView?.addView(mPlayerView)
        }
        mPlayerView?.hideControlView()
        controller?.onItemSelected(mVideoInfoUi)
    }

    // asks the listener to preload once per new url
    private fun sendPreloadIfNeeded() {
        if (mVideoInfoUi != null) {
            if (!TextUtils.isEmpty(mVideoInfoUi?.getUrl())) {
                // Example: two prepares for the same url send one message, and a new url sends
                // again.
                if (mVideoInfoUi?.getUrl() != lastPreloadUrl) {
                    lastPreloadUrl = mVideoInfoUi?.getUrl()
                    handler.sendEmptyMessage(1)
                }
            }
        }
    }

    /**
     * Removes only the error view; it runs before play starts and when auto-play is turned off.
     */
    private fun hideLoading2() {
        mPlayerView?.removeErrorView()
    }

    /**
     * Brings the player view to the top and clears its control view.
     */
    private fun showCompletionView() {
        if (mPlayerView != null) {
            mVideoView?.removeView(mPlayerView)
            mVideoView?.addView(mPlayerView)
            mPlayerView?.clearControlView()
        }
    }

    private fun removePlayerView() {
        if (mPlayerView != null && mVideoView != null) {
            mPlayerView?.removeAllViews()
            mVideoView?.removeView(mPlayerView)
        }
    }

    /**
     * Shows the file-size tip for the current stream, with 0 when no stream is chosen.
     */
    private fun showMobileNetTip() {
        mPlayerView?.showFileSizeView(mPgCurrentDefinition?.fileSize ?: 0L)
    }

    /**
     * Returns early when there is no activity. Otherwise it hides the loading view, ends the
     * duration trace and shows one of two messages, picked by whether a network is available. It
     * sets VIDEO_ERROR, so a later playVideo call goes to showVideoError.
     */
    protected open fun onError(what: Int, model: Int) {
        try {
            AppLog.error("MediaPlayerMgr", "onError   what: $what  model: $model")

            if (mActivity == null) {
                return
            }

            // 设置缓冲提示view 不可见
            showBuffering(2)

            traceDurationEnd()
            val text = ResourceUtils.getString(if (VideoUtils.isNetworkAvailable(mActivity)) R.string.base_video_player_4 else R.string.no_net_work_2)
            showMessage(text)
            mPlay_State = VideoPlayer.PlayState.VIDEO_ERROR
            val activity = mActivity
            if (activity != null) {
                val window = activity.window
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the end of playback. The view is removed, savedPosition is reset so a restart begins
     * at 0, and the state becomes PLAY_IDLE. With auto-play, landscape is left unless the style is
     * COMMON_UGC, live shows a message and other types show the completion view, and mPending is
     * cleared. The controller gets onItemRemoved.
     */
    protected open fun onMediaPlayCompletion() {
        Logger.info("MediaPlayerMgr", "onMediaPlaiyCompletion")
        try {
            if (mPlayerView == null) {
                return
            }
            removePlayerView()
            savedPosition = 0
            mPlay_State = VideoPlayer.PlayState.PLAY_IDLE
            if (mAutoPlay) {
                if (VideoUtils.isLandscape(mActivity) && mConfig?.style != VideoStyle.COMMON_UGC) {
                    resetPlayerView(false)
                }
                val type = mVideoType
                if (type != null && VideoUtils.isLiveType(type)) {
                    val text = ResourceUtils.getString(if (VideoUtils.isNetworkAvailable(mActivity)) R.string.base_video_player_4 else R.string.no_net_work_2)
                    showMessage(text)
                } else {
                    showCompletionView()
                }
                mPending = false
            }
            val activity = mActivity
            if (activity != null) {
                val window = activity.window
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            traceDurationEnd()
            val item = mVideoInfoUi
            if (item != null) {
                controller?.onItemRemoved(item)
            }
        } catch (e: Exception) {
            VideoLog.error("MediaPlayerMgr", Log.getStackTraceString(e))
        }
    }

    /**
     * Runs once the engine is ready. Mute is applied again, loading is hidden and, without
     * auto-play, the view is brought to the top. Preload is sent for VOD and LIVE items only.
     * mPending is set true at the end, so the next prepare starts by default.
     */
    protected open fun onVideoPrepared() {
        try {
            Logger.info("MediaPlayerMgr", "onVideoPrepared")
            if (mActivity == null) {
                return
            }
            if (mIsOutPutVolume) {
                setOutputMute(true)
            }
            showBuffering(2)
            if (mPlayerView != null && mVideoView != null && mPlayerView != null && !mAutoPlay) {
                mVideoView!!.removeView(mPlayerView)
                mVideoView!!.addView(mPlayerView)
            }
            if (mVideoInfoUi != null) {
                if (mVideoInfoUi!!.getType() != VideoType2.VIDEO_TYPE_VOD) {
                    if (mVideoInfoUi!!.getType() == VideoType2.VIDEO_TYPE_LIVE) {
                        sendPreloadIfNeeded()
                    }
                } else {
                    sendPreloadIfNeeded()
                }
            }
            mPlayerView?.hideMoreView()
            mPlayerView?.setControlVisible(false)
            // Playback starts when mPending is set or the user already asked to start. Example:
            // startPlayOnClick(true) before prepare set VIDEO_START, so this starts playback even
            // with mPending false.
            if (mPending || getPlayState() == VideoPlayer.PlayState.VIDEO_START
                    || getPlayState() == VideoPlayer.PlayState.VIDEO_PLAYING) {
                resumePlayback()
                mPlay_State = VideoPlayer.PlayState.VIDEO_PLAYING
            }
            if (mActivity != null && PlayerGlobalState.instance.isMobileTipEnabled() && VideoUtils.isWifiConnected(mActivity)
                    && PlayerGlobalState.instance.canShowMobileTip()) {
                if (mConfig?.isShowMobileToast == true) {
                    mPlayerView?.showToast(ResourceUtils.getString(R.string.base_video_player))
                }
            }
            mPending = true
        } catch (e: Exception) {
            VideoLog.error("MediaPlayerMgr", Log.getStackTraceString(e))
        }
    }

    /**
     * 1 shows the loading view, 2 hides it.
     */
    protected fun showBuffering(msg: Int) {
        Logger.debug("MediaPlayerMgr", "buffering msg:$msg")

        // The value is stored before the view check, so it is kept even with no player view.
        // Values other than 1 and 2 only move the view to the top.
        myBuffering = msg
        if (mPlayerView != null) {
            mVideoView?.removeView(mPlayerView)
            mVideoView?.addView(mPlayerView)
            if (myBuffering == 1) {
                mPlayerView?.showMoreView()
            }
            if (myBuffering == 2) {
                mPlayerView?.hideMoreView()
            }
        }
    }

    /**
     * Moves the player view to the top and shows the text in its title view; nothing happens
     * without a player view.
     */
    private fun showMessage(str: String) {
        if (mPlayerView != null) {
            mVideoView?.removeView(mPlayerView)
            mVideoView?.addView(mPlayerView)
            mPlayerView?.showTitleView(str, null)
        }
    }

    override fun seekTo(position: Long?) {
        // The position is kept for the next start and handed to the engine, which seeks when a
        // stream is open.
        setStartPosition(position)
        setDuration(position)
    }

    /**
     * A null position becomes 0.
     */
    fun setStartPosition(position: Long?) {
        savedPosition = position ?: 0L
    }

    /**
     * Registers only when the config's isAutoPlay is true and no receiver is registered yet.
     */
    private fun registerNetReceiver() {
        mVideoView?.isActivated
        if (!isNetReceiverRegistered && mConfig?.isAutoPlay == true) {
            Logger.debug("MediaPlayerMgr", "registerNetReceiver")
            netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            if (netReceiver == null) {
                netReceiver = NetworkBroadcastReceiver()
            }

            mActivity?.registerReceiver(netReceiver, netFilter)
            isNetReceiverRegistered = true
        }
    }

    /**
     * Starts the play-duration event with the shared properties, and ext1 copies video_type when
     * it is present. It needs an activity and does nothing if already started.
     */
    private fun traceDurationStart() {
        if (!tvd_play_duration_started && mActivity != null) {
            tvd_play_duration_started = true
            val protocol = ServiceLocator.get(ReportServiceProtocol::class.java)
            val activity = mActivity!!
            val extra = Properties()
            extra["ext1"] = properties["video_type"] ?: ""
            protocol.traceEventStart(activity, Event.wg_play_duration.value, properties, true, extra)
        }
    }

    /**
     * Fires only after a start, so stop, error, pause and completion can each call it without
     * ending the event twice.
     */
    private fun traceDurationEnd() {
        if (tvd_play_duration_started && mActivity != null) {
            tvd_play_duration_started = false
            val protocol = ServiceLocator.get(ReportServiceProtocol::class.java)
            val activity = mActivity!!
            val extra = Properties()
            extra["ext1"] = properties["video_type"] ?: ""
            protocol.traceEventEnd(activity, Event.wg_play_duration.value, properties, true, extra)
        }
    }

    /**
     * Reacts to connectivity broadcasts; a null intent or no active network does nothing.
     */
    protected inner class NetworkBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            Logger.info("MediaPlayerMgr", "NetworkBroadcastReceiver onReceive")

            if (intent == null) {
                return
            }

            val action = intent.action

            if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = manager.activeNetworkInfo ?: return
                val type = info.type

                // First branch: no auto-play yet, a connected mobile network and a playing video
                // not in error, so the video is paused and the file size tip shown. Second branch:
                // a connected wifi network, a resumed host, state PREPARED or ERROR and mPending
                // set, so playVideo runs.
                if (!mAutoPlayed && info.isAvailable && info.isConnected && type == ConnectivityManager.TYPE_MOBILE
                        && getPlayState() != VideoPlayer.PlayState.VIDEO_ERROR && isPlaying) {
                    pause()
                    showMobileNetTip()
                } else if (info.isConnected && resumeState && type == ConnectivityManager.TYPE_WIFI
                        && (getPlayState() == VideoPlayer.PlayState.VIDEO_PREPARED || getPlayState() == VideoPlayer.PlayState.VIDEO_ERROR)
                        && mPending) {
                    // check resume state playVideo
                    playVideo()
                }
            }
        }
    }

    /**
     * Clears the overlays and the cover, starts the duration trace and shows loading. It then
     * resumes only an existing session that is not already playing; in PLAY_IDLE or VIDEO_ERROR
     * the subclass shows its error view. Exceptions are printed.
     */
    protected fun playVideo() {
        Logger.info("MediaPlayerMgr", "playVideo playState:" + getPlayState())
        try {
            mPlayerView?.removeCompleteView()
            mPlayerView?.removeErrorView()
            mPlayerView?.removeToastView()
            mPlayerView?.removeMobileView()
            // 隐藏封面
            mPlayerView?.removeToolbarView()

            traceDurationStart()
            showBuffering(1)

            // Example: after a pause the state is PREPARED and isPlaying is false, so the state
            // becomes PLAYING and resumePlayback runs.
            if (getPlayState() != VideoPlayer.PlayState.PLAY_IDLE && getPlayState() != VideoPlayer.PlayState.VIDEO_ERROR) {
                if (!isPlaying) {
                    mPlay_State = VideoPlayer.PlayState.VIDEO_PLAYING
                    resumePlayback()
                }
            } else {
                showVideoError()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A plain start passes autoPlay false.
     */
    override fun start() = startPlay(false)

    /**
     * A null value turns auto-play off.
     */
    override fun setAutoPlay2(autoPlay: Boolean?) {
        mConfig?.isAutoPlay = autoPlay ?: false
    }

    override fun setFullscreen(fullscreen: Boolean) = resetPlayerView(fullscreen)

    override fun setTitle(title: String) {
        mCurVideoInfo?.videoTitle = title
        mVideoInfoUi?.setTitle(title)
    }

    /**
     * Sets the config's auto-play, then may change it. With the mobile tip enabled, show-toast on
     * and isWifiConnected true, auto-play is switched off and isMobileToastShowing is set. If
     * auto-play is still on, isWifiConnected is true and no auto-play has happened, the cover is
     * shown and the call returns without playing. Otherwise mPending is set and playVideo runs.
     */
    fun startPlay(autoPlay: Boolean) {
        Logger.info("MediaPlayerMgr", "playVideo :$autoPlay")
        try {
            mConfig?.isAutoPlay = autoPlay
            if (PlayerGlobalState.instance.isMobileTipEnabled() && mConfig?.isShowMobileToast == true && VideoUtils.isWifiConnected(mActivity)) {
                mConfig?.isAutoPlay = false
                mConfig?.isMobileToastShowing = true
            } else {
                mConfig?.isMobileToastShowing = false
            }
            hideLoading2()
            if (mConfig?.isAutoPlay == true && VideoUtils.isWifiConnected(mActivity) && !mAutoPlayed) {
                attachPlayerViewDone()
                // With auto-play disabled in the config, the file size tip is shown too, and
                // mPending is cleared so the video waits.
                if (mConfig?.isAutoPlayEnabled == false) {
                    showMobileNetTip()
                    mPending = false
                }
                return
            }
            mPending = true
            playVideo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gives up focus only when a manager is held, then drops it; any Throwable is logged.
     */
    private fun abandonAudioFocus() {
        try {
            if (audioMgr != null) {
                Logger.info("MediaPlayerMgr", "Request audio focus")
                audioMgr?.abandonAudioFocus(audioFocusListener)
                audioMgr = null
            }
        } catch (e: Throwable) {
            VideoLog.printException(e)
        }
    }

    /**
     * Ties the player to the host's lifecycle: ON_DESTROY runs onDetach, and pause or resume flips
     * resumeState for the network receiver.
     */
    inner class PlayerLifecycleObserver : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            Logger.debug("MediaPlayerMgr", "PlayerLifecycleObserver onCreate")
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            Logger.debug("MediaPlayerMgr", "PlayerLifecycleObserver onDestroy")
            onDetach()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            resumeState = false
            Logger.debug("MediaPlayerMgr", "PlayerLifecycleObserver onPause")
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            resumeState = true
            Logger.debug("MediaPlayerMgr", "PlayerLifecycleObserver onResume")
        }
    }

    /**
     * Turns sensor angles into full-screen switches, and only while system auto-rotate is on.
     */
    private inner class OrientationListener(context: Context, rate: Int) : OrientationEventListener(context, rate) {
        override fun onOrientationChanged(orientation: Int) {
            if (orientation == -1) { // 手机平放时，检测不到有效的角度
                return
            }

            if (!VideoUtils.isAutoRotateOn(mActivity)) {
                return
            }

            val currentConfiguration: Int? = mActivity?.resources?.configuration?.orientation
            var handled = true    // 横竖屏方向之一
            var fullscreen = false
            var reverseLandscape = false        // 反向横屏

            when {
                // Portrait is 316–359 and 1–44, reverse landscape 46–134 and landscape 226–314;
                // the gaps between these ranges fall to else and are ignored. Example: 90 gives
                // reverse landscape with fullscreen true.
                orientation in 316..359 || orientation in 1..44 -> {
                    VideoLog.debug("MediaPlayerMgr", ResourceUtils.getString(R.string.base_video_player_1))
                    this@BaseVideoPlayer.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                orientation in 46..134 -> {
                    VideoLog.debug("MediaPlayerMgr", ResourceUtils.getString(R.string.base_video_player_2))
                    this@BaseVideoPlayer.orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    fullscreen = true
                    reverseLandscape = true
                }
                orientation in 226..314 -> {
                    VideoLog.debug("MediaPlayerMgr", ResourceUtils.getString(R.string.base_video_player_3))
                    this@BaseVideoPlayer.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    fullscreen = true
                }
                else -> handled = false
            }

            if (!handled) {
                return
            }

            // A portrait reading clears the user's exit mark, and a landscape reading clears the
            // user's full-screen mark, before the checks below read them.
            if (landscape && !fullscreen) {
                landscape = false
            }
            if (this@BaseVideoPlayer.fullScreen && fullscreen) {
                this@BaseVideoPlayer.fullScreen = false
            }
            if (currentConfiguration != null && this@BaseVideoPlayer.orientation == currentConfiguration) {
                return
            }
            // Nothing to do when the screen already matches the wanted mode.
            if (VideoUtils.isLandscape(mActivity) == fullscreen) {
                return
            }
            // A user-chosen full screen survives portrait readings, and a user-chosen exit
            // survives landscape readings, until the marks above are cleared.
            if (this@BaseVideoPlayer.fullScreen && !fullscreen) {
                return
            }
            if (landscape && fullscreen) {
                return
            }

            postResetPlayerView(fullscreen, reverseLandscape)
        }
    }

    /**
     * Debounces switches: each call cancels the previous timer and resets the view 50 ms later on
     * the main thread, so only the last reading within 50 ms takes effect. Errors are printed.
     */
    private fun postResetPlayerView(z: Boolean, z2: Boolean) {
        animatedDispose?.dispose()
        animatedDispose = Observable.timer(50L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    resetPlayerView(z, z2)
                }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * z true enters full screen and false leaves it; z2 picks reverse landscape. It needs both an
     * activity and videoLayout, and ends by telling the controller the new mode.
     */
    fun resetPlayerView(z: Boolean, z2: Boolean = false) {
        if (mActivity == null || videoLayout == null) {
            return
        }
        if (z) {
            if (mConfig?.style == VideoStyle.COMMON_UGC) {
                attachToActivityContent()
            }

            // Orientation is forced only for fixed-orientation configs; otherwise only the window
            // flags and the size change.
            if (mConfig?.isFixedOrientation == true) {
                mActivity?.requestedOrientation =
                        if (z2) ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            mActivity?.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

            mActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            val layoutParams = videoLayout!!.layoutParams
            // Only a positive width and height are saved, so MATCH_PARENT or WRAP_CONTENT, which
            // are negative, never overwrite a real inline size.
            if ((layoutParams?.height ?: 0) > 0 && (layoutParams?.width ?: 0) > 0) {
                savedHeight = layoutParams?.height ?: 0
                savedWidth = layoutParams?.width ?: 0
            }
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT

            // Danmaku starts 500 ms after entering full screen, posted on the handler from
            // ThreadUtil.
            ThreadUtil.getHandler().postDelayed({ playerView?.startDanmu() }, 500L)

            sizeChangeListener?.onVideoSizeChanged(this, layoutParams.width, layoutParams.height)
        } else {
            mPlayerView?.stopDanmu()
            if (mConfig?.style == VideoStyle.COMMON_UGC) {
                detachFromActivityContent()
            }

            // With no saved size, width falls back to MATCH_PARENT and height to screen width ×
            // 201 / 360; a 1080 px wide screen gives 603.
            if (savedHeight <= 0 && savedWidth <= 0) {
                savedWidth = ViewGroup.LayoutParams.MATCH_PARENT
                savedHeight = (VideoUtils.getScreenWidth(mActivity) * 201 / 360).toInt()
            }

            val attrs: WindowManager.LayoutParams? = mActivity?.window?.attributes
            if ((mConfig?.isFixedOrientation)!!) {
                mActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            if (attrs != null) {
                // FLAG_FULLSCREEN is cleared bit by bit and the attributes are written back;
                // FLAG_LAYOUT_NO_LIMITS is cleared as well.
                attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            }
            mActivity?.window?.attributes = attrs
            mActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            mActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

            val param = videoLayout!!.layoutParams
            param?.height = savedHeight
            param?.width = savedWidth
            sizeChangeListener?.onVideoSizeChanged(this, savedWidth, savedHeight)
        }
        controller?.onFullscreenChanged(z)
    }

    /**
     * byUser true on a playing video clears mPending, so nothing restarts it on its own. The
     * engine is paused only in PLAYING with isPlaying true; the state then becomes PREPARED, the
     * position is saved locally and globally, and the controls are hidden. Keep-screen-on is
     * cleared whether or not it paused.
     */
    fun pauseVideo(byUser: Boolean?) {
        Logger.info("MediaPlayerMgr", "pauseVideo playState:" + getPlayState())
        try {
            if (byUser == true && isPlaying) {
                mPending = false
            }
            if (getPlayState() == VideoPlayer.PlayState.VIDEO_PLAYING && isPlaying) {
                traceDurationEnd()

                callMediaPlayerPause()
                mPlay_State = VideoPlayer.PlayState.VIDEO_PREPARED

                VideoLog.debug("MediaPlayerMgr", "mMediaPlayer.pause isPlaying:" + isPlaying + " mPlay_State:" + getPlayState())
                savedPosition = playPostion
                PlayerGlobalState.instance.savePlayPosition(playPostion)
                pausePlayerViews()
            }

            val activity = mActivity
            if (activity != null) {
                val window = activity.window
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing without a player view. Otherwise it restores the controls, starts the duration
     * trace and the engine, and then gives the controller onItemAdded. It keeps the screen on,
     * starts danmaku in landscape when the config asks, and registers the network receiver.
     */
    private fun resumePlayback() {
        if (mPlayerView != null) {
            mPlayerView?.setControlVisible(false)
            // the controls go back over the playing video (resetControlView only cleared them)
            mPlayerView?.restoreControlView()

            traceDurationStart()

            // Computed from the position before the engine starts. Example: savedPosition 30000
            // with position 0 on a VOD stream seeks to 30000; a live stream or a NETINFO state
            // never seeks.
            val needSeek = savedPosition > 0 && playPostion == 0L && getPlayState() != VideoPlayer.PlayState.VIDEO_NETINFO && !VideoUtils.isLiveType(mVideoType)
            callMediaPlayerStart()
            if (needSeek) {
                seekTo(savedPosition)
            }

            controller?.onItemAdded(mVideoInfoUi)
            val activity = mActivity
            if (activity != null) {
                val window = activity.window
                window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            if (mConfig?.isDanmuAutoStart == true && VideoUtils.isLandscape(mActivity)) {
                mPlayerView?.startDanmu()
            }
            registerNetReceiver()
        }
    }

    /**
     * A null config is ignored. Otherwise the new config replaces the current one, mAutoPlay
     * follows its isAutoPlayEnabled, and its danmaku settings are replaced with the stored ones.
     */
    open fun setConfig(config: VideoBuilder?) {
        if (config != null) {
            mConfig = config
            mAutoPlay = mConfig!!.isAutoPlayEnabled
            mConfig?.danmuConfig = danmuConfig
        }
    }

    /**
     * Built fresh on every read from MMKV keys, with defaults of speed 2, alpha 1.0, position 0
     * and text size 18, plus a 10 dp top margin.
     */
    private val danmuConfig: VideoBuilder.DanmuConfig
        get() {
            val speed = MMKV.defaultMMKV().decodeInt("danmu_speed", 2)
            val alpha = MMKV.defaultMMKV().decodeFloat("danmu_alph", 1.0f)
            val position = MMKV.defaultMMKV().decodeInt("danmu_position", 0)
            val textSize = MMKV.defaultMMKV().decodeInt("danmu_text_size", 18)
            val danmuConfig = VideoBuilder.DanmuConfig(alpha, textSize, position, speed)
            danmuConfig.topMargin = WindowUtil.dpToPx(AppContextHolder.getContext(), 10.0f)
            return danmuConfig
        }

    /**
     * Used for full screen in COMMON_UGC style: it saves the position, sets fitsSystemWindows on
     * the content's first child, and moves the container from videoLayout into the activity's
     * content view.
     */
    private fun attachToActivityContent() {
        savedPosition = playPostion
        // find the content view
        val contentView = mActivity?.findViewById<View>(android.R.id.content) as ViewGroup
        val view: View = contentView.getChildAt(0)
        view.fitsSystemWindows = true
        // remove the video player view
        videoLayout?.removeView(mVideoView)
        // add the video player view to content
        contentView.addView(mVideoView)
    }

    /**
     * Reverse of attachToActivityContent: the container goes back into videoLayout.
     */
    private fun detachFromActivityContent() {
        val activity = mActivity

        val contentView = activity?.findViewById<View>(android.R.id.content) as ViewGroup

        contentView.removeView(mVideoView)

        videoLayout?.addView(mVideoView)
    }

    /**
     * Subclass resources go first. Then the saved position is reset, the player view released and
     * the pending orientation switch cancelled. The config's image loader and EventTracker's
     * listener are cleared, and the network receiver is removed.
     */
    override fun release() {
        Logger.info("MediaPlayerMgr", "release")

        releaseResources()
        savedPosition = 0
        if (mPlayerView != null) {
            mPlayerView?.releaseAllViews()
            mPlayerView = null
        }
        animatedDispose?.dispose()

        config?.setImageLoader(null)
        EventTracker.setListener(null)
        unregisterNetReceiver()
    }

    override fun setStreamInfo(streamInfo: VideoBuilder?) = setConfig(streamInfo)

    /**
     * Protected aliases over the same fields, for subclasses.
     */
    protected var videoInfo: VideoPlayerInfo?
        get() = mCurVideoInfo
        set(value) {
            mCurVideoInfo = value
        }

    protected var outputMuteFlag: Boolean
        get() = mIsOutPutVolume
        set(value) {
            mIsOutPutVolume = value
        }

    protected fun isOutputMuted() = mIsOutPutVolume

    protected fun setOutputMuted(mute: Boolean) {
        mIsOutPutVolume = mute
    }

    protected fun getCurrentDefinitionInfo() = mPgCurrentDefinition

    /**
     * Routes subclass engine errors into onError.
     */
    protected fun handlePlayError(what: Int, model: Int) = onError(what, model)

    /**
     * Called first by release, before the player view is dropped.
     */
    abstract fun releaseResources()

    /**
     * Called by initPlayerView once per session.
     */
    abstract fun initControllers()

    /**
     * Called by callMediaPlayerStart after the loading view is hidden and before mute is applied
     * again.
     */
    abstract fun startPlayerEngine()

    /**
     * Called on pause through callMediaPlayerPause, and by onDetach.
     */
    abstract fun onStopVideo()

    /**
     * Called while stopping, before statistics stop.
     */
    abstract fun hideController()

    /**
     * Receives the key chosen in the controls' definition list.
     */
    abstract fun switchDefinitionInternal(definition: String)

    /**
     * Called by onDetach after the player view is released.
     */
    abstract fun releaseDanmuViews()

    /**
     * Called by attachView after the container is added and before the controllers are set up.
     */
    abstract fun initVideoLayout()

    /**
     * Called by playVideo when there is no session to resume, in PLAY_IDLE or VIDEO_ERROR.
     */
    abstract fun showVideoError()

    companion object
}
