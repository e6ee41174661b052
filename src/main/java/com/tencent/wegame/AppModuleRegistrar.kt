package com.tencent.wegame

import android.content.Context
import com.tencent.wegame.service.business.AppServiceProtocol
import framework.base.module.api.PluginInfo
import framework.base.module.service.ServiceLocator
import framework.base.tools.log.Logger

class AppModuleRegistrar : PluginInfo {

    companion object {
        /**
         * Declared with tags for this module but not used by initialize.
         */
        private val logger = Logger.TaggedLogger("App", "AppModuleImpl")
    }

    /**
     * The service object is created once here and put into the ServiceLocator; a second call
     * replaces it with a new instance.
     */
    override fun initialize(context: Context) {
        ServiceLocator.getInstance().put(AppServiceProtocol::class.java, AppModuleService())
	}
}
