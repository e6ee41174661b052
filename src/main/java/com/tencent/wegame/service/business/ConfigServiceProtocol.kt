/*
 * Declares a service handle that reads string config values by key and loads the config.
 */
package com.tencent.wegame.service.business

import app.service2.ServiceHandle

interface ConfigServiceProtocol : ServiceHandle {
    /**
     * The result is nullable, so a key may have no value.
     */
    fun getValue(key: String): String?

    fun getNewestValue(key: String): String?

    fun loadConfig()
}
