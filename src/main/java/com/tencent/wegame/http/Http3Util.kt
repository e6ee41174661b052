/*
 * Sets up a Cronet engine with QUIC enabled and plugs an HTTP/3 transport into the cache layer's
 * request path. init configures the engine and assigns a factory to CacheConfig.memoryStore. On
 * each build the factory returns a sender only when the APM beta switch is on. The sender issues
 * POST or GET through CronetClient, merging caller headers with cookie, host and referer headers,
 * and prefixes JSON bodies for known endpoints. Http3Callback logs each result, reports it through
 * CronetReporter, converts API responses through HttpResponseParser and maps failures to the cache
 * callback's onError.
 */
package com.tencent.wegame.http

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.qt.apm.strategy.ApmBetaConfig
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.AppContextHolder2
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.CoreInitializer
import com.tencent.wegame.core.HttpResponseParser
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.common.url.CookieUtils
import com.tencent.wegamex.service.business.SessionServiceProtocol
import cache.http.CacheConfig
import retrofit.cache.request.CacheStore
import retrofit.cache.request.CacheStoreBuilder
import app.log2.Logger
import app.net.cronet.CronetEngineBase as BaseRequestManager
import app.net.cronet.CronetClient
import app.net.cronet.Logger as NetLogger
import app.net.cronet.RequestCallback
import app.service2.ServiceLocator
import okhttp3.MediaType
import okio.Buffer
import java.lang.reflect.Type
import java.nio.charset.Charset

object Http3Util {

    /**
     * 初始化请求管理器，并注册http3请求的构建器
     */
    fun init(context: Context) {
        BaseRequestManager.init(context, buildRequestConfig(), Http3LogAdapter())
        val serviceProtocol = ServiceLocator.get(SessionServiceProtocol::class.java)
        // The session service is captured once here; later builds reuse it only to log the user
        // account.
        val factory = Http3RequestFactory(serviceProtocol)
        CacheConfig.memoryStore = factory
    }

    private fun buildRequestConfig(): BaseRequestManager.CronetConfig {
        return with(BaseRequestManager.CronetConfig()) {
            val http3HintForSite = ApiConfig.host
            this.setHttp2Enabled(true)
            this.setQuicEnabled(true)
            // Cronet's own HTTP cache is turned off for this engine.
            this.setHttpCacheEnabled(false)
            this.setBrotliEnabled(true)
            // Marks the API host on port 443 as QUIC-capable so the engine can try HTTP/3 from the
            // first request.
            this.addQuicHint(http3HintForSite, 443)
            this.setNetLogEnabled(CoreContext.getConfigManager().enabled)
            this
        }
    }
    class Http3LogAdapter : NetLogger {
        override fun error(tag: String, message: String) {
            Logger.error(tag, message)
        }

        override fun warn(tag: String, message: String) {
            Logger.warn(tag, message)
        }

        override fun info(tag: String, message: String) {
            Logger.info(tag, message)
        }

        override fun verbose(tag: String, message: String) {
            Logger.verbose(tag, message)
        }
    }

    class Http3RequestFactory(
        private val serviceProtocol: SessionServiceProtocol
    ) : CacheStoreBuilder {

        /**
         * Reads the switch on every build, so changing it affects the next build without
         * re-running init; an exception while reading it also yields null.
         */
        override fun build(): CacheStore? {
            return try {
                val http3Switch = ApmBetaConfig.getInstance().isHttp3Enabled
                Logger.info(
                    LOG_TAG,
                    "http3Switch:${http3Switch}，userAccount:${serviceProtocol.userAccount()}"
                )
                if (http3Switch) Http3RequestSender() else null
            } catch (t: Throwable) {
                Logger.printException(t)
                null
            }
        }

        class Http3RequestSender : CacheStore {
            /**
             * Sent as a POST; the body passes through logRequestBody, which may prefix it, and the
             * result reaches httpRequestCallback through Http3Callback.
             */
            override fun writeCache(
                api: String,
                headers: Map<String, String>,
                data: ByteArray,
                rspType: Type,
                httpRequestCallback: CacheStore.CacheCallback
            ) {
                Logger.info(LOG_TAG, "-> POST $api")
                CronetClient.getInstance().sendPost(
                    api,
                    buildRequestHeaders(api, headers),
                    logRequestBody(api, data, headers),
                    buildCallback(api, rspType, httpRequestCallback)
                )
            }

            /**
             * GET counterpart with no body, using the same header merge and callback.
             */
            override fun readCache(
                api: String,
                headers: Map<String, String>,
                rspType: Type,
                httpRequestCallback: CacheStore.CacheCallback
            ) {
                Logger.info(LOG_TAG, "-> GET $api")
                CronetClient.getInstance().sendGet(
                    api,
                    buildRequestHeaders(api, headers),
                    buildCallback(api, rspType, httpRequestCallback)
                )
            }
        }
    }

    private fun matchesServerBaseUrl(url: String): Boolean {
        // True as soon as one enabled endpoint's URL is a prefix of url; disabled endpoints are
        // skipped.
        ApiConfig.Endpoint.values().forEach { endpoint ->
            if (endpoint.isEnabled() && url.startsWith(endpoint.url)) {
                return true
            }
        }
        return false
    }

    private fun isApiPath(url: String): Boolean {
        return try {
            val uri = Uri.parse(url)
            // A parse failure or a URI with no path throws into the catch and gives false.
            uri.path.startsWith("/api/mobile")
        } catch (e: Throwable) {
            Logger.printException(e)
            false
        }
    }

    private fun buildCallback(
        url: String,
        rspType: Type,
        callback: CacheStore.CacheCallback
    ): RequestCallback {
        return Http3Callback(url, callback, rspType)
    }

    fun buildRequestHeaders(
        url: String,
        headers: Map<String, String>
    ): Map<String, String> {
        // Caller headers go in first and extra headers after, so a Referer, Cookie or Host
        // computed here replaces any caller value under the same key.
        return with(hashMapOf<String, String>()) {
            putAll(headers)
            Logger.debug(LOG_TAG, headers.toString())
            putAll(buildExtraHeaders(url))
            this
        }
    }

    private fun buildExtraHeaders(url: String): Map<String, String> {
        val map = hashMapOf<String, String>()
        // A fixed Referer is added only for one specific host, over http or https.
        if (url.startsWith("http://board.site-one.example") || url.startsWith("https://board.site-one.example")) {
            map["Referer"] = "http://portal.site-two.example/index.html"
        }
        // 添加认证信息
        val cookie = buildCookie()
        // The Cookie header is omitted when the built cookie is null or empty, and its value is
        // masked in the log.
        if (!TextUtils.isEmpty(cookie)) {
            map["Cookie"] = cookie!!
            Logger.info(LOG_TAG, "Cookie: [***]")
        }
        val host = extractHost(url)
        // Host comes from the URL itself; an empty result from extractHost means no Host header is
        // sent.
        if (!TextUtils.isEmpty(host)) {
            map["Host"] = host
        }
        return map
    }

    private fun buildCookie(): String? {
        val clientType = CoreInitializer.getProcessName()
        // Sessions without an auth type are sent as "visit".
        val authType = if (CoreContext.getAuthManager().authType == null) {
            "visit"
        } else {
            CoreContext.getAuthManager().authType.toString()
        }
        return CookieUtils.buildCookie(AppContextHolder2.onKickOff(), authType, clientType)
    }

    private fun logResponse(
        url: String,
        elapsedMs: Long,
        duration: Long,
        headers: Map<String, String>,
        bytes: ByteArray
    ) {
        Logger.debug(LOG_TAG, "<-- 200 $url (${elapsedMs}ms)")
        headers.forEach { (key, value) ->
            Logger.debug(LOG_TAG, "$key:$value")
        }
        Logger.debug(LOG_TAG, String(bytes, Charset.defaultCharset()))
        Logger.debug(LOG_TAG, "<-- END HTTP (${duration}-byte body)")

        // Protocol comes from the "proto" key of the response headers, or is empty when absent;
        // the body length in bytes is reported as size.
        CronetReporter.onProtoSuccess(headers["proto"] ?: "", url, elapsedMs, bytes.size.toLong())
    }

    private fun logFailure(
        url: String,
        elapsedMs: Long,
        headers: Map<String, String>,
        code: Int,
        msg: String
    ) {
        Logger.debug(LOG_TAG, "<-- $code $msg $url (${elapsedMs}ms)")
        headers.forEach { (key, value) ->
            Logger.debug(LOG_TAG, "$key:$value")
        }
        Logger.debug(LOG_TAG, "<-- END HTTP")

        // Same reporting as logResponse, but through the failure path and carrying code and msg.
        CronetReporter.onProtoFailure(headers["proto"] ?: "", url, elapsedMs, code, msg)
    }

    private fun extractHost(url: String): String {
        var host = ""

        // If parsing throws, host stays empty and the caller adds no Host header.
        try {
            val uri = Uri.parse(url)
            host = uri.host
        } catch (e: Throwable) {
            Logger.error(LOG_TAG, "getHost error ${e.message}")
        }
        return host
    }

    fun logRequestBody(
        url: String,
        byteArray: ByteArray,
        headers: Map<String, String>
    ): ByteArray {
        // Only requests to an enabled endpoint whose "Content-Type" header has subtype json are
        // changed, e.g. body {"a":1} becomes p={"a":1}. Other URLs, a missing header or a value
        // MediaType can't parse leave the bytes as they are; the lookup uses that exact key
        // spelling.
        val data = if (matchesServerBaseUrl(url)) {
            // 对于body为json内容的请求，需要在前面添加"p="
            if (headers.containsKey("Content-Type")) {
                val type = MediaType.parse(headers["Content-Type"])
                if ("json" == type?.subtype()) {
                    val buffer = Buffer()
                    buffer.writeUtf8("p=")
                    buffer.write(byteArray)
                    buffer.readByteArray()
                } else {
                    byteArray
                }
            } else {
                byteArray
            }
        } else {
            byteArray
        }
        val requestBody = String(data, Charset.defaultCharset())
        Logger.debug(LOG_TAG, requestBody)
        // The possibly prefixed bytes are the body actually sent by writeCache, not just a logged
        // copy.
        return data
    }

    fun convertResponseBody(url: String, byteArray: ByteArray, rspType: Type): ByteArray {
        val responseBody = String(byteArray, Charset.defaultCharset())
        // Only URLs whose path starts with /api/mobile go through HttpResponseParser; a non-empty
        // result replaces the body, while null or empty keeps the raw bytes. Parser exceptions
        // propagate to Http3Callback.onSuccess.
        return if (isApiPath(url)) {
            val nbody =
                HttpResponseParser.parseResponseAsString(
                    responseBody,
                    CoreContext.getEventDispatcher(),
                    rspType
                )
            if (!TextUtils.isEmpty(nbody)) {
                nbody!!.toByteArray(Charset.defaultCharset())
            } else {
                byteArray
            }
        } else {
            byteArray
        }

    }

    class Http3Callback(
        private val url: String,
        private val callback: CacheStore.CacheCallback,
        private val rspType: Type
    ) : RequestCallback {

        private var startTimeMillis = 0L

        override fun onFinished() {
            startTimeMillis = System.currentTimeMillis()
        }

        override fun onSuccess(duration: Long, headers: Map<String, String>, bytes: ByteArray) {
            // Logging and success reporting happen before conversion, so a response later turned
            // into an error is still reported as a success to CronetReporter.
            logResponse(url, System.currentTimeMillis() - startTimeMillis, duration, headers, bytes)
            try {
                callback.onResponse(duration, headers, convertResponseBody(url, bytes, rspType))
            } catch (t: Throwable) {
                // Ticket expiry keeps the parser's own code and message; any other failure, in
                // conversion or in callback.onResponse, becomes code -1100 with a localized
                // message, and response headers are dropped.
                if (t is HttpResponseParser.TicketExpireException) {
                    callback.onError(hashMapOf(), t.errCode, t.errMessage)
                } else {
                    callback.onError(
                        hashMapOf(),
                        -1100,
                        ResGet.getString(R.string.http_3_util)
                    )
                }
            }
        }

        override fun onFailure(singleValueHeader: Map<String, String>, code: Int, msg: String) {
            logFailure(url, System.currentTimeMillis() - startTimeMillis, singleValueHeader, code, msg)
            // Failures pass the transport's headers, code and message through unchanged.
            callback.onError(singleValueHeader, code, msg)
        }
    }

    /**
     * Shared tag for all HTTP/3 logging in this object and its nested classes.
     */
    private const val LOG_TAG = "Http3Util|HttpLogging"
}
