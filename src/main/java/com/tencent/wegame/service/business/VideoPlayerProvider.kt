/*
 * Declares a provider that returns a VideoPlayer for a given video id.
 */
package com.tencent.wegame.service.business

import com.tencent.wegame.framework.video.VideoPlayer

interface VideoPlayerProvider {
    fun getVideoPlayer(videoId: Long): VideoPlayer
}
