/*
 * Serves key/value configuration from two JSON sources: cachedConfig, filled by a network fetch in
 * this process, and cacheData, parsed once from MMKV storage for the current server environment.
 * fetchConfig posts a request; on success the callback stores the returned JSON in cachedConfig
 * and persists its text, which cacheData picks up only on a later process start because it is
 * lazy. getValue returns the network value the first time each key is read after the fetch lands,
 * copies that value into cacheData, and from then on serves cacheData. getNewestValue prefers a
 * non-empty network value on every call.
 */
package com.tencent.wegame.framework.common.config

import android.support.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.mmkv.MMKV
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.framework.resource.ResourceConfig
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.log2.Logger as AppLog
import retrofit2.Call
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 *
 * 获取配置信息的管理类
 *
 */
public object GlobalWgConfigManager {
    private val TAG: String = GlobalWgConfigManager::class.java.simpleName

    private var cachedConfig : JsonObject? = null
    /**
     * Computed on first access and never reloaded; it falls back to an empty object when nothing
     * is stored or parsing fails.
     */
    private val cacheData : JsonObject? by lazy {
        parseCachedConfig() ?: JsonObject()
    }

    // 记录已经刷新过的key，保证每个键只被刷新一次
    private val refreshedKeys = HashMap<String, Boolean?>()

    private fun getSettingKey(): String? {
        // The environment suffix keeps each server's stored config apart.
        return "wg_setting_config_" + ResourceConfig.envServer
    }

    private fun parseCachedConfig() : JsonObject? {
        val storeKey = getSettingKey()
        val cacheConfig = MMKV.defaultMMKV().decodeString(storeKey, "")

        // Empty or blank stored text yields null without a parse attempt.
        if (cacheConfig != null && !cacheConfig.isBlank()) {
            try {
                val config = Gson().fromJson(cacheConfig, JsonObject::class.java)
                AppLog.info(TAG, "loadCache cacheConfig:"+config)
                return config
            } catch (e : Exception) {
                AppLog.printException(e)
            }
        }
        return null
    }

    /**
     *
     * 首次调=直接返回接口拉取的最新数据（或者缓存数据），后续调用返回缓存数据
     *
     */
    public fun getValue(key : String): String? {
        AppLog.info(TAG, "getValue key:" + key)

        if(key.isEmpty()){
            return ""
        }

        val refreshed : Boolean? = refreshedKeys[key]

        // 先返回最新数据 并保存缓存
        if (cachedConfig != null && refreshed != true) {
            val result = cachedConfig?.get(key)?.asString
            AppLog.info(TAG, "getValue return network data :" + result)
            // 更新缓存数据到最新值并记录
            val cacheItem : JsonObject? = cacheData
            // A key missing from the network data is written as an empty string, so later reads
            // return "" instead of the old stored value.
            cacheItem?.addProperty(key, result ?: "")
            refreshedKeys[key] = true
            return result
        }

        // 返回缓存数据
        return cacheData?.get(key)?.asString
    }

    public fun saveCache(cache: String){
        val storeKey = getSettingKey()
        MMKV.defaultMMKV().encode(storeKey,cache)
    }

    public fun fetchConfig(){
        AppLog.info(TAG, "loadConfig")

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB).create(GetConfigService::class.java).postReq()
        // The NetworkOnly policy is passed; on failure only a log line is written, so both sources
        // keep their values.
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, ConfigFetchCallback(), ConfigResponse::class.java, CacheHttp.buildCacheKey(call.request(), ""))

    }

    /**
     *
     * 优先返回接口拉取的最新数据，没有时返回缓存数据
     *
     */
    fun getNewestValue(key : String): String?{
        if(key.isEmpty()){
            return ""
        }
        AppLog.info(TAG, "getNewestValue key:"+key)
        val result = cachedConfig?.get(key)?.asString
        // An empty network value falls through to the stored one.
        if(result != null && result.isNotEmpty()){
            AppLog.info(TAG, "getNewestValue return network data :"+ result)
            return result
        }
        return cacheData?.get(key)?.asString
    }

    @Keep
    public interface GetConfigService {
        @Headers("Content-Type: application/json; charset=utf-8")
        @POST("WegameApp/keyValue")
        public fun postReq() : Call<ConfigResponse>
    }

    public class ConfigFetchCallback : ResultCallback<ConfigResponse> {

        override fun onSuccess(call: Call<ConfigResponse>, response: ConfigResponse) {
            if(response.data?.json_text != null){
                try {
                    cachedConfig = response.data?.json_text ?:null
                } catch (e: Exception) {
                    AppLog.printException(e)
                }

                // Persists under the same key that parseCachedConfig reads.
                saveCache(response.data?.json_text?.toString() ?: "")
            }

        }


        override fun onFailure(call: Call<ConfigResponse>, code: Int, msg: String, t: Throwable) {
            AppLog.error(TAG, "loadConfig onFailure")
        }
    }

    @Keep
    public class ConfigResponse() {
        public var code : Int? = -1

        public var data: ClockData? = null

        @Keep
        public class ClockData {
            public var json_text : JsonObject? = null
        }
    }
}
