/*
 * Turns HTTP call outcomes into MTA key-value events. reportCall sends "OkHttpCall" with URL and
 * duration, reportResponseBody sends "OKHttpProtoSuccess" with size, and reportRequestError sends
 * "OKHttpProtoFailed" with code and message. Each event gets the app version code and network type
 * from fillCommonProperties, using a new HttpEnvInfo so the network type is read fresh. Only
 * reportCall checks enabled.
 */
package com.tencent.wegame.core.network

import app.log2.Logger
import com.tencent.gpframework.behaviortrack.mta.MtaTracker
import java.util.Properties

object OkHttpReporter {

    fun reportCall(url: String, duration: Long) {
        if (!enabled) {
            return
        }

        val properties = Properties()

        properties.setProperty("url", url)
        properties.setProperty("duration", duration.toString())

        fillCommonProperties(properties, HttpEnvInfo())

        MtaTracker.trackKVEvent("OkHttpCall", properties)
    }

    fun reportResponseBody(url: String, bytes: Long, duration: Long, httpEnvInfo: HttpEnvInfo) {
        reportSuccess(url, duration, bytes)
    }

    fun reportRequestError(api: String, duration: Long, code: Int, msg: String) {
        reportFailure(api, duration, code, msg)
    }

    private fun reportFailure(api: String, duration: Long, code: Int, msg: String) {
        try {
            val properties = Properties()
            properties["url"] = api
            properties["code"] = code.toString()
            // Combines code and message, so code -1 with "timeout" becomes "-1_timeout".
            properties["error_msg"] = "${code}_${msg}"
            fillCommonProperties(properties, HttpEnvInfo())
            // Stored as a Long object through the map setter, unlike the other entries, which go
            // in as strings.
            properties["duration"] = duration
            MtaTracker.trackKVEvent("OKHttpProtoFailed", properties)
        } catch (e: Throwable) {
            Logger.printException(e)
        }
    }

    private fun reportSuccess(url: String, duration: Long, size: Long) {
        try {
            val properties = Properties()
            properties["url"] = url
            properties["size"] = size.toString()
            fillCommonProperties(properties, HttpEnvInfo())
            properties["duration"] = duration
            MtaTracker.trackKVEvent("OKHttpProtoSuccess", properties)
        } catch (e: Throwable) {
            Logger.printException(e)
        }
    }

    private fun fillCommonProperties(properties: Properties, httpEnvInfo: HttpEnvInfo) {
        // App version comes from the process-wide companion cache, while network type comes from
        // the given instance.
        properties.setProperty("appVersionCode", HttpEnvInfo.appVersion.toString())
        properties.setProperty("networkType", httpEnvInfo.networkType.toString())
    }

    private var enabled = true

}
