/*
 * Sends Cronet request outcomes to two analytics channels: MtaTracker with a Properties payload
 * and BeaconReporter with a string map. The public entry points check ResourceConfig.envServer,
 * then call the MTA variant before the Beacon variant. Each variant catches its own Throwable, so
 * a failure in one still lets the other run. Payloads differ by channel: the common device, user
 * and network fields are added to MTA successes and Beacon failures only.
 */
package com.tencent.wegame.http

import com.tencent.gpframework.behaviortrack.mta.MtaTracker
import com.tencent.wegame.core.network.HttpEnvInfo
import com.tencent.wegame.core.report.BeaconReporter
import com.tencent.wegame.framework.resource.ResourceConfig
import app.log2.Logger
import java.util.Properties

/**
 * 可用性指标上报实现
 */
object CronetReporter {

    /**
     * Only reports when ResourceConfig.envServer is 0; any other mode drops the event on both channels.
     */
    fun onProtoSuccess(proto: String, api: String, duration: Long, size: Long) {
        if (ResourceConfig.envServer != 0) return
        reportSuccessViaMta(proto, api, duration, size)
        reportSuccessViaCore(proto, api, duration, size)
    }

    /**
     * Same envServer gate as onProtoSuccess; code and msg go on to both channels.
     */
    fun onProtoFailure(proto: String, api: String, duration: Long, code: Int, msg: String) {
        if (ResourceConfig.envServer != 0) return
        reportFailureViaMta(proto, api, duration, code, msg)
        reportFailureViaCore(proto, api, duration, code, msg)
    }

    private fun reportSuccessViaCore(
        proto: String,
        api: String,
        duration: Long,
        size: Long
    ) {
        try {
            val data = hashMapOf<String, String>()
            data["proto"] = proto
            data["url"] = api
            data["size"] = size.toString()
            data["duration"] = duration.toString()
            // Beacon gets duration and size both as call arguments and as string entries in the
            // map.
            BeaconReporter.reportUserAction(
                "CronetProtoSuccess",
                true,
                duration,
                size,
                data
            )
        } catch (e: Throwable) {
            Logger.printException(e)
        }
    }

    private fun reportSuccessViaMta(proto: String, api: String, duration: Long, size: Long) {
        try {
            val data = Properties()
            data["proto"] = proto
            data["url"] = api
            data["size"] = size.toString()
            // Common fields go in before duration; duration is stored as a Long object, not a
            // string, because Properties accepts any value through the map setter.
            fillPropertiesCommon(data, HttpEnvInfo())
            data["duration"] = duration
            MtaTracker.trackKVEvent("CronetProtoSuccess", data)
        } catch (e: Throwable) {
            Logger.printException(e)
        }
    }

    /**
     * Device fields come from HttpEnvInfo's companion members, while user ID, network type and
     * operator name come from the instance passed in; setProperty stores each as a String.
     */
    private fun fillPropertiesCommon(data: Properties, env: HttpEnvInfo) {
        val devInfo = HttpEnvInfo
        data.setProperty("appVersion", devInfo.appVersion.toString())
        data.setProperty("sdkVersionCode", devInfo.sdkVersionCode.toString())
        data.setProperty("phoneModel", devInfo.phoneModel)
        data.setProperty("phoneManufacturer", devInfo.phoneManufacturer)
        data.setProperty("userId", env.userId)
        data.setProperty("networkType", env.networkType.toString())
        data.setProperty("operatorName", env.operatorName)
    }

    private fun reportFailureViaCore(
        proto: String,
        api: String,
        duration: Long,
        code: Int,
        msg: String
    ) {
        try {
            val data = hashMapOf<String, String>()
            data["proto"] = proto
            data["url"] = api
            data["code"] = code.toString()
            // Joins code and message, e.g. code 404 and "Not Found" give "404_Not Found".
            data["error_msg"] = "${code}_${msg}"
            fillMapCommon(data, HttpEnvInfo())
            data["duration"] = duration.toString()
            // Reported with success false and size 0.
            BeaconReporter.reportUserAction(
                "CronetProtoFailed",
                false,
                duration,
                0,
                data
            )
        } catch (e: Throwable) {
            Logger.printException(e)
        }
    }

    private fun reportFailureViaMta(
        proto: String,
        api: String,
        duration: Long,
        code: Int,
        msg: String
    ) {
        try {
            val data = Properties()
            data["proto"] = proto
            data["url"] = api
            data["code"] = code.toString()
            data["error_msg"] = "${code}_${msg}"
            // Stored as a Long object, as in the MTA success payload.
            data["duration"] = duration
            MtaTracker.trackKVEvent("CronetProtoFailed", data)
        } catch (e: Throwable) {
            Logger.printException(e)
        }
    }

    /**
     * Map counterpart of fillPropertiesCommon, writing the same seven keys from the same sources.
     */
    private fun fillMapCommon(data: MutableMap<String, String>, env: HttpEnvInfo) {
        val devInfo = HttpEnvInfo
        data["appVersion"] = devInfo.appVersion.toString()
        data["sdkVersionCode"] = devInfo.sdkVersionCode.toString()
        data["phoneModel"] = devInfo.phoneModel
        data["phoneManufacturer"] = devInfo.phoneManufacturer
        data["userId"] = env.userId
        data["networkType"] = env.networkType.toString()
        data["operatorName"] = env.operatorName
    }
}
