package com.tencent.wegame.service.business

import lib.service.core.protocol.ServiceHandle

/**
 * Values fixed per build, read through the service layer.
 */
interface BuildConfigServiceProtocol : ServiceHandle {

    val clientType: Int

    val appId: String
}
