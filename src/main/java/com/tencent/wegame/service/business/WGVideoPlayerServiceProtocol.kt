package com.tencent.wegame.service.business

import lib.service.core.protocol.ServiceHandle

/**
 * initSdk is expected to run before players are used, and release afterwards.
 */
interface WGVideoPlayerServiceProtocol : ServiceHandle {
    fun initSdk()
    fun release()
}
