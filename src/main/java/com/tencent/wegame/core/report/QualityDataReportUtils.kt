/*
 * Sends quality events through EventTracer, using one shared instance, since the constructor is
 * private. Each method builds a Properties map and picks an id from UserEventIds.quality_data. The
 * login, HTTP and page methods pick a success id or a failure id from the flag. Most methods add
 * user_id when the auth manager has one. Every method sets device_serial from Build.SERIAL.
 */
package com.tencent.wegame.core.report

import android.os.Build
import app.log2.Logger
import com.tencent.wegame.core.CoreContext
import java.util.Properties

class QualityDataReportUtils private constructor() {

    companion object {
        private val logger = Logger.TaggedLogger("WeGame", "QualityDataReportUtils")

        @JvmField
        val instance = QualityDataReportUtils()
    }

    fun reportAppStart() {
        val properties = Properties()
        val wgAuthManager = CoreContext.getAuthManager()
        // apply runs only on a non-null id, so user_id is left out when no user is signed in.
        wgAuthManager.getUserId()?.apply {
            properties.setProperty("user_id", this)
        }
        properties.setProperty("device_serial", Build.SERIAL)

        EventTracer.trace(UserEventIds.quality_data.app_start, properties)
    }

    fun reportVisitor() {
        val properties = Properties()
        properties.setProperty("device_serial", Build.SERIAL)

        EventTracer.trace(UserEventIds.quality_data.visitor, properties)
    }

    /**
     * Measures the time since startTime in millis and returns without reporting if it is negative.
     */
    fun reportAppLoading(startTime: Long) {
        val loadingTime = System.currentTimeMillis() - startTime
        if (loadingTime < 0) {
            return
        }
        val properties = Properties()
        // Each range includes its start and excludes its end. For example, 0 falls in the first
        // label, 400 falls in "(400, 800] ms", and 4000 or more falls in the else label.
        val loadingPeriod = when (loadingTime) {
            in (0 until 400) -> "(0, 400] ms"
            in (400 until 800) -> "(400, 800] ms"
            in (800 until 1200) -> "(800, 1200] ms"
            in (1200 until 1600) -> "(1200, 1600] ms"
            in (1600 until 2000) -> "(1600, 2000] ms"
            in (2000 until 2400) -> "(2000, 2400] ms"
            in (2400 until 2800) -> "(2400, 2800] ms"
            in (2800 until 3200) -> "(2800, 3200] ms"
            in (3200 until 3600) -> "(3200, 3600] ms"
            in (3600 until 4000) -> "(3600, 4000] ms"
            else -> "(4000, +) ms"
        }

        val wgAuthManager = CoreContext.getAuthManager()
        wgAuthManager.getUserId()?.apply {
            properties.setProperty("user_id", this)
        }
        properties.setProperty("device_serial", Build.SERIAL)

        properties.setProperty("loading_time_period", loadingPeriod)
        // The log line calls getUserId again rather than reusing the value put in properties.
        logger.info("AppLoadingTime: ${CoreContext.getAuthManager().getUserId()}, $loadingPeriod")
        EventTracer.trace(UserEventIds.quality_data.app_loading, properties)
    }

    fun reportLoginResult(success: Boolean) {
        val properties = Properties()
        val wgAuthManager = CoreContext.getAuthManager()
        val userId = wgAuthManager.getUserId()
        // userId is kept in a local so that the log below prints the same value that was reported.
        userId?.apply {
            properties.setProperty("user_id", this)
        }
        properties.setProperty("device_serial", Build.SERIAL)

        logger.info("loginResult: $userId, $success")
        EventTracer.trace(
            if (success) UserEventIds.quality_data.login_succeed else UserEventIds.quality_data.login_failed,
            properties
        )
    }

    fun reportHttpRequest(name: String, success: Boolean) {
        val properties = Properties()
        val wgAuthManager = CoreContext.getAuthManager()
        wgAuthManager.getUserId()?.apply {
            properties.setProperty("user_id", this)
        }
        properties.setProperty("url_name", name)
        properties.setProperty("device_serial", Build.SERIAL)

        logger.info("requestResult: ${name}, $success")
        EventTracer.trace(
            if (success) UserEventIds.quality_data.http_request_succeed else UserEventIds.quality_data.http_request_failed,
            properties
        )
    }

    /**
     * loadingTime is passed through as given and is not bucketed like reportAppLoading.
     */
    fun reportPageLoading(
        pageName: String, loadingTime: String,
        success: Boolean, errorInfo: String
    ) {
        val properties = Properties()
        properties.setProperty("page_name", pageName)
        properties.setProperty("loading_time", loadingTime)
        val wgAuthManager = CoreContext.getAuthManager()
        wgAuthManager.getUserId()?.apply {
            properties.setProperty("user_id", this)
        }
        // error_info is added only on failure, so errorInfo is ignored when success is true.
        if (!success) {
            properties.setProperty("error_info", errorInfo)
        }
        properties.setProperty("device_serial", Build.SERIAL)

        logger.info("pageLoadingResult: ${pageName}, $loadingTime, $success")
        EventTracer.trace(
            if (success) UserEventIds.quality_data.web_loading_succeed else UserEventIds.quality_data.web_loading_fialed,
            properties
        )
    }

}
