/*
 * Declares what a video player must offer: read-only play state, duration, position, event
 * properties and stream info, plus calls to play, seek, pause, stop and release. It also has hooks
 * for the activity lifecycle, key events, danmaku, muting, titles and event reporting. Size and
 * definition changes reach callers through the nested listener interfaces. Playback events go to
 * the listener passed to setPlayerListener. No call order is fixed at this level, so each
 * implementation defines which calls are valid in which state.
 */
package com.tencent.wegame.framework.video

import android.app.Activity
import android.view.KeyEvent
import android.view.ViewGroup
import com.tencent.wegame.videoplayer.core.VideoBuilder as PlayerStreamInfo
import com.tencent.wegame.videoplayer.common.danmaku.BaseDanmakuData
import java.util.HashMap
import java.util.Properties

interface VideoPlayer {

    enum class PlayState {
        PLAY_IDLE, VIDEO_NETINFO, VIDEO_PREPARED, VIDEO_PLAYING, VIDEO_START, VIDEO_ERROR
    }

    interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(player: VideoPlayer, width: Int, height: Int)
    }

    interface OnDefinitionSelectedListener {
        fun onDefinitionSelected(name: String)
    }

    enum class VideoFitMode {
        FIT_PARENT,
        FILL_PARENT
    }

    val isPlaying: Boolean

    val state: PlayState

    val duration: Long

    val playPostion: Long

    val eventProperties: Properties

    val streamInfo: PlayerStreamInfo?

    fun play(activity: Activity?, key: String?, editor: VideoPlayerInfo, videoType: VideoType2, streamFeatures: HashMap<String, Any>?)

    fun release()

    fun setStreamInfo(streamInfo: PlayerStreamInfo?)

    fun attachView(activity: Activity?, parentView: ViewGroup)

    fun setFullscreen(fullscreen: Boolean)

    /**
     * Duration and position below take nullable Longs, so each implementation decides what null
     * means.
     */
    fun setDuration(duration: Long?)

    fun seekTo(position: Long?)

    fun sendDanmaku(multidan: BaseDanmakuData?)

    fun setOutputMute(on: Boolean)

    fun setPlayerListener(playerEventListener: PlaybackListener?)

    fun setDefinitionListener(definitionListener: OnDefinitionSelectedListener?)

    fun setAutoPlay2(autoPlay: Boolean?)

    fun start()

    fun onResume()

    fun onKeyDown(keyCode: Int?, event: KeyEvent): Boolean

    fun pause()

    fun setTitle(title: String)

    fun reportEvent(properties: Properties?)

    fun stop()
}
