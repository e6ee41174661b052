/*
 * Adapts a GSY-based video view to the BaseVideoPlayer contract and receives its VideoAllCallBack
 * events. initVideoLayout creates the view once, pairs it with an OrientationUtils, sets global
 * GSYVideoType render, codec and scaling options, and adds it to containerView. showVideoError
 * loads the current definition's url into that view and starts playback. The view and the
 * OrientationUtils are state shared across methods: releaseResources drops both, so a later
 * initVideoLayout rebuilds them. Player events are passed on to base-class hooks such as
 * showBuffering, handlePlayError and onMediaPlayCompletion, while most click and touch events are
 * only logged.
 */
package com.tencent.wegame.player

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.resources3.StringResourceIds
import app.log2.Logger as PlayerLogger
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.video.model.DefinitionItem
import com.tencent.wegame.framework.video.VideoPlayer
import app.log2.Logger as AppLog
import app.log2.Logger

class MediaPlayerManager(private val activity: Activity) : BaseVideoPlayer(activity), VideoAllCallBack {

    /**
     * Null before initVideoLayout and after releaseResources; every other method uses safe calls,
     * so they do nothing while it is null.
     */
    private var videoView: EmptyVideoControl? = null

    /**
     * Delegates to stopVideoInternal, which is true only for view states 1, 2 or 3, so a missing
     * view reads as not playing.
     */
    override val isPlaying get() = stopVideoInternal()

    /**
     * Falls back to 0 when no view exists.
     */
    override val duration: Long get() {
        return videoView?.duration?.toLong() ?: 0L
    }

    override val playPostion: Long get() {
        return videoView?.currentPositionWhenPlaying?.toLong() ?: 0L
    }

    /**
     * Seeks the view rather than storing a length; a null argument seeks to 0.
     */
    override fun setDuration(duration: Long?) {
        videoView?.seekTo(duration ?: 0)
    }

    /**
     * Stores the flag in the base class first, then pushes the stored value to the process-wide
     * GSYVideoManager instance, so muting acts on the shared manager and not only on this view.
     */
    override fun setOutputMute(mute: Boolean) {
        setOutputMuted(mute)
        val manageVideo = GSYVideoManager.instance()
        manageVideo.setNeedMute(isOutputMuted())
    }

    /**
     * Only sets the global show type from config.scaleType. Nothing is attached here;
     * initVideoLayout does the addView afterward.
     */
    private fun attachToActivityContent() {
        if (config?.scaleType == VideoPlayer.VideoFitMode.FILL_PARENT) {
            // stretch the video over the whole view
            GSYVideoType.setShowType(4)
        } else {
            // keep the default scaling
            GSYVideoType.setShowType(0)
        }
    }

    private fun stopVideoInternal(): Boolean {
        // A missing view is treated as state 0, which none of the checked states match.
        val state = videoView?.currentState ?: 0
        return state == 2 || state == 3 || state == 1
    }

    override fun onPrepared(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onPrepared")
        // Called after onStartPrepared, which already reported showBuffering(1).
        showBuffering(2)
    }

    override fun onPlayError(url: String?, vararg objects: Any?) {
        Logger.info(TAG, "onPlayError url:objects:$objects")
        // The engine gives no error codes here, so -1 is passed for both.
        handlePlayError(-1, -1)
    }

    override fun showVideoError() {
        // An empty or missing url shows a toast and leaves the current view untouched.
        if (TextUtils.isEmpty(getCurrentDefinitionInfo()?.url)) {
            Toast.makeText(activity, "video url is empty!", Toast.LENGTH_SHORT).show()
            return
        }
        Logger.info(TAG, "openMediaPlayer:" + getCurrentDefinitionInfo()?.url)
        // hideController releases the view before setUp, so the new url starts from a released
        // player.
        hideController()
        videoView?.setUp(getCurrentDefinitionInfo()?.url, true, ResourceUtils.getString(StringResourceIds.q_t_video_player))
        // Only java.lang.Error is caught here; exceptions from startPlayLogic propagate to the
        // caller.
        try {
            videoView?.startPlayLogic()
        } catch (e: java.lang.Error) {
            Logger.printException(e)
            Logger.error(TAG, e.message)
        }
    }

    override fun setConfig(config: VideoBuilder?) {
        super.setConfig(config)
    }

    override fun onStopVideo() {
        Logger.info(TAG, "pauseMedia")
        videoView?.onVideoPause()
    }

    /**
     * Releases the view and the orientation listener and clears both references, so the next
     * initVideoLayout builds a fresh view and OrientationUtils.
     */
    override fun releaseResources() {
        Logger.info(TAG, "releaseMedia")
        videoView?.release()
        videoView = null
        callback?.releaseListener()
        callback = null
    }

    override fun releaseDanmuViews() {
        Logger.info(TAG, "clearConfigListeners")
        // Detaching the callback stops player events from reaching this class. initControllers
        // reattaches it.
        videoView?.setVideoAllCallBack(null)
    }

    override fun initControllers() {
        Logger.info(TAG, "setMediaListeners")
        videoView?.setVideoAllCallBack(this)
    }

    override fun startPlayerEngine() {
        Logger.info(TAG, "startMedia")
        // Passes false to onVideoResume.
        videoView?.onVideoResume(false)
    }

    override fun hideController() {
        Logger.info(TAG, "stopMedia")
        // Releases the player on the view but keeps the view reference, unlike releaseResources.
        videoView?.release()
    }

    override fun switchDefinitionInternal(defn: String) {
        // Proceeds only when the UI model exists and its current definition differs from defn; a
        // null listener compares as "". For example, current "hd" and requested "shd" proceeds,
        // while "hd" and "hd" returns at once.
        if (videoInfoUi != null &&
            (if (videoInfoUi?.listener != null) videoInfoUi?.listener?.definition else "")
            != defn) {
            val size = if (videoInfoUi?.items != null) videoInfoUi?.items!!.size else 0
            if (size > 0) {
                try {
                    val videoStreamList = videoInfo?.videoStreamList
                    // A null videoStreamList throws here; the catch below logs it and no switch
                    // happens.
                    for (streamInfo in videoStreamList!!) {
                        if (streamInfo.definition == defn) {
                            // Assigned before the DefinitionItem is built, because the item reads
                            // its definition and label back through getCurrentDefinitionInfo().
                            mPgCurrentDefinition = streamInfo
                            val definitionItem = DefinitionItem()
                            definitionItem.definition = getCurrentDefinitionInfo()?.definition
                            definitionItem.label = getCurrentDefinitionInfo()?.definitionName
                            if (videoInfoUi != null) {
                                videoInfoUi?.listener = definitionItem
                            }
                            // The position is read from the current view before playVideo reloads,
                            // so playback resumes near the same point.
                            seekTo(playPostion)
                            start()
                            showBuffering(1)
                            playVideo()
                            // Only the first stream whose definition matches is used.
                            return
                        }
                    }
                } catch (e: Exception) {
                    Logger.error(TAG, e.message)
                }
            }
        }
    }

    /**
     * Created together with videoView in initVideoLayout and released in releaseResources.
     */
    private var callback: OrientationUtils? = null

    /**
     * Returns the OrientationUtils held in callback, or null once released.
     */
    fun abandonAudioFocus() = callback

    override fun onClickStartIcon(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onClickStartIcon")
    }

    override fun initVideoLayout() {
        try {
            // The view is created only once. Repeated calls reapply the settings below to the same
            // view.
            if (videoView == null) {
                videoView = EmptyVideoControl(activity)
                videoView?.apply { tag = "QTVideoView" }
                videoView?.let { callback = OrientationUtils(activity, it) }
            }
            videoView?.setBackgroundColor(Color.BLACK)
            videoView?.setAutoFullWithSize(true)
            videoView?.fullscreenButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Looked up at click time, so a click after releaseResources finds null and
                    // does nothing.
                    val orientationUtils = abandonAudioFocus()
                    if (orientationUtils != null) {
                        orientationUtils.resolveByClick()
                    }
                }
            })
            // render through a SurfaceView
            GSYVideoType.setRenderType(1)
            // Media codec decoding and its texture mode are switched on only when
            // config.fullscreen is true. These GSYVideoType settings are global and affect every
            // player in the process.
            if (config?.fullscreen == true) {
                GSYVideoType.enableMediaCodec()
                GSYVideoType.enableMediaCodecTexture()
            } else {
                GSYVideoType.disableMediaCodec()
                GSYVideoType.disableMediaCodecTexture()
            }
            attachToActivityContent()
            // The view fills the container. Any exception from setup is logged and leaves the view
            // unattached.
            containerView?.addView(videoView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        } catch (e: Exception) {
            PlayerLogger.error(TAG, "initPlayer " + e.message)
        }
    }

    override fun onStartPrepared(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onStartPrepared")
        // The base-class hook runs before the buffering indicator is shown.
        onVideoPrepared()
        showBuffering(1)
    }

    override fun onClickResume(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onClickResume")
    }

    override fun onClickSeekbar(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onClickSeekbar")
    }

    override fun onClickStop(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onClickStop")
    }

    override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onClickResumeFullscreen")
    }

    override fun onClickStartError(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onClickStartError")
    }

    override fun onClickStartThumb(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onClickStartThumb")
    }

    override fun onClickBlank(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onClickBlank")
    }

    override fun onClickBlankFullscreen(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onClickBlankFullscreen")
    }

    override fun onTouchScreenSeekVolume(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onTouchScreenSeekVolume")
    }

    override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any?) {
        Logger.info(TAG, "onTouchScreenSeekPosition")
    }

    override fun onTouchScreenSeekLight(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onTouchScreenSeekLight")
    }

    override fun onAutoComplete(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onAutoComplete")
        // Natural end of playback is forwarded to the base class. onComplete below is left empty.
        onMediaPlayCompletion()
    }

    override fun onQuitSmallWidget(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onQuitSmallWidget")
    }

    override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any?) {
        AppLog.debug(TAG, "onClickSeekbarFullscreen")
    }

    override fun onComplete(url: String?, vararg objects: Any?) {
    }

    companion object {
        /**
         * Log tag for every message this class writes.
         */
        private const val TAG = "MediaPlayerMgr"
    }

}
