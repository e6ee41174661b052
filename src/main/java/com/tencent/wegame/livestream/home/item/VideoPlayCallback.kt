/*
 * Turns player events into the play stream. A play end fails the stream with PlayerRetryException,
 * which RetryOnTimeoutMapper turns into an immediate resubscribe. Each finished item emits
 * VIDEO_START. Both check isDisposed, so nothing is sent after ShowContentMapper disposes.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.ObservableEmitter

import com.tencent.wegame.framework.video.EmptyPlaybackListener
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.video.model.VideoItem

class VideoPlayCallback(private val outer: VideoPlayEmitter,
                        private val emitter: ObservableEmitter<VideoPlayer.PlayState>)
    : EmptyPlaybackListener() {

    override fun onPlayEnd() {
        super.onPlayEnd()

        // fail with PlayerRetryException so that the stream is retried
        emitter.takeIf { !it.isDisposed }?.apply {
            onError(PlayerRetryException(outer.urlResult))
        }
    }

    override fun onItemFinished(item: VideoItem?) {
        super.onItemFinished(item)

        emitter.takeIf { !it.isDisposed }?.apply {
            // Each emission starts a new OverlayStateMapper follow overlay, whatever the state
            // value.
            onNext(VideoPlayer.PlayState.VIDEO_START)
        }
    }
}
