/*
 * Plugin initialization that registers the config, game subscription and build config
 * implementations with ServiceLocator, each under its protocol interface as one new instance. The
 * context argument is not used.
 */
package com.tencent.wegame.framework.common.config

import android.content.Context
import com.tencent.wegame.gamestore.GameSubscribeService
import com.tencent.wegame.service.business.BuildConfigServiceProtocol
import com.tencent.wegame.service.business.ConfigServiceProtocol
import com.tencent.wegame.service.business.GameSubscribeProtocol
import app.init.PluginInfo
import app.service2.ServiceLocator

public class ServiceInitializer : PluginInfo {
    public override fun initialize(context: Context?) {
        ServiceLocator.getInstance().register(ConfigServiceProtocol::class.java, ConfigService())
        ServiceLocator.getInstance().register(GameSubscribeProtocol::class.java, GameSubscribeService())
        ServiceLocator.getInstance().register(BuildConfigServiceProtocol::class.java, BuildConfigService())
    }
}
