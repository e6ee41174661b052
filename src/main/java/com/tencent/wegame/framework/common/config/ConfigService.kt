/*
 * Implements ConfigServiceProtocol by delegating to GlobalWgConfigManager and turning null lookups
 * into empty strings; loadConfig starts the network fetch.
 */
package com.tencent.wegame.framework.common.config

import com.tencent.wegame.service.business.ConfigServiceProtocol

public class ConfigService : ConfigServiceProtocol {
    public override fun getValue(key: String): String {
        return GlobalWgConfigManager.getValue(key) ?: ""
    }

    public override fun getNewestValue(key: String): String {
        return GlobalWgConfigManager.getNewestValue(key) ?: ""
    }

    public override fun loadConfig() {
        GlobalWgConfigManager.fetchConfig()
    }
}
