/*
 * OkHttp event listener that reports each call's duration and outcome to OkHttpReporter and, when
 * debug is on, logs a growing timeline of events. The factory creates one listener per call with a
 * rising id, so all timing fields belong to a single call. callStart records the wall-clock start,
 * and callEnd, callFailed and responseBodyEnd subtract it to get the durations they report.
 * Exceptions from reporting are caught and logged so they never leave the OkHttp callback.
 */
package com.tencent.wegame.core.network

import app.log2.Logger
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

open class HttpEventListener(private val callId: Long, private val url: HttpUrl) : EventListener() {
    // Per-event timing log, off by default
    private var debug = false

    /**
     * Wall-clock millis set in callStart. Every reported duration is measured from here, so
     * reports depend on callStart having run first, which OkHttp does for each call.
     */
    private var callStartTime = 0L
    /**
     * Stays zero until the first logEvent, which takes that moment as the origin of the timeline.
     * With debug on, callStart logs first, so times then count from the start of the call.
     */
    private var callStartNanos = 0L
    private var dnsStartNanos = 0L
    private var connectStartNanos = 0L
    private var secureConnectStartNanos = 0L
    private var requestHeadersStartNanos = 0L
    private var requestBodyStartNanos = 0L
    private var responseHeadersStartNanos = 0L
    private var responseBodyStartNanos = 0L
    private val TAG = "HttpEventListener"

    /**
     * Starts as "<url> <callId>:". Each logEvent appends "<ms>-<event>;" and logs the whole
     * buffer, so every log line shows the timeline up to that event.
     */
    private val eventLog = StringBuilder(url.toString())
            .append(" ")
            .append(callId).append(":")

    /**
     * One instance per call, handed to reportResponseBody; its lazy fields are computed only when
     * read.
     */
    private val httpEnvInfo = HttpEnvInfo()

    companion object {
        val factory: EventListener.Factory = object : EventListener.Factory {
            // Ids start at 1 and are shared by every call this factory creates. AtomicLong keeps
            // them unique when calls are created on different threads.
            private val callIds = AtomicLong(1)
            override fun create(call: Call): EventListener {
                return HttpEventListener(callIds.getAndIncrement(), call.request().url())
            }
        }
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        try {
            // Sent for successful and failed calls alike. The outcome-specific events come from
            // responseBodyEnd and callFailed.
            OkHttpReporter.reportCall(url.toString(), System.currentTimeMillis() - callStartTime)
        } catch (e: Throwable) {
            Logger.printException(e)
        }
        if (debug) {
            logEvent("callEnd")
        }
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        try {
            // Wall-clock duration from callStart, measured the same way as in callEnd.
            val duration = System.currentTimeMillis() - callStartTime
            // Failures carry code -1 and an empty message when the IOException has none; a
            // "timeout" message yields error_msg "-1_timeout" in the reporter.
            OkHttpReporter.reportRequestError(url.toString(), duration, -1, ioe.message ?: "")
        } catch (e: Throwable) {
            Logger.printException(e)
        }
        if (debug) {
            logEvent("callFailed(" + ioe.message + ")")
        }
    }

    override fun callStart(call: Call) {
        super.callStart(call)
        callStartTime = System.currentTimeMillis()
        if (debug) {
            logEvent("callStart")
        }
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        val now = System.nanoTime()
        if (debug) {
            logEvent("connectEnd")
        }
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        if (debug) {
            logEvent("connectFailed")
        }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        connectStartNanos = System.nanoTime()
        if (debug) {
            logEvent("connectStart")
        }
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        if (debug) {
            logEvent("connectionAcquired")
        }
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        if (debug) {
            logEvent("connectionReleased")
        }
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        val now = System.nanoTime()
        if (debug) {
            logEvent("dnsEnd")
        }
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        if (debug) {
            logEvent("dnsStart")
        }
        // Unlike the other start handlers, this one takes its timestamp after logging.
        dnsStartNanos = System.nanoTime()
    }

    override fun requestBodyEnd(call: Call, l: Long) {
        super.requestBodyEnd(call, l)
        val now = System.nanoTime()
        if (debug) {
            logEvent("requestBodyEnd($l)")
        }
    }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
        requestBodyStartNanos = System.nanoTime()
        if (debug) {
            logEvent("requestBodyStart")
        }
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        val now = System.nanoTime()
        if (debug) {
            logEvent("requestHeadersEnd(" + request.headers().byteCount() + ")")
        }
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        requestHeadersStartNanos = System.nanoTime()
        if (debug) {
            logEvent("requestHeadersStart")
        }
    }

    override fun responseBodyEnd(call: Call, l: Long) {
        super.responseBodyEnd(call, l)
        val now = System.nanoTime()
        try {
            // Reports the request URL taken from the call, the body byte count l and the time from
            // callStart to the end of the body. This success event comes in addition to the
            // duration event that callEnd sends.
            OkHttpReporter.reportResponseBody(call.request().url().toString(), l, System.currentTimeMillis() - callStartTime, httpEnvInfo)
        } catch (e: Throwable) {
            Logger.printException(e)
        }
        if (debug) {
            logEvent("responseBodyEnd($l)")
        }
    }

    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        responseBodyStartNanos = System.nanoTime()
        if (debug) {
            logEvent("responseBodyStart")
        }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        val now = System.nanoTime()
        if (debug) {
            logEvent("responseHeadersEnd(" + response.headers().byteCount() + ")")
        }
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        responseHeadersStartNanos = System.nanoTime()
        if (debug) {
            logEvent("responseHeadersStart")
        }
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        val now = System.nanoTime()
        if (debug) {
            logEvent("secureConnectEnd")
        }
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        secureConnectStartNanos = System.nanoTime()
        if (debug) {
            logEvent("secureConnectStart")
        }
    }

    private fun logEvent(event: String) {
        val now = System.nanoTime()
        // With a first event at nanoTime T, a later event at T + 12,500,000 ns is written as
        // "12-dnsEnd;", because toMillis truncates.
        if (callStartNanos == 0L) {
            callStartNanos = now
        }
        val elapsedMillis = TimeUnit.NANOSECONDS.toMillis(now - callStartNanos)
        // A fixed locale keeps the %d formatting independent of the device's locale.
        eventLog.append(String.format(Locale.CHINA, "%d-%s", elapsedMillis, event)).append(";")
        Logger.debug(TAG, eventLog.toString())
    }
}
