/*
 * A lazily created singleton. Play positions pass straight through to VideoPlayerFactory, while
 * the tip flag lives only in this object and starts false again in a new process.
 */
package com.tencent.wegame.player

/**
 * Process-wide player state: the saved play positions (kept by the factory per url) and the
 * mobile-data tip, which is shown once per process.
 */
class PlayerGlobalState private constructor() {
    private var mobileTipShown = false

    fun savePlayPosition(position: Long) {
        VideoPlayerFactory.instance.savePlayPosition(position)
    }

    fun isMobileTipEnabled(): Boolean {
        // Only reads the flag; unlike canShowMobileTip, it does not mark the tip as shown.
        return !mobileTipShown
    }

    /** True the first time only; the tip then counts as shown. */
    fun canShowMobileTip(): Boolean {
        if (mobileTipShown) {
            return false
        }
        mobileTipShown = true
        return true
    }

    companion object {
        /**
         * by lazy is synchronized by default, so every caller gets the same instance.
         */
        val instance: PlayerGlobalState by lazy { PlayerGlobalState() }
    }
}
