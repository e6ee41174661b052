/*
 * Callback interface that a CloudVideoPlayer notifies at each stage of playback; onProgress
 * carries a Float progress value.
 */
package com.tencent.wegame.cloudplayer.service

/**
 * Life-cycle hooks of one CloudVideoPlayer, for a single observer such as PlayReporter.
 */
interface PlayerCallback {
    fun onInit()

    fun onStartPlay()

    fun onPlaying()

    fun onProgress(progress: Float)

    fun onPause()

    fun onResume()

    fun onStopPlay()

    fun onRelease()
}
