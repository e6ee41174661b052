/*
 * DefaultVideoPlayer puts a TxVodPlayerAdapter engine behind the BaseVideoPlayer contract. play()
 * lets the base class run first, then setupVideoInfo fills the reusable options object from the
 * first usable stream, initializes the engine and adds the engine's view to containerView.
 * startPlayerEngine hands those options to the engine and starts it unless it is already playing.
 * Engine events arrive through VideoEventBus in onEvent, which is registered by initControllers
 * and removed by releaseDanmuViews; most branches post their work to the main thread. After
 * releaseResources nulls the engine, most of the null-safe calls do nothing.
 */
package com.tencent.wegame.player

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.player.engine.TxVodPlayerAdapter
import app.player.event.PlayerEvent
import app.player.event.VideoEvent
import app.player.event.VideoEventBus
import app.player.event.VideoEventListener
import app.player.model.PlayState
import app.player.model.VideoInfo2
import app.player.model.VideoInfoExt
import com.tencent.wegame.videokit.R
import com.tencent.wegame.core.update.threadpool.MainHandler as ThreadUtil
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoType2
import com.tencent.wegame.videoplayer.core.EventTracker
import app.log2.Logger
import com.tencent.wegame.videoplayer.core.VideoBuilder
import java.util.HashMap

class DefaultVideoPlayer(activity: Activity) : BaseVideoPlayer(activity), VideoEventListener {
    /**
     * Nulled by releaseResources; every later ?. call on it then does nothing.
     */
    private var player: TxVodPlayerAdapter? = TxVodPlayerAdapter()
    private var activity: Activity? = activity
    /**
     * Reused across setupVideoInfo calls and recreated there if it has become null.
     */
    private var playerOptions: VideoInfo2? = VideoInfoExt()
    private val routeName = "default_route"

    /**
     * Needs config to be set first, for example through setStreamInfo, because config!! throws
     * when it is null.
     */
    private fun setupVideoInfo(streamInfo: VideoPlayerInfo) {
        videoInfo = streamInfo
        if (playerOptions == null) {
            playerOptions = VideoInfoExt()
        }
        playerOptions?.isVod = isOutputMuted()
        playerOptions?.isLive = config!!.isLive
        playerOptions?.videoId = ""
        playerOptions?.playUrl = routeName
        //初始化不同清晰度
        VideoInfo2.initDefinitionNames(activity?.getString(R.string.video_quality_undefn),
            activity?.getString(R.string.video_quality_msd),
            activity?.getString(R.string.video_quality_sd),
            activity?.getString(R.string.video_quality_hd),
            activity?.getString(R.string.video_quality_shd), activity?.getString(R.string.video_quality_fhd))
        // Takes the first stream whose definition and url are both non-empty. For example, [("",
        // u1), ("hd", u2), ("shd", u3)] gives videoId "hd". If no stream qualifies, videoId stays
        // "". A null videoStreamList throws.
        for (tvkStreamInfo in streamInfo.videoStreamList!!) {
            if (TextUtils.isEmpty(tvkStreamInfo.definition) || TextUtils.isEmpty(tvkStreamInfo.url)) {
                continue
            }
            playerOptions?.videoId = tvkStreamInfo.definition
            playerOptions?.title = tvkStreamInfo.url
            break
        }
        // 初始化播放器
        player?.initPlayer(activity, playerOptions)
        //初始化播放控制view
        initVideoLayout()
    }

    /**
     * Only pauses, so the engine keeps its position; hideController stops the engine instead.
     */
    override fun onStopVideo() {
        if (player != null)
            player?.pause()
    }


    override fun releaseResources() {
        // Nulling after release means a second call skips release entirely.
        if (player != null) {
            player?.release()
            player = null
        }

    }

    /**
     * Subscribes to every bus event. releaseDanmuViews removes the subscription, so the two calls
     * must stay paired or the listener stays registered.
     */
    override fun initControllers() {
        VideoEventBus.addListenerForAll(this)
    }

    override fun startPlayerEngine() {
        player?.setMediaItem(playerOptions)
        // Skips play() while the engine already reports playing, so an ongoing playback is not
        // restarted.
        if (player?.playState != PlayState.PLAYSTATE_PLAYING) {
            player?.play()
        }
        EventTracker.traceEventWithProperties(activity, "framework_video_video_play", eventProperties)
    }

    override fun hideController() {
        if (player != null)
            player?.stop()
    }

    override val duration: Long get() {
      return player?.duration!!
    }

    override val playPostion: Long get() {
        // Returns 0 when the engine is gone or reports no position.
        return player?.currentPosition?:0
    }

    override fun releaseDanmuViews() {
        VideoEventBus.removeListenerForAll(this)
    }

    override val isPlaying: Boolean get() {
        return player?.playState==PlayState.PLAYSTATE_PLAYING
    }

    /**
     * Keeps the base-class mute flag and the engine in step.
     */
    override fun setOutputMute(mute: Boolean) {
        setOutputMuted(mute)
        player?.setMuted(mute)
    }

    /**
     * Makes the engine view fill the container. An exception from addView, such as the view
     * already having a parent, is printed and not rethrown.
     */
    override fun initVideoLayout() {
        val playView = player?.playerView
        if (playView != null) {
            playView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            playView.visibility = View.VISIBLE
            try {
                containerView?.addView(playView)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Reloads the same options and starts playback the same way startPlayerEngine does, including
     * the play event trace.
     */
    override fun showVideoError() {
        player?.setMediaItem(playerOptions)
        if (player?.playState != PlayState.PLAYSTATE_PLAYING) {
            player?.play()
        }
        EventTracker.traceEventWithProperties(activity, "framework_video_video_play", eventProperties)
    }


    /**
     * Events may come from non-UI threads. Every branch except VideoPlayerDestroy posts its work
     * to the main thread; VideoPlayerDestroy runs on the calling thread.
     */
    public override fun onEvent(event: PlayerEvent?, eventCustom: VideoEvent?) {
        Log.i("scopetest", "event:" + event)
        when (event) {
            // Stops the engine before the completion callback runs.
            PlayerEvent.VideoPlayComplete -> ThreadUtil.runOnMainThread(Runnable {
                player?.stop()
                onMediaPlayCompletion()
            })
            PlayerEvent.VideoPlayerDestroy -> {
                Logger.debug("MediaPlayerMgr", "VideoView onSurfaceDestory ")
                controller?.onItemSelected(videoInfoUi)
            }
            PlayerEvent.VideoPlayLoadFinish, PlayerEvent.VideoPrepared -> ThreadUtil.runOnMainThread(Runnable {
                onVideoPrepared()
                showBuffering(2)
            })
            PlayerEvent.VideoPlayLoading -> ThreadUtil.runOnMainThread(Runnable {
                controller?.onItemFinished(videoInfoUi)
                if (config?.isLive == true) {
                    showBuffering(1)
                }
            })
            // Needs both errorCode and errorType on the custom event; the error type is passed as
            // its ordinal.
            PlayerEvent.VideoPlayError -> ThreadUtil.runOnMainThread(Runnable { handlePlayError(eventCustom!!.errorCode!!, eventCustom!!.errorType!!.ordinal) })
            PlayerEvent.VideoPlayStart -> ThreadUtil.runOnMainThread(Runnable { controller?.onItemFinished(videoInfoUi) })
            else -> {}
        }
    }


    /**
     * The base class handles the call before the engine is configured from videoInfo.
     */
    override fun play(activity: Activity?, url: String?, videoInfo: VideoPlayerInfo, videoType: VideoType2, obj: HashMap<String, Any>?) {
        super.play(activity, url, videoInfo, videoType, obj)
        setupVideoInfo(videoInfo)
    }

    /**
     * Forwards the builder to the base setConfig.
     */
    override fun setStreamInfo(config: VideoBuilder?) {
        super.setConfig(config)
    }

    override fun attachView(activity: Activity?, videoLayoutView: ViewGroup) {
        // The prepared state is set before the base attachView runs.
        setPlayState(VideoPlayer.PlayState.VIDEO_PREPARED)
        super.attachView(activity, videoLayoutView)
    }

    override fun switchDefinitionInternal(defn: String) {
        player?.switchDefinition(defn)
    }

    /**
     * Seeks the engine to the given value, which must be non-null.
     */
    override fun setDuration(duration: Long?) {
        player?.let { it.seekTo(duration!!) }

    }


}
