package com.tencent.wegame.player

import android.content.Context
import com.tencent.wegame.service.business.WGVideoPlayerServiceProtocol
import common.kit.modules.plugin.PluginInfo
import common.kit.modules.service.ServiceLocator

/**
 * Registers the player service with ServiceLocator when the plugin is initialised.
 */
class VideoPlayerModule : PluginInfo {

    companion object {
    }

    override fun init(context: Context) {
        ServiceLocator.getHandle().register(WGVideoPlayerServiceProtocol::class.java, WGVideoPlayerService())
    }
}
