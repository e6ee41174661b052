/*
 * Wraps a TXVodPlayer and its video view behind the CloudPlayer interface, turning SDK play events
 * into calls on registered CloudPlayerCallback listeners and on the optional PlayerCallback.
 * initPlayer builds the player, config and view once, from init, and setVideoSource must come
 * before startPlay, since startPlay hands videoPath to the SDK. Shared flags tie the calls
 * together: paused decides whether start resumes, confirmNetwork makes start and startPlay return
 * early on a mobile network, and progressMs holds a start position sought to when the first
 * I-frame event arrives.
 */
package com.tencent.wegame.cloudplayer

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLog
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.wegame.cloudplayer.logging.CloudPlayerLogger
import com.tencent.wegame.cloudplayer.display.CacheConfig
import com.tencent.wegame.cloudplayer.utils.NetworkUtil
import com.tencent.wegame.cloudplayer.service.PlayerCallback
import com.tencent.wegame.cloudplayer.view.RelayoutCloudVideoView
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.service.business.cloudvideo.CloudVideoState
import com.tencent.wegame.service.business.player.CloudPlayer
import com.tencent.wegame.service.business.player.CloudPlayerCallback
import com.tencent.wegame.service.business.player.ScreenMode
import com.tencent.wegame.service.business.player.VideoSourceType as VideoType
import com.tencent.wegamex.service.business.model.PlayerInfo
import com.tencent.qqlive.utils.CollectionUtils
import kotlin.properties.Delegates

/**
 * useCustomView picks RelayoutCloudVideoView over TXCloudVideoView as the render surface, and the
 * choice holds for the object's life because initPlayer runs only from init.
 */
class CloudVideoPlayer @JvmOverloads constructor(private val mContext: Context, private val useCustomView: Boolean = false) :
    CloudPlayer {

    companion object {
        private val TAG = "CloudVideoPlayer"
    }

    var videoPath: String? = null
        private set
    private var player: TXVodPlayer? = null
    private var playConfig: TXVodPlayConfig? = null
    private var playerView: TXCloudVideoView? = null
    /**
     * Cleared by startPlay, set by pause and by the play-end event when the cache is not ready;
     * start resumes the SDK player only while it is true.
     */
    private var paused: Boolean = false
    private var cloudVideoState: CloudVideoState? = null
    /**
     * Last value passed to startPlay; while true, start and startPlay do nothing on a mobile
     * network.
     */
    private var confirmNetwork: Boolean = false
    /**
     * Start position from startPlay, applied on the first I-frame event and reset to 0 at play
     * end.
     */
    private var progressMs: Int = 0
    var callback: PlayerCallback? = null
    var playerInfo: PlayerInfo? = null
        private set
    /**
     * Duplicates are not filtered, so a listener added twice receives each event twice.
     */
    private val listeners = ArrayList<CloudPlayerCallback>()
    private var renderMode = ScreenMode.FULL_FILL_SCREEN

    /**
     * Every assignment, even of the same value, calls applyConfig so cache settings follow the
     * type; the initial value does not trigger it.
     */
    private var mVideoType: VideoType by Delegates.observable(
        VideoType.VIDEO_TYPE_URL,
        onChange = { _, _, _ -> applyConfig() }
    )

    init {
        initPlayer()
    }

    private fun initPlayer() {
        cloudVideoState = CloudVideoState()
        player = TXVodPlayer(mContext)
        // Accurate seek is enabled so later seeks from setPlaybackRate target the requested
        // position.
        playConfig = TXVodPlayConfig().apply { setEnableAccurateSeek(true) }
        playerView = if (useCustomView) RelayoutCloudVideoView(mContext) else TXCloudVideoView(mContext)
        player!!.setPlayerView(playerView)
        player!!.enableHardwareDecode(true)
        player!!.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT)
        if (renderMode == ScreenMode.FULL_FILL_SCREEN) {
            player!!.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
        } else {
            player!!.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
        }
        // configCache runs before setConfig so the cache folder and item limit are in the config
        // the player receives.
        configCache()
        player!!.setConfig(playConfig)
        playerView!!.disableLog(true)
        // Only play events are handled; network status reports are ignored.
        player!!.setVodListener(object : ITXVodPlayListener {
            override fun onPlayEvent(txVodPlayer: TXVodPlayer, i: Int, bundle: Bundle) {
                handlePlayEvent(i, bundle)
            }

            override fun onNetStatus(txVodPlayer: TXVodPlayer, bundle: Bundle) {

            }
        })
        callback?.onInit()
    }

    /**
     * True only when a CloudVideoState exists and reports isEnabled; at play end it decides
     * between resuming and staying paused.
     */
    private val isCacheReady: Boolean
        get() = cloudVideoState?.isEnabled ?: false

    /**
     * Cache settings are written only for URL sources, and a size of 0 or less leaves the item
     * limit unset; because playConfig is reused, other types keep values set earlier.
     */
    private fun configCache() {
        if (mVideoType == VideoType.VIDEO_TYPE_URL) {
            playConfig!!.setCacheFolderPath(CacheConfig.getCacheDir())
            if (CacheConfig.getCacheSize() > 0) {
                playConfig!!.setMaxCacheItems(CacheConfig.getCacheSize())
            }
        }
    }

    private fun applyConfig() {
        configCache()
        player!!.setConfig(playConfig)
    }

    /**
     * The paused flag stops a second pause from re-notifying listeners, while the view and
     * callback are told on every call.
     */
    override fun pause() {
        playerView!!.onPause()
        if (player!!.isPlaying && !paused) {
            player!!.pause()
            paused = true
            for (c in listeners) {
                c.onPause()
            }
        }
        callback?.onPause()
    }

    /**
     * Listeners get onResume on every call that passes the network check, but the SDK player is
     * resumed only when paused is true.
     */
    override fun start() {
        if (confirmNetwork && NetworkUtil.isMobileNetwork(mContext)) {
            return
        }
        playerView!!.onResume()
        for (c in listeners) {
            c.onResume()
        }
        if (paused) {
            player!!.resume()
            paused = false
        }
        callback?.onResume()
    }

    /**
     * Reports the confirmNetwork flag from the last startPlay call.
     */
    override fun isReady(): Boolean {
        return confirmNetwork
    }

    /**
     * Goes through setMuted(false), which calls startPlay(false, 0).
     */
    override fun stop() {
        setMuted(false)
    }

    override fun getDuration(): Float {
        return player!!.duration
    }

    override fun isPausing(): Boolean {
        return paused
    }

    override fun isPlaying(): Boolean {
        return player!!.isPlaying
    }

    /**
     * The view is destroyed and playback stopped with the last image cleared before listeners get
     * onComplete and the callback onRelease.
     */
    override fun release() {
        playerView!!.onDestroy()
        player!!.setPlayListener(null)
        stopPlay(true)
        for (c in listeners) {
            c.onComplete()
        }
        callback?.onRelease()
    }

    /**
     * SDK exceptions are logged and swallowed, so onStopPlay still reaches the callback when
     * stopping fails.
     */
    fun stopPlay(clearLastImage: Boolean) {
        try {
            player!!.stopPlay(clearLastImage)
        } catch (ex: Throwable) {
            CloudPlayerLogger.logThrowable(ex)
        }

        callback?.onStopPlay()
    }

    /**
     * 处理播放事件
     */
    private fun handlePlayEvent(evtId: Int, extraInfo: Bundle?) {
        // With no listeners only play end is acted on, and the callback receives nothing.
        if (CollectionUtils.isEmpty(listeners)) {
            if (evtId == TXLiveConstants.PLAY_EVT_PLAY_END) {
                if (isCacheReady) {
                    player!!.resume()
                } else {
                    paused = true
                }
            }
            return
        }
        for (c in listeners) {
            dispatchEvent(c, evtId, extraInfo)
        }
        // The callback is told after every listener has been handled.
        when (evtId) {
            TXLiveConstants.PLAY_EVT_PLAY_END -> callback?.onPlaying()
            TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> callback?.onProgress(getPlaybackRate())
        }
    }

    private fun dispatchEvent(c: CloudPlayerCallback?, evtId: Int, extraInfo: Bundle?) {
        if (c == null) {
            return
        }
        // A null bundle throws here, as it does in the error branch.
        if (evtId == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            c.onSizeChanged(extraInfo!!.getInt("EVT_PARAM1"), extraInfo.getInt("EVT_PARAM2"))
        } else if (evtId == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            c.onPlayStart()
        } else if (evtId == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            // Runs once per listener, so with two listeners and progressMs 5000 the seek with
            // 5000f is issued twice.
            CloudPlayerLogger.debug(TAG, "videoProgress: $progressMs")
            if (progressMs != 0) {
                setPlaybackRate(progressMs.toFloat())
            }
            c.onError()
        } else if (evtId == TXLiveConstants.PLAY_EVT_PLAY_END) {
            c.onRelease()
            if (isCacheReady) {
                player!!.resume()
            } else {
                paused = true
            }
            // Clearing the start position keeps a later first I-frame from seeking back to it.
            progressMs = 0
        } else if (evtId == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            c.onProgress(getPlaybackRate())
        } else if (isErrorCode(evtId)) {
            // Passes the bundle's EVT_MSG text, falling back to the cloud_video_player string
            // resource.
            c.onEvent(
                evtId, extraInfo!!.getString(TXLiveConstants.EVT_MSG, ResourceUtils.getString(R.string.cloud_video_player))
            )
        }
    }

    /**
     * 判断是否是报错类型
     */
    private fun isErrorCode(evtId: Int): Boolean {
        // A fixed list of six event ids counted as errors; any id not matched by the earlier
        // branches or this list is dropped.
        val errorCodes = intArrayOf(
            -2301,
            -2302,
            -2303,
            -2304,
            -2305,
            -2306
        )
        for (i in errorCodes) {
            if (evtId == i) {
                return true
            }
        }
        return false
    }

    /**
     * Only stores the source; playback begins at the next startPlay, and assigning mVideoType
     * reapplies the config.
     */
    override fun setVideoSource(videoPath: String, videoType: VideoType) {
        this.videoPath = videoPath
        this.mVideoType = videoType
    }

    override fun attachView(mGroupView: ViewGroup) {
        mGroupView.addView(playerView)
    }

    override fun setMuted(confirmNetwork: Boolean) {
        // Forwards the flag to startPlay with start position 0.
        startPlay(confirmNetwork, 0)
    }

    fun startPlay(confirmNetwork: Boolean, positionMs: Int) {
        //是否需要网络确认
        this.confirmNetwork = confirmNetwork
        //正在播放
        if (player!!.isPlaying) {
            return
        }
        // Listeners get onStop before the network check, so with confirmNetwork on a mobile
        // network they are notified but nothing starts.
        for (c in listeners) {
            c.onStop()
        }
        //需要进行网络确认
        if (confirmNetwork && NetworkUtil.isMobileNetwork(mContext)) {
            return
        }
        CloudPlayerLogger.debug(TAG, "startPlay start")
        val status = player!!.startPlay(videoPath)
        CloudPlayerLogger.debug(TAG, "startPlay end")
        if (status != 0) {
            TXLog.e(TAG, "playVideo result:$status")
        } else {
            // progressMs changes only when the SDK returns 0, yet paused is cleared and
            // onStartPlay sent whatever the status.
            progressMs = positionMs
            CloudPlayerLogger.debug(TAG, "playVideo videoProgress:$positionMs")
        }
        paused = false
        callback?.onStartPlay()
    }

    override fun setPlayerCallback(iPlayerListener: CloudPlayerCallback) {
        // Adds rather than replaces, so every listener set stays registered.
        listeners.add(iPlayerListener)
    }

    /**
     * Applied at once to the existing SDK player; any mode but FULL_FILL_SCREEN maps to
     * adjust-resolution.
     */
    override fun setScreenMode(renderMode: ScreenMode) {
        this.renderMode = renderMode
        if (renderMode == ScreenMode.FULL_FILL_SCREEN) {
            player!!.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
        } else {
            player!!.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
        }
    }

    override fun setPlaybackRate(position: Float) {
        // Calls start first when not playing, so the seek also resumes a paused player unless
        // start's network check returns early.
        if (!player!!.isPlaying) {
            start()
        }
        player!!.seek(position)
    }

    /**
     * Returns the SDK's current playback time, or 0 when no player exists.
     */
    override fun getPlaybackRate(): Float {
        return if (player == null) {
            0.0f
        } else player!!.currentPlaybackTime

    }
}
