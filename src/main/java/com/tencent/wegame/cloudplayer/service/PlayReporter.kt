/*
 * Sends a start event when playback starts, and an end event with the elapsed milliseconds when
 * playback stops or the player is released. The reporter installs itself as the player's callback
 * when it is constructed. Both events carry the player's video path as url.
 */
package com.tencent.wegame.cloudplayer.service

import app.service2.ServiceLocator
import com.tencent.wegame.cloudplayer.CloudVideoPlayer
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties

/**
 * Hooks itself into the player as its PlayerCallback and reports the start and the end of each
 * playback (with the url and the time watched) through ReportServiceProtocol.
 */
class PlayReporter(private val player: CloudVideoPlayer) : PlayerCallback {
    private var startedAt = 0L

    init {
        player.callback = this
    }

    override fun onInit() {}

    override fun onStartPlay() {
        startedAt = System.currentTimeMillis()
        report("cloud_video_play_start", Properties())
    }

    override fun onPlaying() {}

    override fun onProgress(progress: Float) {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onStopPlay() {
        // A startedAt of 0 means no playback is open. A release after a stop, or a stop without a
        // start, therefore sends no second end event.
        if (startedAt == 0L) return
        val properties = Properties()
        // Example: a start at 1000 ms and a stop at 4500 ms give duration "3500".
        properties.setProperty("duration", (System.currentTimeMillis() - startedAt).toString())
        startedAt = 0L
        report("cloud_video_play_end", properties)
    }

    override fun onRelease() {
        onStopPlay()
    }

    private fun report(eventId: String, properties: Properties) {
        // A null video path is sent as an empty url. If no ReportServiceProtocol is registered,
        // nothing is sent.
        properties.setProperty("url", player.videoPath ?: "")
        ServiceLocator.getService(ReportServiceProtocol::class.java)?.traceEvent(ResourceUtils.getContext(), eventId, properties)
    }
}
