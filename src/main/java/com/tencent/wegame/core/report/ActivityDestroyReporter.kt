/*
 * Uploads one slow-destroy record to the server. A single Retrofit instance is built when the
 * object is first used. Its OkHttp client has 60-second connect, read and write timeouts, a
 * body-level logging interceptor and an AccessibilityItemType interceptor. Each
 * reportActivityDestroy call fills a fresh ActivityDestroyReportReq and enqueues the call through
 * CacheHttp with a network-only policy. The success and failure callbacks only write to the
 * Android log, so a failed upload is not retried.
 */
package com.tencent.wegame.core.report

import android.util.Log
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ActivityDestroyReporter {
    private var tag = "TestReportHelper"
    /**
     * Built once when the object is first used, so every upload shares this client and its
     * interceptors.
     */
    private val retrofit = createRetrofit()

    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://api.example/")
            .client(createHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private fun createHttpClient(): OkHttpClient {

        val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            Logger.verbose("ReportHttpLogging", message)
        })

        // BODY level passes full request and response bodies to Logger.verbose, including the
        // stack dump string.
        logging.level = HttpLoggingInterceptor.Level.BODY

        val builder = OkHttpClient.Builder()
        builder.connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        builder.addInterceptor(logging)
        builder.addInterceptor(AccessibilityItemType())
        return builder.build()
    }

    fun reportActivityDestroy(
        activity: String,
        versionName: String,
        versionCode: Int,
        costTime: Long,
        activityPath: String,
        dumpStackString: String
    ) {
        // A new proxy is created on every report instead of being kept.
        val api = retrofit.create(ActivityDestroyProtocol::class.java)
        val req = ActivityDestroyReportReq()
        req.setActivity(activity)
        // Every upload sends the type as the fixed string "1".
        req.setType("1")
        req.setCostTime(costTime)
        req.setVersionName(versionName)
        req.setVersionCode(versionCode)
        req.setActivityPath(activityPath)
        req.setDumpStack(dumpStackString)
        val call = api.reportActivityDestroy(req)
        // The call is queued, so the method returns before the upload ends. The cache key comes
        // from the request with an empty extra part.
        CacheHttp.enqueue(
            call, CachePolicy.NetworkOnly
            , object : ResultCallback<ActivityDestroyRsp> {
                override fun onSuccess(call: Call<ActivityDestroyRsp>, response: ActivityDestroyRsp) {
                    Log.d(tag, "onResponse uploadFile " + response.getCode() + ", " + response.getMsg())
                }

                override fun onFailure(call: Call<ActivityDestroyRsp>, code: Int, msg: String, t: Throwable) {
                    Log.e(tag, "onFailure t:" + t)
                }
            }
            , ActivityDestroyRsp::class.java
            , CacheHttp.buildCacheKey(call.request(), "")
        )
    }
}
