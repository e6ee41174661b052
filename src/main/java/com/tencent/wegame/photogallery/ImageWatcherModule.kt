/*
 * Registers a new ImageWatcherService with the shared ServiceLocator as the implementation of
 * ImageWatcherProtocol when the plugin initializes, so other code can look it up by that interface
 * class.
 */
package com.tencent.wegame.photogallery

import android.content.Context
import com.tencent.wegame.photogallery.imagewatch.ImageWatcherService
import com.tencent.wegame.service.business.imagegallery.ImageWatcherProtocol
import app.init.PluginInfo
import app.service2.ServiceLocator

class ImageWatcherModule : PluginInfo {
    override fun initialize(context: Context) {
        val serviceLocator = ServiceLocator.getInstance()
        serviceLocator.register(ImageWatcherProtocol::class.java, ImageWatcherService())
    }
}
