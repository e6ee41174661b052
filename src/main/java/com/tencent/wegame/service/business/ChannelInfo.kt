/*
 * A single process-wide instance that reads the install channel through the application context.
 */
package com.tencent.wegame.service.business

import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.framework.common.apkchannel.ChannelHelper

/**
 * The channel the app was installed from (APK comment or asset, see ChannelHelper).
 */
class ChannelInfo private constructor() {

    companion object {
        @JvmField
        val instance = ChannelInfo()
    }

    /**
     * Asks ChannelHelper on every call; nothing is cached here.
     */
    fun channel(): String = ChannelHelper.getChannel(ContextHolder.getApplicationContext())
}
