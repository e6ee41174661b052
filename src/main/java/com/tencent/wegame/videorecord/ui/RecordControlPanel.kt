/*
 * Drives the recording controls inside a given layout. It finds the start button, time text, tip,
 * record button, circular progress and red point by id, and any of them may be absent, so each use
 * is null-guarded. startRecording hides the start button and tip, shows the time, selects the
 * record button and starts a ticker that reposts itself on the main handler. reset and markIdle
 * only set idle, so the ticker stops at its next run. Progress, maximum and time text are pushed
 * in by the caller and never derived from the tick count.
 */
package com.tencent.wegame.videorecord.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.cloudplayer.CloudPlayerIds
import com.tencent.wegame.framework.resource.loading.CircleProgressView

internal class RecordControlPanel(recordLayoutView: View) {

    private val rootView = recordLayoutView

    private val firstStartButton: View? = recordLayoutView.findViewById(CloudPlayerIds.first_start_btn)
    private val timeText: TextView? = recordLayoutView.findViewById(CloudPlayerIds.tcv_progress_time)
    private val tipView: View? = recordLayoutView.findViewById(CloudPlayerIds.tip)
    private val recordButton: ImageView? = recordLayoutView.findViewById(CloudPlayerIds.tcv_btn_record)
    private val progressView: CircleProgressView? = recordLayoutView.findViewById(CloudPlayerIds.progress)
    private val redPointView: View? = recordLayoutView.findViewById(CloudPlayerIds.redpoint)
    /**
     * While true, the ticker returns without reposting, which is the only way ticking stops. It
     * starts true, so nothing ticks before startRecording.
     */
    private var idle: Boolean = true
    /**
     * Incremented once per 500 ms tick, so after 2 s of recording it holds 4.
     */
    private var elapsedSeconds: Int = 0

    // Blinks the red point every 500 ms while recording
    private val ticker = object : Runnable {
        override fun run() {
            if (idle) {
                return
            }

            // Even counts show the point and odd counts hide it, so counts 0, 1, 2 give visible,
            // invisible, visible.
            if (elapsedSeconds % 2 == 0) {
                redPointView?.visibility = View.VISIBLE
            } else {
                redPointView?.visibility = View.INVISIBLE
            }

            setElapsedSeconds(elapsedSeconds + 1)
            AppMainHandler.getHandler().postDelayed(this, 500)
        }
    }

    fun reset() {
        if (recordButton != null) {
            recordButton.isSelected = false
        }

        // This does not cancel the pending post: the queued run still fires once and then returns.
        // elapsedSeconds is left as it was.
        idle = true
        if (redPointView != null) {
            // Leaves the point visible even if the last tick had hidden it.
            redPointView.visibility = View.VISIBLE
        }
    }

    fun startRecording() {
        recordButton?.isSelected = true
        firstStartButton?.visibility = View.GONE
        tipView?.visibility = View.GONE
        timeText?.visibility = View.VISIBLE
        redPointView?.visibility = View.VISIBLE
        elapsedSeconds = 0
        idle = false
        // Runs the first tick at once on the calling thread; every later tick goes through the
        // main handler.
        ticker.run()
    }

    fun getElapsedSeconds(): Int {
        return elapsedSeconds
    }

    fun setMaxProgress(max: Int) {
        progressView?.setMax(max)
    }

    fun setElapsedSeconds(elapsedSeconds: Int) {
        this.elapsedSeconds = elapsedSeconds
    }

    fun markIdle() {
        idle = true
    }

    fun setRecordClickListener(onClickListener: View.OnClickListener) {
        recordButton?.setOnClickListener(onClickListener)
    }

    fun setVisibility(visibility: Int) {
        rootView.visibility = visibility
    }

    fun setProgress(current: Int, progressTime: CharSequence) {
        progressView?.current = current
        timeText?.text = progressTime
    }

    fun setProgressTime(progressTime: CharSequence) {
        timeText?.text = progressTime
    }
}
