/*
 * Two single-method interfaces; AutoPlayScrollListener has a constructor for each and calls that
 * method on every tick.
 */
package com.tencent.wegame.livestream.home

/**
 * A list that reacts to the auto-play ticks of its [AutoPlayScrollListener] (for instance by
 * reporting the rows on screen).
 */
interface AutoPlayHost {
    fun onAutoPlayTick()
}

/**
 * A list that reports which of its rows are on screen.
 */
interface ExposureReportable {
    fun reportExposure()
}
