/*
 * The private constructor takes the tick as a lambda, and the two public constructors wrap either
 * interface, so one listener serves both kinds of list. A visible flag, set and cleared by the
 * page calls, gates both the delayed tick and the scroll-idle tick. All of this runs on the main
 * looper.
 */
package com.tencent.wegame.livestream.home

import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView

/**
 * Ticks its list while the page is shown: once shortly after the page becomes visible and each
 * time scrolling settles. A tick reports the rows on screen (through [ExposureReportable] or
 * [AutoPlayHost]). Hiding the page cancels a pending tick and stops ticking until it is shown again.
 */
class AutoPlayScrollListener private constructor(private val tick: () -> Unit) : RecyclerView.OnScrollListener() {

    constructor(host: ExposureReportable) : this({ host.reportExposure() })

    constructor(host: AutoPlayHost) : this({ host.onAutoPlayTick() })

    private val handler = Handler(Looper.getMainLooper())
    private var visible = false
    /**
     * Checks visible again when it runs, so a tick that fires after the page is hidden does
     * nothing.
     */
    private val pendingTick = Runnable { if (visible) tick() }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE && visible) tick()
    }

    fun onPageVisible() {
        visible = true
        // Removing before posting means two quick onPageVisible calls leave one pending tick, not
        // two.
        handler.removeCallbacks(pendingTick)
        handler.postDelayed(pendingTick, TICK_DELAY_MS)
    }

    fun onPageInvisible() {
        visible = false
        handler.removeCallbacks(pendingTick)
    }

    fun startAutoPlay() = onPageVisible()

    fun stopAutoPlay() = onPageInvisible()

    companion object {
        private const val TICK_DELAY_MS = 500L
    }
}
