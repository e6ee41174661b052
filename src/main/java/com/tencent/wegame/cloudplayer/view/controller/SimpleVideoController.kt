/*
 * Implements VideoController much like the default controller, but keeps its own fullscreen flag
 * in enabled. Entering fullscreen sets the flag to false and exiting sets it to true, and the
 * expand button toggles on that flag rather than on the layout size. setProgressRange also
 * recomputes whether the controls show. A config with isVisible false hides them outright;
 * otherwise they show only when min >= max. initialize must run before any method that reaches
 * controllerView through !!, and that includes setProgressRange.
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

class SimpleVideoController : VideoController {

    //和 player view 相关的属性
    private var fullScreenListener: VideoController.FullScreenListener? = null
    private var playerService: CloudVideoConfig? = null
    private var orientationHelper: OrientationHelper? = null
    private var playbackController: PlaybackController? = null
    private var minProgress: Int = 0
    private var maxProgress: Int = 0
    /**
     * True means not fullscreen as far as this class is concerned. The flag can differ from
     * isFullScreen, which checks the layout params instead.
     */
    private var enabled = true

    private var layoutView: View? = null

    private var controllerView: VideoControllerBinder? = null

    private var autoHideLocked = false

    /**
     * The config's hidden setting wins over everything else. Otherwise, for example, min 10 with
     * max 10 shows the controls, while min 0 with max 100 hides them.
     */
    fun updateControlsVisibility(min: Int, max: Int) {
        if (playerService != null && !playerService!!.isVisible) {
            setControlsVisible(false)
            return
        }
        if (autoHideLocked) {
            return
        }
        setControlsVisible(min >= max)
    }

    /**
     * Writes only on a change, which leaves the same result as assigning the value directly.
     */
    fun setEnabledState(enabled: Boolean) {
        if (this.isEnabled() != enabled) {
            this.enabled = enabled
        }
    }

    fun setControlsVisible(visible: Boolean) {
        controllerView!!.setControllerVisible(visible)
    }

    override fun setViewState(enabled: Boolean, visible: Boolean) {
        controllerView!!.setControllerVisibility(enabled, visible)
    }

    /**
     * Always uses angle 270 and clears enabled, so the next expand click takes the exit branch.
     */
    private fun resetFullScreenState() {
        orientationHelper?.enterFullscreenWithOrientation(270)
        setEnabledState(false)
        fullScreenListener?.onEnterFullScreen()
    }

    override fun release() {
        playbackController?.disable()
    }

    /**
     * Resets enabled to true before notifying the listener, so the next expand click enters
     * fullscreen again.
     */
    override fun exitFullScreen2() {
        orientationHelper?.exitFullscreen()
        setEnabledState(true)
        fullScreenListener?.exitFullScreen()
    }

    override fun initialize(
        context: Activity,
        ajustVideoPlayerLayoutView: View,
        videoControllerView: View,
        getVideoInfoInterface: VideoControllerBinder.PlaybackProgressProvider
    ) {

        layoutView = ajustVideoPlayerLayoutView
        controllerView = VideoControllerBinder(videoControllerView, getVideoInfoInterface)
        controllerView!!.setExpandClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Branches on the enabled flag rather than the layout, so a click toggles even if
                // the layout was resized elsewhere.
                if (isEnabled()) {
                    resetFullScreenState()
                } else {
                    exitFullScreen2()
                }
            }
        })

        // Until this runs, the fullscreen paths still flip the flag and notify the listener but
        // skip rotation.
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
        this.minProgress = min
        this.maxProgress = max

        // Visibility is recomputed on every range update, so a later call can undo showControls or
        // hideControls.
        updateControlsVisibility(min, max)
    }

    override fun setCoverDrawable(drawable: Drawable) {
        controllerView!!.setExpandIcon(drawable)
    }

    override fun setFullScreenListener(switchFullScreenModeListener: VideoController.FullScreenListener) {
        this.fullScreenListener = switchFullScreenModeListener
    }

    override fun initPlayer(player: CloudPlayer, context: Context) {
        playbackController = PlaybackController(object : PlaybackController.VideoScreenSet {
            override fun setScreenOrientation(seekToAngle: Int) {
                seekTo(seekToAngle)
            }

            override fun isFullScreen(): Boolean {
                return this@SimpleVideoController.isFullScreen()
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

    /**
     * Same steps as resetFullScreenState, but the angle comes from the PlaybackController
     * callback.
     */
    private fun seekTo(i: Int) {
        orientationHelper?.enterFullscreenWithOrientation(i)
        setEnabledState(false)
        fullScreenListener?.onEnterFullScreen()
    }

    fun isProgressAhead(): Boolean {
        return maxProgress > minProgress
    }

    /**
     * Both dimensions must be MATCH_PARENT, and a null view or null params give false.
     */
    override fun isFullScreen(): Boolean {
        return layoutView != null && layoutView!!.layoutParams != null
                && layoutView!!.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT
                && layoutView != null && layoutView!!.layoutParams != null
                && layoutView!!.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT
    }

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
