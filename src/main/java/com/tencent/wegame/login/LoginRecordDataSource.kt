/*
 * Loads the login record list for a list page in a single request, with no paging. Each load
 * creates a Retrofit call on the profile endpoint and passes it to CacheHttp with a cache policy
 * chosen by the caller's flag. Every CacheHttp callback ends in one callback.onResult, with a null
 * result on any error.
 */
package com.tencent.wegame.login

import app.adapter.core.ExtraSource
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.qqlive.utils.CollectionUtils
import retrofit2.Call

class LoginRecordDataSource : DataLoader {
    private val tag = "GetLoginRecordBeanSource"

    override fun load(ctx: ExtraSource, isRefresh: Boolean, isNetworkRequest: Boolean, token: Any?, callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {
        val loginRecordApi = ApiConfig.getClient(ApiConfig.Endpoint.PROFILE).create(LoginRecordApi::class.java)
        val call = loginRecordApi.fetchLoginRecords()

        // Defaults to CacheThenNetwork; isNetworkRequest switches to NetworkWithSave.
        var cachePolicy = CachePolicy.CacheThenNetwork
        if (isNetworkRequest) {
            cachePolicy = CachePolicy.NetworkWithSave
        }

        val request = call.request()
        CacheHttp.enqueue(call, cachePolicy, object : ResultCallback<LoginRecordsRsp> {
            override fun onFailure(call: Call<LoginRecordsRsp>, code: Int, msg: String, t: Throwable) {
                Logger.error(tag, "onFailure code:$code, msg:$msg")
                callback.onResult(code, msg, null)
                Logger.printException(t)
            }

            override fun onSuccess(call: Call<LoginRecordsRsp>, response: LoginRecordsRsp) {
                if (response.isSuccess()) {
                    val loadResult = DataLoader.LoadResult()
                    loadResult.items = response.loginRecords
                    // All records arrive in one response, so the list never asks for another page.
                    loadResult.hasMore = false
                    // When the list is null or empty, the message becomes the no-data string
                    // instead of errmsg, so the page has text to show. The result code is passed
                    // through unchanged.
                    callback.onResult(response.result, if (CollectionUtils.isEmpty(response.loginRecords)) ResourceUtils.getString(R.string.no_data_info) else response.errmsg, loadResult)
                } else {
                    // A response that is not a success is logged and reported to the caller
                    // with no result.
                    Logger.error(tag, "onResponse response:$response")
                    callback.onResult(response.result, response.errmsg, null)
                }
            }
        }, LoginRecordsRsp::class.java, CacheHttp.buildCacheKey(request, ""))
    }
}
