/*
 * Declares a registrar that receives a VideoPlayerProvider.
 */
package com.tencent.wegame.service.business

interface PlayerProviderRegistrar {
    fun setPlayerProvider(videoPlayerProvider: VideoPlayerProvider)
}
