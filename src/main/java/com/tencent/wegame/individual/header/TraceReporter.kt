/*
 * Sends analytics events through the report service, tagging each one with the session userId
 * parsed to a Long. It adds guestId when that is non-empty and merges any extra properties the
 * caller passes.
 */
package com.tencent.wegame.individual.header

import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator

import java.util.Properties

object TraceReporter {
    @JvmStatic
    fun trace(eventId: String, guestId: String? = null, properties: Properties? = null) {
        val userId = ServiceLocator.getService(SessionServiceProtocol::class.java).userId().parseLong()
        val reportSvr = ServiceLocator.getService(ReportServiceProtocol::class.java)
        reportSvr.traceEvent(ContextHolder.getApplicationContext(), eventId,
                Properties().apply {
                    setProperty("userId", userId.toString())
                    if (!guestId.isNullOrEmpty()) {
                        setProperty("guestId", guestId)
                    }
                    // Extra properties are merged last, so a caller key named userId or guestId
                    // replaces the value set above.
                    if (properties != null && properties.isNotEmpty()) {
                        putAll(properties)
                    }
                })
    }
}
