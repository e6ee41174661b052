/*
 * Defines the contract a player view uses to drive its video controls: binding views, hooking up
 * the player, showing progress and switching fullscreen. The shown implementations need initialize
 * before the view-touching methods, and they report fullscreen changes through FullScreenListener.
 */
package com.tencent.wegame.cloudplayer.view.controller

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.SeekBar
import com.tencent.wegame.cloudplayer.view.VideoControllerBinder
import com.tencent.wegame.service.business.player.CloudPlayer
import com.tencent.wegamex.service.business.model.CloudVideoConfig

interface VideoController {
    fun setViewState(enabled: Boolean, visible: Boolean)

    fun setFullScreenListener(switchFullScreenModeListener: FullScreenListener)

    fun initialize(context: Activity, ajustVideoPlayerLayoutView: View, videoControllerView: View, getVideoInfoInterface: VideoControllerBinder.PlaybackProgressProvider)

    fun setControlsEnabled(enabled: Boolean)

    fun setSeekBarListener(seekBarChangeListener: SeekBar.OnSeekBarChangeListener)

    fun initPlayer(player: CloudPlayer, context: Context)

    fun setPlayerService(config: CloudVideoConfig?)

    fun updateProgress(progress: Long, duration: Long)

    fun setDelayHideListener(delayHideFloatVideoControllerMsgListener: VideoControllerBinder.DelayHideMsgListener)

    /**
     * The shown implementations keep the min and max values, and one of them also uses them to
     * decide whether the controls show.
     */
    fun setProgressRange(min: Int, max: Int)

    fun setCoverDrawable(drawable: Drawable)

    fun release()

    fun showControls()

    fun hideControls()

    fun isControlsVisible(): Boolean

    fun isFullScreen(): Boolean

    fun toggleOrientation()

    fun isEnabled(): Boolean

    fun playTimer()

    fun setVisible(visible: Boolean)

    fun stopTimer()

    fun exitFullScreen2()

    /**
     * The shown implementations call these callbacks after asking the orientation helper to
     * rotate, and also when the helper is not yet created.
     */
    interface FullScreenListener {
        fun onEnterFullScreen()

        fun exitFullScreen()
    }
}
