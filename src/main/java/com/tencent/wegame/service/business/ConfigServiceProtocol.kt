package com.tencent.wegame.service.business

import lib.service.core.protocol.ServiceHandle

/**
 * Both getters return null when the key has no value.
 */
interface ConfigServiceProtocol : ServiceHandle {
    fun getValue(key: String): String?

    fun getNewestValue(key: String): String?

    fun loadConfig()
}
