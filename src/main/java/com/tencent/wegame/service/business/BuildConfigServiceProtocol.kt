/*
 * Declares a service handle that exposes the client type and the application id.
 */
package com.tencent.wegame.service.business

import app.service2.ServiceHandle

interface BuildConfigServiceProtocol : ServiceHandle {

    val clientType: Int

    val appId: String
}
