/*
 * Implements the report service protocol by forwarding page and event tracking to MtaTracker and,
 * for events flagged commitServer, also to ReportEventHelper. Each event call starts from fresh
 * device, app and user properties, overlays the caller's properties, then passes the result to
 * MtaTracker and logReport. Start and end calls pair up by event name. traceEventStart with
 * commitServer records the start time, and traceEventEnd with commitServer uploads the elapsed
 * seconds, so both must pass commitServer for a duration to be sent. The short overloads pass
 * commitServer false and never reach the server.
 */
package com.tencent.wegame.report

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import com.tencent.wegame.core.CoreInitializer
import com.tencent.wegame.service.business.BuildConfigServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol

import app.device2.AppInfoUtils
import app.service2.ServiceLocator

import java.util.Properties

/**
 * Sends each event to MtaTracker and, when commitServer is true, also to the report server through
 * ReportEventHelper.
 */
class ReportService : ReportServiceProtocol {
    @SuppressLint("HardwareIds")
    private fun getBaseProperties(context: Context, event: String): Properties {
        // Built anew on each call, so caller properties merged later override base keys of the
        // same name, such as eventId or userId.
        val p = Properties()
        // The string template keeps the value non-null, which Properties as a Hashtable requires;
        // a null id would become the text "null".
        p["userId"] = "${ServiceLocator.getService(SessionServiceProtocol::class.java).userId()}"
        p["eventId"] = event
        p["appid"] = ServiceLocator.getService(BuildConfigServiceProtocol::class.java).appId
        p["cChannelId"] = CoreInitializer.getProcessName()
        // The empty-string fallback matters because Properties rejects null values.
        p["cDeviceId"] = android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID) ?: ""
        p["cSystemVersionCode"] = android.os.Build.VERSION.SDK_INT.toString()
        p["cSystemVersionName"] = android.os.Build.VERSION.RELEASE
        p["cDeviceNet"] = com.tencent.wegame.framework.common.netstate.NetworkUtils.getNetworkType(context)
        p["cDeviceSP"] = com.tencent.wegame.framework.common.netstate.NetworkUtils.getCarrierName(context)
        // The template keeps the stored value a non-null string, as on the userId line.
        p["cDeviceMac"] = "${com.tencent.wegame.framework.common.netstate.NetworkUtils.getMacAddress(context)}"
        p["cClientVersionCode"] = AppInfoUtils.getVersionCode(context).toString()
        p["cClientVersionName"] = AppInfoUtils.getVersionName(context) ?: ""
        return p
    }

    override fun getCustomProperty(key: String, defValue: String): String {
        return com.tencent.gpframework.behaviortrack.mta.MtaTracker.getCustomProperty(key, defValue)
    }

    override fun setAutoActivityLifecycleStat(enabled: Boolean) {
        com.tencent.gpframework.behaviortrack.mta.MtaTracker.setAutoActivityLifecycleStat(enabled)
    }

    /**
     * This and the other short overloads pass commitServer false, so they only reach MtaTracker.
     */
    override fun traceEvent(context: Context, eventName: String, properties: Properties?) {
        traceEvent(context, eventName, properties, false, null)
    }

    override fun traceEventEnd(context: Context, eventName: String, properties: Properties?) {
        traceEventEnd(context, eventName, properties, false, null)
    }

    override fun traceEventStart(context: Context, eventName: String, properties: Properties?) {
        traceEventStart(context, eventName, properties, false, null)
    }

    override fun tracePageBegin(context: Context, pageName: String) {
        // Empty page names are dropped before they reach MtaTracker.
        if (TextUtils.isEmpty(pageName)) {
            return
        }
        com.tencent.gpframework.behaviortrack.mta.MtaTracker.beginPage(pageName)
    }

    override fun tracePageEnd(context: Context, pageName: String) {
        // Uses the same empty-name guard as tracePageBegin, so begin and end calls are filtered
        // alike.
        if (TextUtils.isEmpty(pageName)) {
            return
        }
        com.tencent.gpframework.behaviortrack.mta.MtaTracker.endPage(pageName)
    }

    override fun traceEvent(context: Context, eventName: String, properties: Properties?, commitServer: Boolean, commitServerProperties: Properties?) {
        val p = getBaseProperties(context, eventName)
        if (properties != null) {
            p.putAll(properties)
        }

        if (commitServer) {
            // A separate copy, so server-only properties never reach the map passed to MtaTracker
            // and logReport.
            val commitProperties = Properties()
            commitProperties.putAll(p)
            // Server-only properties are added last, so they win over base and caller values with
            // the same key in the upload only. For example, id "42" here becomes report_subject_id
            // "42" on the server while MtaTracker never sees id.
            commitProperties.putAll(commitServerProperties ?: Properties())
            ReportEventHelper.report(eventName, commitProperties)
        }

        com.tencent.gpframework.behaviortrack.mta.MtaTracker.trackKVEvent(eventName, p)

        logReport(eventName, p)
    }

    override fun traceEventEnd(context: Context, eventName: String, properties: Properties?, commitServer: Boolean, commitServerProperties: Properties?) {
        val p = getBaseProperties(context, eventName)
        if (properties != null) {
            p.putAll(properties)
        }

        if (commitServer) {
            val commitProperties = Properties()
            commitProperties.putAll(p)
            commitProperties.putAll(commitServerProperties ?: Properties())
            // Uploads only if a prior traceEventStart with commitServer true recorded a start for
            // this name.
            ReportEventHelper.reportDuration(eventName, commitProperties)
        }

        // endKVEvent runs whether or not commitServer is set, so MtaTracker timing is independent
        // of the server upload.
        com.tencent.gpframework.behaviortrack.mta.MtaTracker.endKVEvent(eventName, p)

        logReport(eventName, p)
    }

    override fun traceEventStart(context: Context, eventName: String, properties: Properties?, commitServer: Boolean, commitServerProperties: Properties?) {
        // Only starts flagged commitServer are timed for the server, and the start event itself is
        // never uploaded.
        if (commitServer) {
            ReportEventHelper.markStart(eventName)
        }

        val p = getBaseProperties(context, eventName)
        if (properties != null) {
            p.putAll(properties)
        }

        com.tencent.gpframework.behaviortrack.mta.MtaTracker.beginKVEvent(eventName, p)

        logReport(eventName, p)
    }

    private fun logReport(event: String, properties: Properties) {
    }

}
