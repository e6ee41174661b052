/*
 * Implements VideoController by passing view work to a VideoControllerBinder and screen rotation
 * to an OrientationHelper. initialize must run first, because most methods dereference
 * controllerView with !! and would throw before it. setPlayerService must come before initialize
 * for the config's visibility to be applied. initPlayer builds a PlaybackController whose
 * callbacks lead back into seekTo, isFullScreen and exitFullScreen2. The class treats a state as
 * fullscreen when the adjusted layout fills its parent in both dimensions.
 */
package com.tencent.wegame.cloudplayer.view.controller

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.tencent.wegame.cloudplayer.display.OrientationHelper
import com.tencent.wegame.cloudplayer.display.PlaybackController
import com.tencent.wegame.cloudplayer.view.VideoControllerBinder
import com.tencent.wegame.service.business.player.CloudPlayer
import com.tencent.wegamex.service.business.model.CloudVideoConfig

class DefaultVideoController : VideoController {
    private var adjustLayoutView: View? = null

    private var controllerView: VideoControllerBinder? = null
    //和 player view 相关的属性
    private var fullScreenListener: VideoController.FullScreenListener? = null
    private var playerService: CloudVideoConfig? = null
    private var orientationHelper: OrientationHelper? = null
    private var playbackController: PlaybackController? = null
    /**
     * Set only by setProgressRange and read only by isProgressAhead, which decides how the expand
     * button enters fullscreen.
     */
    private var minProgress: Int = 0
    private var maxProgress: Int = 0
    /**
     * Nothing in this class reassigns it, so isEnabled always returns true here.
     */
    private var enabled = true
    /**
     * Enters fullscreen in the helper's default orientation and then notifies the listener. Before
     * initialize the helper is null, so only the listener runs.
     */
    private fun notifyFullScreenChanged() {
        // 全屏
        orientationHelper?.enterFullscreen()
        fullScreenListener?.onEnterFullScreen()
    }

    /**
     * Enters fullscreen at the given angle, which comes either from PlaybackController or as 270
     * from the expand button, and then notifies the listener.
     */
    private fun seekTo(i: Int) {
        orientationHelper?.enterFullscreenWithOrientation(i)
        fullScreenListener?.onEnterFullScreen()
    }

    fun setControlsVisible(visible: Boolean) {
        controllerView!!.setControllerVisible(visible)
    }

    /**
     * A range of (0, 100) gives true, while (5, 5) or (10, 3) gives false.
     */
    fun isProgressAhead(): Boolean {
        return maxProgress > minProgress
    }

    override fun release() {
        playbackController?.disable()
    }

    override fun exitFullScreen2() {
        orientationHelper?.exitFullscreen()
        fullScreenListener?.exitFullScreen()
    }

    override fun initialize(context: Activity, ajustVideoPlayerLayoutView: View, videoControllerView: View, getVideoInfoInterface: VideoControllerBinder.PlaybackProgressProvider) {
        this.adjustLayoutView = ajustVideoPlayerLayoutView
        controllerView = VideoControllerBinder(videoControllerView, getVideoInfoInterface)
        // The expand button always toggles: it exits when already fullscreen. Otherwise it enters
        // the default orientation if the progress range is ahead, or forces 270 if it is not.
        controllerView!!.setExpandClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isProgressAhead()) {
                    if (isFullScreen()) {
                        exitFullScreen2()
                    } else {
                        //进入全屏模式
                        notifyFullScreenChanged()
                    }
                } else {
                    if (isFullScreen()) {
                        exitFullScreen2()
                    } else {
                        // 横屏
                        seekTo(270)
                    }
                }
            }
        })

        // This is the only place the config is read, so a config set after initialize has no
        // effect on visibility.
        playerService?.let {
            setControlsVisible(it.isVisible)
        }

        // This is created after the click listener is installed, but before any click can arrive
        // through normal use.
        orientationHelper = OrientationHelper(context, ajustVideoPlayerLayoutView)
    }

    override fun setSeekBarListener(seekBarChangeListener: SeekBar.OnSeekBarChangeListener) {
        controllerView!!.setSeekBarListener(seekBarChangeListener)
    }

    override fun updateProgress(progress: Long, duration: Long) {
        controllerView!!.updateTimeText(progress, duration)
    }

    override fun setDelayHideListener(delayHideFloatVideoControllerMsgListener: VideoControllerBinder.DelayHideMsgListener) {
        controllerView!!.setDelayHideListener(delayHideFloatVideoControllerMsgListener)
    }

    override fun setProgressRange(min: Int, max: Int) {
        minProgress = min
        maxProgress = max
    }

    override fun setCoverDrawable(drawable: Drawable) {
        controllerView!!.setExpandIcon(drawable)
    }

    override fun setViewState(enabled: Boolean, visible: Boolean) {
        controllerView!!.setControllerVisibility(enabled, visible)
    }

    override fun setFullScreenListener(switchFullScreenModeListener: VideoController.FullScreenListener) {
        this.fullScreenListener = switchFullScreenModeListener
    }

    override fun initPlayer(player: CloudPlayer, context: Context) {
        // Created and enabled together, so PlaybackController callbacks start arriving at once,
        // until release calls disable.
        playbackController = PlaybackController(object : PlaybackController.VideoScreenSet {
            override fun setScreenOrientation(seekToAngle: Int) {
                seekTo(seekToAngle)
            }

            override fun isFullScreen(): Boolean {
                return this@DefaultVideoController.isFullScreen()
            }

            override fun setPortrait() {
                exitFullScreen2()
            }
        }, player, context)
        playbackController?.enable()
    }

    override fun setPlayerService(config: CloudVideoConfig?) {
        playerService = config
    }

    override fun setControlsEnabled(enabled: Boolean) {
        controllerView!!.setExpandVisible(enabled)
    }

    override fun showControls() {
        controllerView!!.showController()
    }

    override fun hideControls() {
        controllerView!!.hideFloatView()
    }

    override fun isControlsVisible(): Boolean {
        return controllerView!!.isControllerVisible()
    }

    override fun isFullScreen(): Boolean {

        // Returns false when the view or its params are null. Both height and width must be
        // MATCH_PARENT, so a layout that only matches its parent in height counts as not
        // fullscreen.
        return adjustLayoutView != null && adjustLayoutView!!.layoutParams != null && adjustLayoutView!!.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT && adjustLayoutView != null && adjustLayoutView!!.layoutParams != null && adjustLayoutView!!.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Only cancels the binder's pending hide message and does not rotate anything.
     */
    override fun toggleOrientation() {
        controllerView!!.removeHideMessage()
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun playTimer() {
        controllerView!!.startProgressTimer()
    }

    override fun setVisible(visible: Boolean) {
        controllerView!!.setFloatVisibility(visible)
    }

    override fun stopTimer() {
        controllerView!!.stopProgressTimer()
    }


}
