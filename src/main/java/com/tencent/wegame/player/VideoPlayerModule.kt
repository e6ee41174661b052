/*
 * Plugin entry point: initialize registers the video player service and the cloud video service in
 * the shared ServiceLocator, keyed by their protocol interfaces, so other modules can look them up
 * by type.
 */
package com.tencent.wegame.player

import android.content.Context
import com.tencent.wegame.cloudplayer.CloudVideoService
import com.tencent.wegame.service.business.WGVideoPlayerServiceProtocol
import com.tencent.wegame.service.business.cloudvideo.CloudVideoServiceProtocol
import app.init.PluginInfo
import app.service2.ServiceLocator

class VideoPlayerModule : PluginInfo {

    companion object {
    }

    override fun initialize(context: Context) {
        ServiceLocator.getInstance().register(WGVideoPlayerServiceProtocol::class.java, WGVideoPlayerService())
        ServiceLocator.getInstance().register(CloudVideoServiceProtocol::class.java, CloudVideoService())
    }
}
