/*
 * Tracks per-event start times and uploads event reports to a server. markStart stores a timestamp
 * in a shared concurrent map keyed by event name, and reportDuration removes that entry and passes
 * the elapsed whole seconds to buildAndUpload. report uploads with no duration. buildAndUpload
 * fills a ReportServerRequest from the given properties, then waits for the session service's
 * ticket-success observable before enqueueing the POST and logging its outcome. Calling
 * reportDuration for a name with no pending markStart sends nothing.
 */
package com.tencent.wegame.report

import android.util.Log

import com.google.gson.Gson
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegamex.service.business.SessionServiceProtocol

import app.log2.Logger
import app.service2.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.Properties
import java.util.concurrent.ConcurrentHashMap

internal object ReportEventHelper {
    private val logger = Logger.TaggedLogger("report", "ReportSvrHelper")

    // Reports the elapsed whole seconds since markStart; nothing is sent for durations under one second.
    fun reportDuration(eventName: String, commitServerProperties: Properties?) {
        // Using remove rather than get means each markStart is consumed by one reportDuration, so
        // a second end call for the same name sends nothing until markStart runs again.
        val startTime = startTimes.remove(eventName)
        if (startTime != null) {
            // Integer division truncates, so 1999 ms gives 1 and is sent, while 999 ms gives 0 and
            // is dropped.
            val seconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            if (seconds > 0) {
                buildAndUpload(eventName, commitServerProperties, seconds)
            }
        }
    }

    /**
     * Keyed by event name, so overlapping starts of the same event overwrite each other and only
     * the latest start time is measured.
     */
    private var startTimes = ConcurrentHashMap<String, Long>()

    fun markStart(eventName: String) {
        startTimes.put(eventName, System.currentTimeMillis())
    }

    fun report(eventName: String, commitServerProperties: Properties?) {
        buildAndUpload(eventName, commitServerProperties)
    }

    /**
     * view_time stays null unless reportDuration supplies the elapsed seconds.
     */
    private fun buildAndUpload(event: String, commitServerProperties: Properties?, view_time: Int? = null) {
        val report = ReportServerRequest()
        report.report_type = event

        if (commitServerProperties != null) {
            // If serialization throws, mta keeps its default value, and the id and ext fields
            // below are still copied.
            try {
                report.mta = Gson().toJson(commitServerProperties)
            } catch (e: Exception) {
                logger.error(Log.getStackTraceString(e))
            }
            // getProperty returns null for absent keys, which leaves the matching request fields
            // null.
            report.report_subject_id = commitServerProperties.getProperty("id")
            report.other_reserve1 = commitServerProperties.getProperty("ext1")
            report.other_reserve2 = commitServerProperties.getProperty("ext2")
            report.other_reserve3 = commitServerProperties.getProperty("ext3")
        }

        report.view_time = view_time

        // The request is built now but sent only when the observable emits, and the lambda
        // captures this report instance.
        val observable = ServiceLocator.getService(SessionServiceProtocol::class.java).buildTicketSuccessObservable()
        observable.subscribe {
            // A fresh service proxy is created on each emission from the PROFILE endpoint route.
            val serviceInterface = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(ReportServerInterface::class.java)
            serviceInterface.uploadReportOptInfo(report).enqueue(object : Callback<ReportServerResponse> {
                override fun onFailure(call: Call<ReportServerResponse>, t: Throwable) {
                    logger.error("[onFailure] t=$t. req=${CoreContext.getEventDispatcher().toJson(report)}")
                }

                override fun onResponse(call: Call<ReportServerResponse>, response: Response<ReportServerResponse>) {
                    val result = response.body()?.result
                    // A missing body yields a null result, which is logged as a failure just like
                    // any nonzero code.
                    if (result == 0) {
                        logger.info("[onResponse] SUC. req=${CoreContext.getEventDispatcher().toJson(report)}")
                    } else {
                        logger.error("[onResponse] FAIL(${response.body()?.result}). req=${CoreContext.getEventDispatcher().toJson(report)}")
                    }
                }
            })
        }
    }
}
