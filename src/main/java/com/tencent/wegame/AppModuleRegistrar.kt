/*
 * On initialize, registers a new AppModuleService with the ServiceLocator singleton under
 * AppServiceProtocol, so other code can look it up by that interface.
 */
package com.tencent.wegame

import android.content.Context
import com.tencent.wegame.service.business.AppServiceProtocol
import app.init.PluginInfo
import app.service2.ServiceLocator
import app.log2.Logger

class AppModuleRegistrar : PluginInfo {

    companion object {
        private val logger = Logger.TaggedLogger("App", "AppModuleImpl")
    }

    override fun initialize(context: Context) {
        ServiceLocator.getInstance().register(AppServiceProtocol::class.java, AppModuleService())
	}
}
