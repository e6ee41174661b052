/*
 * Source of the play stream: on subscribe it binds VideoPlayCallback to this emitter and turns on
 * auto-play. With a null player it only logs and never emits.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import com.tencent.wegame.framework.video.VideoPlayer

class VideoPlayEmitter(val mapper: ShowContentMapper,
                       val videoPlayer: VideoPlayer?,
                       val urlResult: LiveUrlResult
) : ObservableOnSubscribe<VideoPlayer.PlayState> {

    override fun subscribe(emitter: ObservableEmitter<VideoPlayer.PlayState>) {
        // The listener is set before auto-play starts, so no early playback event is missed.
        videoPlayer?.setPlayerListener(VideoPlayCallback(outer = this, emitter = emitter))
        mapper.outer.logger.info("about to play video")
        videoPlayer?.setAutoPlay2(true)
    }
}
