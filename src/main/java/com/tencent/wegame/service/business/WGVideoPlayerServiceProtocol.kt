/*
 * Declares a service handle that initializes and releases a video player SDK.
 */
package com.tencent.wegame.service.business

import app.service2.ServiceHandle

interface WGVideoPlayerServiceProtocol : ServiceHandle {
    fun initSdk()
    fun release()
}
