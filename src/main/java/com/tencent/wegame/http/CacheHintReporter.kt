/*
 * Reports cache hit events to BeaconReporter, gated by a one-time check of Wi-Fi and a remote
 * property. startReport installs a listener on CacheConfig that turns each cache event into a
 * named user action. For CacheThenNetwork requests, markCacheWritten records a per-URL, per-user
 * flag in an MMKV store after a Result response, and reportCacheHitOnRequest reads that flag on
 * later requests. Both methods send the same target-hit action and catch any Throwable, so
 * reporting errors in them don't reach the caller.
 */
package com.tencent.wegame.http

import com.blankj.utilcode.util.NetworkUtils
import com.tencent.mmkv.MMKV
import com.tencent.wegame.core.report.BeaconReporter
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import cache.http.CacheConfig
import cache.http.Result
import retrofit.cache.event.CacheEventListener
import app.cache.strategy.CachePolicy
import app.log2.Logger
import app.service2.ServiceLocator
import retrofit2.Call

/**
 * 缓存提示上报
 *      开关打开时注册缓存事件监听进行上报；
 *      另外对缓存形态为CacheThenNetwork的请求，按url和用户在本地记录缓存情况，上报目标缓存命中。
 */
object CacheHintReporter {
    private var logTag = "CacheHintReportHelper"

    // 仅在wifi下且配置report_cache_hint为"1"时上报
    private val isReport: Boolean by lazy {
        (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI
            && ("1" == ServiceLocator.get(ReportServiceProtocol::class.java).getCustomProperty("report_cache_hint", "0")))
    }

    /**
     * Each callback sends one action with success true, fixed -1 and 0 values and an empty map;
     * only the action name differs.
     */
    private val reportCallback = object : CacheEventListener {
        override fun onCacheHintInCacheThenNetwork() {
            BeaconReporter.reportUserAction("cacheHintInCacheThenNetwork", true, -1, 0, hashMapOf())
        }

        override fun onCacheHintInFirstCache() {
            BeaconReporter.reportUserAction("cacheHintInFirstCache", true, -1, 0, hashMapOf())
        }

        override fun onSimpleCacheHintInCacheThenNetwork() {
            BeaconReporter.reportUserAction("simpleCacheHintInCacheThenNetwork", true, -1, 0, hashMapOf())
        }

        override fun onNetworkRequest() {
            BeaconReporter.reportUserAction("firstCache", true, -1, 0, hashMapOf())
        }

        override fun onCacheThenNetwork() {
            BeaconReporter.reportUserAction("cacheThenNetwork", true, -1, 0, hashMapOf())
        }
    }

    fun startReport() {
        if (!isReport) {
            return
        }
        Logger.info(logTag, "setCacheHintReport")
        // Reached only when isReport is true; otherwise these events aren't reported through this
        // listener.
        CacheConfig.interceptor = reportCallback
    }

    private fun cacheStore(): MMKV {
        // Every call opens the store by the same ID, so both report methods share one set of
        // flags.
        return MMKV.mmkvWithID("CacheHint")
    }

    private fun buildCacheKey(url: String): String {
        return url + "&" + ServiceLocator.get(SessionServiceProtocol::class.java).userId()
    }

    /**
     * 请求时上报
     * CacheThenNetwork模式下，本次有缓存数据且本地已记录过该请求的缓存时，上报目标缓存命中。
     */
    fun reportCacheHitOnRequest(call: Call<*>, cacheMode: CachePolicy, hasDataInCache: Boolean) {
        try {
            if (!isReport) {
                return;
            }
            val url = call.request().url().toString()
            val key = buildCacheKey(url)
            val hasDataInPref = cacheStore().getBoolean(key, false)
            // All three must hold: cached data now, a flag already written by markCacheWritten,
            // and CacheThenNetwork.
            if (hasDataInCache && hasDataInPref && CachePolicy.CacheThenNetwork == cacheMode) {
                BeaconReporter.reportUserAction("TargetCacheHintInCacheThenNetwork", true, -1, 0, hashMapOf())
            }
        } catch (e: Throwable) {
            Logger.printException(e)
        }
    }

    /**
     * 在拿到 response 后上报数据
     * 这里和reportCacheHitOnRequest互补
     * CacheThenNetwork模式下，本地尚未记录该请求时上报，然后写入本地记录。
     */
    fun markCacheWritten(call: Call<*>, cacheMode: CachePolicy, response: Any) {
        try {
            if (!isReport) {
                return;
            }
            val url = call.request().url().toString()
            val key = buildCacheKey(url)
            // Only Result responses count; other response types leave the flag untouched.
            if (response is Result && CachePolicy.CacheThenNetwork == cacheMode) {
                val hasDataInPref = cacheStore().getBoolean(key, false)
                // The first Result for this key is reported once here; the flag written below then
                // hands later hits to reportCacheHitOnRequest.
                if (!hasDataInPref) {
                    BeaconReporter.reportUserAction("TargetCacheHintInCacheThenNetwork", true, -1, 0, hashMapOf())
                }
                cacheStore().putBoolean(key, true)
            }
        } catch (e: Throwable) {
            Logger.printException(e)
        }
    }
}
