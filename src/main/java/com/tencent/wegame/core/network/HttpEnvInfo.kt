/*
 * Gathers user, device and network details for HTTP reports, each computed on first read. The user
 * id, network type, operator and signal strength are cached per instance, so a new HttpEnvInfo is
 * needed to see a network change. App version, SDK level, model and manufacturer sit in the
 * companion and are read once for the whole process.
 */
package com.tencent.wegame.core.network

import app.device2.AppInfoUtils
import app.service2.ServiceLocator
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.DeviceUtils
import com.tencent.wegame.core.AppContextHolder2
import com.tencent.wegamex.service.business.SessionServiceProtocol

class HttpEnvInfo {

    val userId: String by lazy {
        // A null user id from the session service is stored as an empty string.
        ServiceLocator.getService(SessionServiceProtocol::class.java).userId() ?: ""
    }

    val networkType: NetworkUtils.NetworkType by lazy {
        NetworkUtils.getNetworkType()
    }

    val operatorName: String by lazy {
        NetworkUtils.getNetworkOperatorName()
    }

    val signalStrength: Int by lazy {
        // Copies whatever SignalStrengthHolder holds at first read; later updates are not seen by
        // this instance.
        SignalStrengthHolder.signalStrength
    }

    override fun toString(): String {
        return "userId\uff1a$userId,appVersion:${appVersion}" +
                ",sdkVersionCode:${sdkVersionCode},phoneModel:${phoneModel}, " +
                "phoneManufacturer:${phoneManufacturer}, networkType:$networkType, " +
                "operatorName:$operatorName, signalStrength:$signalStrength"
    }

    companion object{

        val appVersion: Int by lazy {
            AppInfoUtils.getVersionCode(AppContextHolder2.onKickOff())
        }

        val sdkVersionCode: Int by lazy {
            DeviceUtils.getSDKVersionCode()
        }

        val phoneModel: String by lazy {
            DeviceUtils.getModel()
        }

        val phoneManufacturer: String by lazy {
            DeviceUtils.getManufacturer()
        }

    }

}
