/*
 * Sends area searches over the network only and publishes the result as the model value, keeping
 * the latest request body so late answers to older keywords are dropped. Failures go to
 * setErrorResult, which writes code and message onto the current value.
 */
package com.tencent.wegame.recommendpage.manager.viewmodel

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.gamelibrary.viewmodel.PageLoadViewModel
import com.tencent.wegame.recommendpage.manager.protocol.GetAreaListRsp
import com.tencent.wegame.recommendpage.manager.protocol.SearchAreaApi
import com.tencent.wegame.recommendpage.manager.protocol.SearchAreaListRequestBody

import app.log2.Logger

import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy

import retrofit2.Call

/**
 * 搜索专区列表
 */
class SearchAreaListModel : PageLoadViewModel<SearchAreaListRequestBody, GetAreaListRsp>() {
    private val logTag = "GetAreaListModel"
    private var lastRequestBody: SearchAreaListRequestBody? = null

    override fun onLoad(fromNetwork: Boolean, isRefresh: Boolean, param: SearchAreaListRequestBody?) {
        val api = ApiConfig.getClient(ApiConfig.Endpoint.PROFILE).create(SearchAreaApi::class.java)
        val call = api.searchAreas(param!!)
        // Recorded before enqueue so each response's keyword can be compared with the newest
        // search.
        this.lastRequestBody = param
        val cachePolicy = CachePolicy.NetworkOnly
        val resultCallback = object : ResultCallback<GetAreaListRsp> {
            override fun onSuccess(call: Call<GetAreaListRsp>, response: GetAreaListRsp) {
                // If "a" is searched and then "ab", a response for "a" arriving later sees keyword
                // "ab" here and is ignored; only the keyword is compared.
                lastRequestBody?.run {
                    if (this.keyword != param.keyword) {
                        Logger.debug(logTag, "onResponse not need rsp")
                        return
                    }
                }
                if (response.isSuccess()) {
                    setValue(response)
                } else {
                    Logger.error(logTag, "onResponse response:$response")
                }
            }

            override fun onFailure(call: Call<GetAreaListRsp>, code: Int, msg: String, t: Throwable) {
                Logger.error(logTag, "onFailure code:$code, msg:$msg")
                // Failures skip the keyword check, so an error from an older search still reaches
                // the value.
                setErrorResult(code, msg)
                Logger.printException(t)
            }
        }

        CacheHttp.enqueue(call, cachePolicy, resultCallback, GetAreaListRsp::class.java, CacheHttp.buildCacheKey(call.request(), ""))

    }

    fun setErrorResult(code: Int, errMsg: String) {
        val rsp = value ?: GetAreaListRsp()
        rsp.result = code
        rsp.errmsg = errMsg
        setValue(rsp)
    }

}
