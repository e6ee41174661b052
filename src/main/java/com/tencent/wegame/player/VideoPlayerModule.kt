package com.tencent.wegame.player

import android.content.Context
import com.tencent.wegame.service.business.WGVideoPlayerServiceProtocol
import app.init.PluginInfo
import app.service2.ServiceLocator

/**
 * Registers the player service with ServiceLocator when the plugin is initialised.
 */
class VideoPlayerModule : PluginInfo {

    companion object {
    }

    override fun init(context: Context) {
        ServiceLocator.getInstance().register(WGVideoPlayerServiceProtocol::class.java, WGVideoPlayerService())
    }
}
