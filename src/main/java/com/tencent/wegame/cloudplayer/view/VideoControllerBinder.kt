/*
 * Drives a video controller overlay: a floating panel with a seek bar, play time text and an
 * expand button that hides itself after a delay. A Timer ticks every second on its own thread and
 * posts ProgressUpdateRunnable through MainHandler. That runnable reads position and duration in
 * seconds from PlaybackProgressProvider, then updates the text and seek bar unless the user is
 * dragging. Showing the panel queues a hide message on HideHandler; when it arrives, the panel is
 * hidden and DelayHideMsgListener is told. The timer keeps running until stopProgressTimer is
 * called.
 */
package com.tencent.wegame.cloudplayer.view

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.tencent.wegame.cloudplayer.CloudPlayerIds
import com.tencent.wegame.cloudplayer.DimenRes
import com.tencent.wegame.cloudplayer.logging.CloudPlayerLogger
import com.tencent.wegame.core.update.threadpool.MainHandler
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

class VideoControllerBinder(private val videoControllerView: View, private val getVideoInfoInterface: PlaybackProgressProvider) {

    interface PlaybackProgressProvider {
        fun getCurrentPosition(): Float

        fun getDuration(): Float
    }

    interface DelayHideMsgListener {
        fun onDelayHide()
    }

    companion object {

        /**
         * Shared by every instance through the companion; each binder has its own HideHandler, so
         * removing this id only touches that binder's queue.
         */
        private var hideMessageId = 1

        fun getHideMessageId(): Int {
            return hideMessageId
        }
    }

    private var seekBarListener: SeekBar.OnSeekBarChangeListener? = null

    private var playTimeView: TextView? = null

    private var expandImageView: ImageView? = null

    private var expandLayout: View? = null

    private var progressTimer: Timer? = null

    private var floatView: View? = null

    private val hideHandler: HideHandler

    private var delayHideListener: DelayHideMsgListener? = null

    private var expandClickListener: View.OnClickListener? = null

    private var seekBarViewHelper: SeekBarViewHelper? = null

    init {
        val context = videoControllerView.getContext()
        initViews()
        hideHandler = HideHandler(this)
    }

    private fun initViews() {
        floatView = videoControllerView.findViewById(CloudPlayerIds.video_controller_float)

        seekBarViewHelper = SeekBarViewHelper(videoControllerView)

        playTimeView = videoControllerView.findViewById(CloudPlayerIds.play_time)

        expandImageView = videoControllerView.findViewById(CloudPlayerIds.expand)

        expandLayout = videoControllerView.findViewById(CloudPlayerIds.expand_layout)
        expandLayout!!.setOnClickListener({ v -> expandClickListener?.onClick(v) })

        seekBarViewHelper!!.setExternalListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                seekBarListener?.onProgressChanged(seekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seekBarListener?.onStartTrackingTouch(seekBar)
                // Cancels any pending auto-hide so the panel stays up while the user drags.
                removeHideMessage()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekBarListener?.onStopTrackingTouch(seekBar)
                // Show the controller again and restart its auto-hide delay
                setFloatVisibility(true)
            }
        })

        val videoPositionsView = videoControllerView.findViewById<View>(CloudPlayerIds.video_positions_view)
    }

    fun removeHideMessage() {
        hideHandler!!.removeMessages(hideMessageId)
    }

    fun updateProgress() {
        // Both values are treated as seconds; negatives clamp to 0 and fractions are truncated, so
        // 12.9 of 60.5 becomes 12 of 60.
        val duration = getVideoInfoInterface!!.getDuration()
        val position = getVideoInfoInterface!!.getCurrentPosition()
        val progress = (if (position > 0) position else 0f).toInt()

        updatePlayProgress(progress, (if (duration > 0) duration else 0f).toInt())
    }

    fun isControllerVisible(): Boolean {
        return floatView!!.visibility == View.VISIBLE
    }

    fun setControllerVisible(visible: Boolean) {
        if (visible) {
            videoControllerView!!.visibility = View.VISIBLE
        } else {
            videoControllerView!!.visibility = View.INVISIBLE
        }
    }

    fun showController() {
        setFloatVisibility(true)
    }

    /**
     * Stops any running timer first so only one timer ticks; the first tick runs at once, then
     * every 1000 ms.
     */
    fun startProgressTimer() {
        stopProgressTimer()

        progressTimer = Timer()
        progressTimer!!.schedule(ProgressTimerTask(), 0, 1000)
    }

    fun setControllerVisibility(controllerVisible: Boolean, showAutoHide: Boolean) {
        // The hide delay restarts even when the panel is already visible, so each call pushes
        // hiding back by another 3 seconds.
        if (controllerVisible && showAutoHide) {
            scheduleAutoHide()
        }
        val visibility = if (controllerVisible) View.VISIBLE else View.INVISIBLE
        if (visibility == floatView!!.visibility) {
            return
        }
        floatView!!.visibility = visibility
        // The default progress bar shows only while the panel is hidden, so progress stays visible
        // in both states.
        seekBarViewHelper!!.setDefaultProgressVisible(!controllerVisible)
    }

    fun setFloatVisibility(controllerVisible: Boolean) {
        setControllerVisibility(controllerVisible, true)
    }

    fun setDelayHideListener(delayHideFloatVideoControllerMsgListener: DelayHideMsgListener) {
        delayHideListener = delayHideFloatVideoControllerMsgListener
    }

    fun setSeekBarListener(seekBarChangeListener: SeekBar.OnSeekBarChangeListener) {
        seekBarListener = seekBarChangeListener
    }

    fun setExpandIcon(drawable: Drawable) {
        expandImageView!!.setImageDrawable(drawable)
    }

    fun setExpandVisible(visible: Boolean) {
        expandLayout!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE

        if (floatView != null) {
            val paddingLeft = floatView!!.paddingLeft
            val paddingTop = floatView!!.paddingTop
            // When the expand button is hidden, the right padding becomes the D3 dimension; when
            // it is shown, the current right padding is kept.
            val paddingRight = if (visible) floatView!!.paddingRight else floatView!!.getResources().getDimension(DimenRes.D3).toInt()
            val paddingBottom = floatView!!.paddingBottom
            floatView?.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
    }

    fun setExpandClickListener(expandViewOnOnClickListener: View.OnClickListener) {
        expandClickListener = expandViewOnOnClickListener
    }

    fun hideFloatView() {
        setFloatVisibility(false)
    }

    fun stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer!!.cancel()
            progressTimer = null
        }
    }

    fun updateTimeText(timeMs: Long, durationMs: Long) {
        playTimeView!!.text = formatTime(timeMs) + " / " + formatTime(durationMs)
    }

    fun updatePlayProgress(timeSecond: Int, durationSecond: Int) {
        // During a drag, timer updates are dropped so the thumb is not pulled away from the
        // finger.
        if (seekBarViewHelper!!.isTracking) {
            return
        }

        updateTimeText(timeSecond * 1000L, durationSecond * 1000L)

        var progress = 0
        if (durationSecond > 0) {
            // Integer percentage: 30 s of 120 s gives 25; a zero duration leaves progress at 0.
            progress = (100 * timeSecond / durationSecond)
        }
        seekBarViewHelper!!.setProgress(progress)
    }

    /**
     * Formats elapsed milliseconds as minutes and seconds, so 75000 ms gives 01:15.
     */
    private fun formatTime(time: Long): String {
        var formatter = SimpleDateFormat("mm:ss");
        // The value is an elapsed time, so it must not be shifted by the device's time zone
        formatter.timeZone = TimeZone.getTimeZone("UTC")

        return formatter!!.format(Date(time))
    }

    fun scheduleAutoHide() {
        hideHandler!!.removeMessages(hideMessageId)

        // Any earlier hide message is removed first, so only the latest 3000 ms delay counts.
        hideHandler!!.sendEmptyMessageDelayed(hideMessageId, 3 * 1000)
    }

    fun runDelayHideCallback() {
        if (delayHideListener != null) {
            delayHideListener!!.onDelayHide()
        }
    }

    /**
     * Handler() binds to the looper of the thread that builds the binder. The WeakReference keeps
     * a queued delayed message from holding the binder and its views alive; once the binder is
     * collected, messages are ignored.
     */
    private class HideHandler(videoControllerViewHepler: VideoControllerBinder) : Handler() {

        private val controllerRef: WeakReference<VideoControllerBinder?> = WeakReference<VideoControllerBinder?>(
                videoControllerViewHepler)

        override fun dispatchMessage(msg: Message) {
            val binder = controllerRef!!.get()
            if (binder != null) {
                // Only the hide id is acted on; hideFloatView goes through
                // setFloatVisibility(false), which also shows the default progress bar, and then
                // the delay-hide listener is called.
                if (msg.what == getHideMessageId()) {
                    binder!!.hideFloatView()
                    binder!!.runDelayHideCallback()
                }
            }
        }
    }

    private inner class ProgressUpdateRunnable : Runnable {

        override fun run() {
            val timeS = getVideoInfoInterface!!.getCurrentPosition()
            val durationS = getVideoInfoInterface!!.getDuration()
            updatePlayProgress((if (timeS > 0) timeS else 0f).toInt(),
                    (if (durationS > 0) durationS else 0f).toInt())
        }
    }

    private inner class ProgressTimerTask : TimerTask() {

        override fun run() {
            try {
                // This runs on the Timer's thread, so views are updated through a post rather than
                // directly. Any throwable is logged, so it does not escape the task and end the
                // Timer's thread.
                MainHandler.post(ProgressUpdateRunnable())
            } catch (tr: Throwable) {
                CloudPlayerLogger.instance.logThrowable(tr)
            }
        }
    }
}
