/*
 * Keeps the draggable seek bar and a separate default progress bar at the same progress, and
 * relays seek bar events to a single external listener. It also records whether the user is
 * dragging, so callers can skip programmatic updates during a drag. The default bar's visibility
 * is switched on its own.
 */
package com.tencent.wegame.cloudplayer.view

import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import com.tencent.wegame.cloudplayer.CloudPlayerIds
import com.tencent.wegame.cloudplayer.logging.CloudPlayerLogger

class SeekBarViewHelper(rootView: View) {

    private var externalListener: OnSeekBarChangeListener? = null

    private val mediaSeekBar: SeekBar = rootView.findViewById(CloudPlayerIds.media_controller_progress)

    private val defaultProgressBar: ProgressBar = rootView.findViewById(CloudPlayerIds.default_controller_progress)

    /**
     * Set before the external listener is notified on touch start and stop, so that listener
     * already sees the new state.
     */
    var isTracking: Boolean = false
        private set

    companion object {
        private val TAG = "CloudPlayer|SeekBarViewHelper"
    }

    init {
        mediaSeekBar.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                CloudPlayerLogger.instance.debug(TAG, "onProgressChanged progress:" + progress)
                externalListener?.onProgressChanged(seekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTracking = true
                externalListener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTracking = false
                externalListener?.onStopTrackingTouch(seekBar)
            }
        })
    }

    /**
     * Setting the seek bar's progress in code also fires onProgressChanged with fromUser false,
     * which is logged and forwarded like any other change.
     */
    fun setProgress(progress: Int) {
        mediaSeekBar.progress = progress
        defaultProgressBar.progress = progress
    }

    fun setDefaultProgressVisible(visible: Boolean) {
        // INVISIBLE rather than GONE, so the bar keeps its layout space.
        defaultProgressBar.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setExternalListener(seekBarChangeListener: OnSeekBarChangeListener) {
        externalListener = seekBarChangeListener
    }
}
