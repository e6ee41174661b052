/*
 * Declares a service handle for analytics. It covers page begin and end, events with optional
 * start and end timing, custom properties, and switching automatic activity lifecycle stats on or
 * off.
 */
package com.tencent.wegame.service.business

import android.content.Context
import app.service2.ServiceHandle
import java.util.Properties

interface ReportServiceProtocol : ServiceHandle {
    fun tracePageBegin(activity: Context, pageID: String)

    fun tracePageEnd(activity: Context, pageID: String)

    /**
     * Can be called with only a context and an event id; map then defaults to null.
     */
    fun traceEvent(activity: Context, eventID: String, map: Properties? = null)

    fun traceEvent(activity: Context, eventID: String, map: Properties?, trackTime: Boolean, map1: Properties?)

    fun traceEventStart(activity: Context, eventID: String, map: Properties?)

    /**
     * A three-argument call resolves to the overload above, because Kotlin prefers the candidate
     * that needs no default values.
     */
    fun traceEventStart(activity: Context, eventID: String,  map: Properties? = null,  trackTime: Boolean = false, map1: Properties? = null)

    fun traceEventEnd(activity: Context, eventID: String, map: Properties?)

    fun traceEventEnd(activity: Context, eventID: String,  map: Properties? = null,  trackTime: Boolean =  false,  map1: Properties? = null)



    fun getCustomProperty(key: String, defaultValue: String): String

    fun setAutoActivityLifecycleStat(enabled: Boolean)

}
