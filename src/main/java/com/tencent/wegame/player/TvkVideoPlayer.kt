/*
 * Adapts the TVK SDK media player to the BaseVideoPlayer lifecycle. play builds the TVK user and
 * video info and picks a stream URL before the base class takes over. initVideoLayout gets the
 * video view and player from the SDK proxy factory and adds the view to the container.
 * showVideoError then opens the player either by vid or by URL, depending on the video type. Each
 * SDK callback comes in through an inner listener that only posts a Runnable to the main handler,
 * so buffering, prepared, completion and network info updates run there. releaseResources nulls
 * the player, and the player calls that follow it do nothing.
 */
package com.tencent.wegame.player

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.qqlive.multimedia.TVKSDKMgr
import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKProxyFactory
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo
import com.tencent.wegame.videoplayer.core.EventTracker
import app.log2.Logger
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.video.model.DefinitionItem
import com.tencent.wegame.framework.video.VideoPlayer.PlayState
import com.tencent.wegame.core.update.threadpool.MainHandler as ThreadUtil
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoType2

// Video player backed by the TVK media player SDK.
class TvkVideoPlayer(activity: Activity) : BaseVideoPlayer(activity) {
    /**
     * Fetched from TVKSDKMgr in initVideoLayout; when it is null, neither view nor player gets
     * created.
     */
    private var proxyFactory: ITVKProxyFactory? = null
    /**
     * Every use goes through safe calls, so before initVideoLayout creates it or after
     * releaseResources clears it, commands do nothing and the getters return false or 0.
     */
    private var player: ITVKMediaPlayer? = null
    private var videoView: ITVKVideoViewBase? = null

    private var activity = activity

    /**
     * Filled by play from the stream list; when it is empty, the URL branch of showVideoError
     * returns early.
     */
    private var videoUrl: String = ""
    private var userInfo: TVKUserInfo? = null
    /**
     * TVK request built in play; it carries the play type and, for live and VOD, the vid and cid
     * that openMediaPlayer receives.
     */
    private var videoInfo2: TVKPlayerVideoInfo? = null

    /**
     * Attaches one listener per SDK callback; with a null player nothing is attached, so this only
     * has effect once initVideoLayout has created the player.
     */
    override fun initControllers() {
        player?.setOnCompletionListener(CompletionListener())
        player?.setOnVideoPreparingListener(PreparingListener())
        player?.setOnVideoPreparedListener(PreparedListener())
        player?.setOnPermissionTimeoutListener(PermissionTimeoutListener())
        player?.setOnNetVideoInfoListener(NetVideoInfoListener())
        player?.setOnErrorListener(ErrorListener())
        player?.setOnInfoListener(InfoListener())
    }

    override val isPlaying: Boolean get() {
        return player?.isPlaying ?: false
    }

    override fun startPlayerEngine() {
        player?.start()
    }

    /**
     * Only pauses; stopping the player happens in hideController.
     */
    override fun onStopVideo() {
        player?.pause()
    }

    override fun hideController() {
        player?.stop()
    }

    /**
     * The argument is used as a seek target in the player's Int units, and null seeks to 0.
     */
    override fun setDuration(duration: Long?) {
        player?.seekTo(duration?.toInt() ?: 0)
    }

    override fun setOutputMute(outputMute: Boolean) {
        // The flag is kept on the base class as well as applied, so the choice survives even when
        // no player exists yet.
        outputMuteFlag = outputMute
        player?.setOutputMute(outputMute)
    }

    override val duration: Long get() {
        return player?.duration ?: 0
    }

    override val playPostion: Long get() {
        return player?.currentPosition ?: 0
    }

    /**
     * Detaches every listener that initControllers attached, so SDK callbacks stop posting tasks
     * to the main handler.
     */
    override fun releaseDanmuViews() {
        player?.setOnCompletionListener(null)
        player?.setOnErrorListener(null)
        player?.setOnInfoListener(null)
        player?.setOnNetVideoInfoListener(null)
        player?.setOnPermissionTimeoutListener(null)
        player?.setOnVideoPreparedListener(null)
        player?.setOnVideoPreparingListener(null)
    }

    /**
     * Clearing the field makes later safe calls skip the released instance and lets
     * initVideoLayout create a fresh player.
     */
    override fun releaseResources() {
        player?.release()
        player = null
    }

    override fun initVideoLayout() {
        try {
            proxyFactory = TVKSDKMgr.getProxyFactory()
            // Without a factory the method returns here and leaves the container untouched.
            if (null == proxyFactory) {
                return
            }
            // The view and the player are created only when they are absent, so a repeated call
            // reuses the existing ones.
            if (videoView == null) {
                videoView = proxyFactory?.createVideoView_Scroll(activity)
            }
            videoView?.addViewCallBack(object : ITVKVideoViewBase.IVideoViewCallBack {
                override fun onSurfaceChanged(surface: Any) {
                    Logger.debug(
                        "MediaPlayerMgr", "VideoView onSurfaceChanged "
                    )
                }

                override fun onSurfaceCreated(surface: Any) {
                    Logger.debug("MediaPlayerMgr", "VideoView onSurfaceCreated ")
                }

                // When the surface is destroyed, the controller receives the current UI info
                // through onItemSelected.
                override fun onSurfaceDestroy(surface: Any) {
                    Logger.debug(
                        "MediaPlayerMgr", "VideoView onSurfaceDestory "
                    )
                    controller?.onItemSelected(videoInfoUi)
                }
            })
            if (null == player) {
                // The player is bound to this view when it is created; showVideoError binds it
                // again with updatePlayerVideoView before each open.
                player = proxyFactory?.createMediaPlayer(activity, videoView)
            }
            containerView?.setBackgroundColor(Color.BLACK)
            // The view fills the container with MATCH_PARENT in both directions and sits on a
            // black background.
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            (videoView as View).layoutParams = layoutParams
            (videoView as View).visibility = View.VISIBLE
            containerView?.addView(videoView as View)
        } catch (ex: Exception) {
            Logger.error("MediaPlayerMgr", "initPlayer " + ex.message)
        }
    }

    override fun showVideoError() {
        // VOD, offline and live open with the info built in play and the selected definition, or
        // an empty definition if none is selected. URL and URL live open videoUrl instead. Both
        // paths start from savedPosition. Any other type, such as local, opens nothing but still
        // sends the tracking event.
        if (videoTypeValue == VideoType2.VIDEO_TYPE_VOD
            || videoTypeValue == VideoType2.VIDEO_TYPE_OFFLINE
            || videoTypeValue == VideoType2.VIDEO_TYPE_LIVE) {
            player?.updatePlayerVideoView(videoView)
            if (player != null) {
                player?.openMediaPlayer(activity, userInfo, videoInfo2,
                    videoInfoUi?.listener?.definition ?: "", savedPosition, 0)
            }
            Logger.debug("sam_video", "openMediaPlayer mCurrentPostion :" + savedPosition)
        } else if (videoTypeValue == VideoType2.VIDEO_TYPE_URL
            || videoTypeValue == VideoType2.VIDEO_TYPE_URL_LIVE) {
            // An empty URL returns before the tracking event is sent, unlike the other branches.
            if (TextUtils.isEmpty(videoUrl)) {
                return
            }
            player?.updatePlayerVideoView(videoView)
            player?.openMediaPlayerByUrl(activity, videoUrl, savedPosition, 0)
        }
        EventTracker.traceEventWithProperties(activity, "framework_video_video_play", properties)
    }

    override fun play(activity: Activity?, uin: String?, videoInfo: VideoPlayerInfo,
        videoType: VideoType2, params: HashMap<String, Any>?) {
        // A new user and video info pair is built on every call, replacing whatever the previous
        // play stored.
        userInfo = TVKUserInfo()
        userInfo?.setLoginCookie("")
        userInfo?.setUin(uin)
        videoInfo2 = TVKPlayerVideoInfo()
        videoInfo2?.playType = toPlayType(videoType)
        // a url video gives its address in the stream list: the default definition's, else the first
        val streams = videoInfo.videoStreamList
        // Example: streams sd and hd with default hd give the hd url; with no match the first
        // stream's url is used; a null or empty list leaves videoUrl empty.
        videoUrl = (streams?.firstOrNull { it.definition == videoInfo.defaultDefinition } ?: streams?.firstOrNull())?.url ?: ""
        // Only live and VOD set vid and cid, and both take the same videoId; other types leave
        // them unset.
        if (!TextUtils.isEmpty(videoInfo.videoId)) {
            if (videoType == VideoType2.VIDEO_TYPE_LIVE) {
                videoInfo2?.vid = videoInfo.videoId
                videoInfo2?.cid = videoInfo.videoId
            } else if (videoType == VideoType2.VIDEO_TYPE_VOD) {
                videoInfo2?.vid = videoInfo.videoId
                videoInfo2?.cid = videoInfo.videoId
            }
        }
        super.play(activity, uin, videoInfo, videoType, params)
    }

    override fun switchDefinitionInternal(definition: String) {
        player?.switchDefinition(definition)
    }

    private inner class NetVideoInfoListener : ITVKMediaPlayer.OnNetVideoInfoListener {
        override fun onNetVideoInfo(
            iTVKMediaPlayer: ITVKMediaPlayer?,
            tvkNetVideoInfo: TVKNetVideoInfo?
        ) {
            // Every listener here follows this pattern: the SDK callback only posts a Runnable to
            // the main handler, and the real work runs there.
            ThreadUtil.post(NetVideoInfoTask(tvkNetVideoInfo))
        }

        private inner class NetVideoInfoTask(private val info: TVKNetVideoInfo?) : Runnable {
            override fun run() {
                applyNetVideoInfo(info)
                // The UI info is filled before the state change is published, so anything reacting
                // to VIDEO_NETINFO sees the new data.
                setPlayState(PlayState.VIDEO_NETINFO)
            }
        }
    }

    private inner class ErrorListener : ITVKMediaPlayer.OnErrorListener {
        override fun onError(
            player: ITVKMediaPlayer?,
            model: Int,
            what: Int,
            extra: Int,
            msg: String?,
            obj: Any?
        ): Boolean {
            Logger.error("sam_video", "onError model:$model;what:$what")
            ThreadUtil.post(ErrorTask(what, model))
            // Returns true right after posting; handlePlayError later runs on the main handler
            // with the what and model codes.
            return true
        }

        private inner class ErrorTask(private val what: Int, private val model: Int) : Runnable {
            override fun run() {
                handlePlayError(what, model)
            }
        }
    }

    private inner class CompletionListener : ITVKMediaPlayer.OnCompletionListener {
        override fun onCompletion(player: ITVKMediaPlayer?) {
            ThreadUtil.post(CompletionTask())
        }

        private inner class CompletionTask : Runnable {
            override fun run() {
                onMediaPlayCompletion()
            }
        }
    }

    private inner class InfoListener : ITVKMediaPlayer.OnInfoListener {
        override fun onInfo(player: ITVKMediaPlayer?, what: Int, extra: Any?): Boolean {
            ThreadUtil.post(InfoTask(what))
            return false
        }

        private inner class InfoTask constructor(private val what: Int) : Runnable {
            override fun run() {
                // Codes 21 and 22 map to showBuffering 1 and 2, code 23 is only logged, and any
                // other code does nothing.
                when (what) {
                    21 -> showBuffering(1)
                    22 -> showBuffering(2)
                    23 -> Logger.info("MediaPlayerMgr", "")
                }
            }
        }
    }

    private inner class PreparedListener : ITVKMediaPlayer.OnVideoPreparedListener {
        override fun onVideoPrepared(player: ITVKMediaPlayer?) {
            Logger.debug("sam_video", "onVideoPrepared")
            ThreadUtil.post(PreparedTask())
        }

        private inner class PreparedTask : Runnable {
            override fun run() {
                onVideoPrepared()
            }
        }
    }

    private inner class PreparingListener : ITVKMediaPlayer.OnVideoPreparingListener {
        override fun onVideoPreparing(player: ITVKMediaPlayer?) {
            ThreadUtil.post(PreparingTask())
        }

        private inner class PreparingTask : Runnable {
            override fun run() {
                controller?.onItemFinished(videoInfoUi)
                // Buffering is shown on preparing only when the flag is exactly true; a null
                // config or a null flag skips it.
                if (config?.showBufferingOnPreparing == true) {
                    // This uses the same buffering state the info handler gives for code 21,
                    // showBuffering(1).
                    showBuffering(1)
                }
            }
        }
    }

    private inner class PermissionTimeoutListener : ITVKMediaPlayer.OnPermissionTimeoutListener {
        override fun onPermissionTimeout(iTVKMediaPlayer: ITVKMediaPlayer?) {
            ThreadUtil.post(PermissionTimeoutTask())
        }

        private inner class PermissionTimeoutTask : Runnable {
            override fun run() {
                // A permission timeout only resets the control view and does nothing to the player
                // itself.
                playerView?.resetControlView()
            }
        }
    }

    // Maps the video type to the play type expected by TVKPlayerVideoInfo.
    private fun toPlayType(videoType: VideoType2?): Int {
        // Example: URL and URL live both give 5 and live gives 1; null or any unlisted type falls
        // back to 2, the same value as VOD.
        return when (videoType) {
            VideoType2.VIDEO_TYPE_VOD -> {
                2
            }
            VideoType2.VIDEO_TYPE_OFFLINE -> {
                3
            }
            VideoType2.VIDEO_TYPE_LOCAL -> {
                4
            }
            VideoType2.VIDEO_TYPE_LIVE -> {
                1
            }
            VideoType2.VIDEO_TYPE_URL, VideoType2.VIDEO_TYPE_URL_LIVE -> {
                5
            }
            else -> 2
        }
    }

    /**
     * Hands the builder straight to the base setConfig.
     */
    override fun setStreamInfo(videoBuilder: VideoBuilder?) {
        super.setConfig(videoBuilder)
    }

    // Copies title, definitions, duration and file size from the network info into the UI info.
    private fun applyNetVideoInfo(netVideoInfo: TVKNetVideoInfo?) {
        val info = videoInfoUi
        // Nothing is copied unless both the UI info and the network info are present.
        if (null != info && null != netVideoInfo) {
            // A title that is already set is kept; only an empty one is filled from the network
            // info.
            if (TextUtils.isEmpty(info.getTitle())) {
                info.setTitle(netVideoInfo.title)
            }
            val items = ArrayList<DefinitionItem>()
            var defaultItem: DefinitionItem? = null
            // A default item is built from curDefinition only when nothing is selected yet; a
            // missing or empty name is normalized before it becomes the label.
            if (info.listener == null && netVideoInfo.curDefinition != null) {
                defaultItem = DefinitionItem()
                defaultItem.setDefinition(netVideoInfo.curDefinition.defn)
                if (TextUtils.isEmpty(netVideoInfo.curDefinition.defnName)) {
                    netVideoInfo.curDefinition.defnName = ""
                }
                defaultItem.setLabel(netVideoInfo.curDefinition.defnName)
                defaultItem.setVip(netVideoInfo.curDefinition.isVip)
                info.listener = defaultItem
            }
            if (netVideoInfo.definitionList != null) {
                val size = netVideoInfo.definitionList.size
                // Each list entry becomes an item, and the one whose defn equals curDefinition's
                // becomes the selection, replacing the default above. Example: list sd and hd with
                // current hd yields two items with hd selected.
                for (i in 0 until size) {
                    val item = DefinitionItem()
                    item.setDefinition((netVideoInfo.definitionList[i] as TVKNetVideoInfo.DefnInfo).defn)
                    item.setLabel((netVideoInfo.definitionList[i] as TVKNetVideoInfo.DefnInfo).defnName)
                    item.setVip((netVideoInfo.definitionList[i] as TVKNetVideoInfo.DefnInfo).isVip)
                    if (netVideoInfo.curDefinition != null && netVideoInfo.curDefinition.defn == (netVideoInfo.definitionList[i] as TVKNetVideoInfo.DefnInfo).defn) {
                        info.listener = item
                    }
                    items.add(item)
                }
            } else {
                // With no definition list the current item, if any, becomes the only entry. It is
                // set either earlier or by the block above when curDefinition is present.
                info.listener?.let { items.add(it) }
            }
            // The new list replaces the earlier items, so each network info update rebuilds them
            // from scratch.
            info.setItems(items)
            info.url = netVideoInfo.vid
            info.position = java.lang.Long.valueOf(netVideoInfo.duration).toInt()
            info.size = java.lang.Long.valueOf(netVideoInfo.fileSize)
        }
    }

}
