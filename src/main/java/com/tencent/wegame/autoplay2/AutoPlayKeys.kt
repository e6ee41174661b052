/*
 * Builds per-user preference keys for autoplay on mobile data and on Wi-Fi. Each key is a fixed
 * prefix followed by the session's user id.
 */
package com.tencent.wegame.autoplay2

import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator

object AutoPlayKeys {
    fun getMobileAutoPlayKey(): String {
        return "AutoPlayInMobile_" + ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
    }

    fun getWifiAutoPlayKey(): String {
        return "AutoPlayInWifi_" + ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
    }
}
