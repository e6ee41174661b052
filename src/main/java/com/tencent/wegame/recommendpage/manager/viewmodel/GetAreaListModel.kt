/*
 * Loads the full area list for a request body through CacheHttp and publishes it as the model
 * value. onLoad builds the call and a callback; on success the callback publishes the server
 * response after clearing the first area's needGroupTitle and stamping the constructor's
 * focusCount onto its items. setErrorResult and updateFocus edit the current value in place and
 * republish it, so observers keep seeing the same response object.
 */
package com.tencent.wegame.recommendpage.manager.viewmodel

import android.text.TextUtils

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.gamelibrary.viewmodel.PageLoadViewModel
import com.tencent.wegame.recommendpage.manager.protocol.AreaInfo
import com.tencent.wegame.recommendpage.manager.protocol.AreaItemInfo
import com.tencent.wegame.recommendpage.manager.protocol.AreaListApi
import com.tencent.wegame.recommendpage.manager.protocol.GetAreaListRequestBody
import com.tencent.wegame.recommendpage.manager.protocol.GetAreaListRsp

import app.log2.Logger

import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy

import retrofit2.Call

/**
 * 获取全部专区列表
 */
class GetAreaListModel(private var focusCount: Int? = 0) : PageLoadViewModel<GetAreaListRequestBody, GetAreaListRsp>() {
    private val logTag = "GetAreaListModel"

    /**
     * param must be non-null, since the !! throws before any request is made; fromNetwork picks
     * NetworkWithSave, otherwise CacheThenNetwork.
     */
    override fun onLoad(fromNetwork: Boolean, isRefresh: Boolean, param: GetAreaListRequestBody?) {
        val api = ApiConfig.getClient(ApiConfig.Endpoint.PROFILE).create(AreaListApi::class.java)
        val call = api.fetchAreaList(param!!)
        val cachePolicy = if (fromNetwork) CachePolicy.NetworkWithSave else CachePolicy.CacheThenNetwork
        val resultCallback = object : ResultCallback<GetAreaListRsp> {
            override fun onSuccess(call: Call<GetAreaListRsp>, response: GetAreaListRsp) {
                // canLoadMore returns false in this class, so the server response is used; when it
                // returns true the response is ignored and a locally built list with result 0 is
                // published instead.
                if (canLoadMore()) {

                    val value = GetAreaListRsp()
                    value.result = 0
                    value.areas = createAreaList(param)
                    if (value.areas.isNotEmpty()) {
                        value.areas[0].needGroupTitle = false
                    }
                    this@GetAreaListModel.setValue(value)
                    return
                }

                if (response.isSuccess()) {
                    if (response.areas.isNotEmpty()) {
                        response.areas[0].needGroupTitle = false
                        // Reached only for a non-empty list, so an empty response is published
                        // untouched.
                        applyFocusCount(response.areas)
                    }
                    this@GetAreaListModel.setValue(response)
                } else {
                    Logger.error(logTag, "onResponse response:$response")
                    // The server's result code is kept; an empty errmsg is replaced by a local
                    // resource string so observers always get a message.
                    setErrorResult(response.result, if (TextUtils.isEmpty(response.errmsg)) ResourceUtils.getString(R.string.get_area_list_model) else response.errmsg)

                }
            }

            override fun onFailure(call: Call<GetAreaListRsp>, code: Int, msg: String, t: Throwable) {
                Logger.error(logTag, "onFailure code:$code, msg:$msg")
                setErrorResult(code, msg)
                Logger.printException(t)
            }
        }

        CacheHttp.enqueue(call, cachePolicy, resultCallback, GetAreaListRsp::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    /**
     * With focusCount 5 every item in every area gets 5; with 0 nothing is written and server
     * values stay; with null every item is set to 0.
     */
    private fun applyFocusCount(areaInfos: List<AreaInfo>) {
        if (focusCount == null || focusCount != 0) {
            areaInfos.forEach {
                it.areaItemInfos.forEachIndexed { index, areaItemInfo ->
                    areaItemInfo.focusCount = focusCount ?: 0
                }
            }
        }
    }

    /**
     *  测试代码，创建专区列表
     */
    private fun createAreaList(param: GetAreaListRequestBody): List<AreaInfo> {
        // With no requested types the loop builds areas 1 to 4, breaking at 4, each with 20 items
        // and isEnd false; otherwise one area of the first requested type is built with isEnd
        // true.
        val areaInfos = arrayListOf<AreaInfo>()
        if (param.areaTypes.isEmpty()) {
            for (i in 1..5) {
                val areaInfo = AreaInfo()
                when (i) {
                    1 -> areaInfo.areaTypeName = ResourceUtils.getString(R.string.get_area_list_model_1)
                    2 -> areaInfo.areaTypeName = ResourceUtils.getString(R.string.get_area_list_model_2)
                    3 -> areaInfo.areaTypeName = ResourceUtils.getString(R.string.get_area_list_model_3)
                    4 -> areaInfo.areaTypeName = ResourceUtils.getString(R.string.get_area_list_model_4)
                    5 -> areaInfo.areaTypeName = ResourceUtils.getString(R.string.get_area_list_model_5)
                }

                areaInfo.areaType = i
                areaInfo.areaItemInfos = createAreaItems(areaInfo.areaTypeName, i, 20)
                areaInfo.nextIndex = "20"
                areaInfo.isEnd = false
                areaInfos.add(areaInfo)
                if (i == 4) break

            }
        } else {
            val areaInfo = AreaInfo()
            // The first area type must be numeric, since it is cast to Number before toInt.
            areaInfo.areaType = (param.areaTypes[0] as Number).toInt()
            when ((param.areaTypes[0] as Number).toInt()) {
                1 -> areaInfo.areaTypeName = ResourceUtils.getString(R.string.main_activity_1)
                2 -> areaInfo.areaTypeName = ResourceUtils.getString(R.string.txt_game)
                3 -> areaInfo.areaTypeName = ResourceUtils.getString(R.string.get_area_list_model_6)
                4 -> areaInfo.areaTypeName = ResourceUtils.getString(R.string.get_area_list_model_7)
                5 -> areaInfo.areaTypeName = ResourceUtils.getString(R.string.get_area_list_model_8)

            }
            areaInfo.areaItemInfos = createAreaItems(areaInfo.areaTypeName, (param.areaTypes[0] as Number).toInt(), 20)
            areaInfo.nextIndex = ""
            areaInfo.isEnd = true
            areaInfos.add(areaInfo)
        }

        return areaInfos
    }

    /**
     * For i 2 and count 20 the names run from "游戏 2, 1" to "游戏 2, 20".
     */
    private fun createAreaItems(areaTypeName: String, i: Int, count: Int): List<AreaItemInfo> {
        val areaItemInfos = arrayListOf<AreaItemInfo>()
        for (j in 1..count) {
            val areaItemInfo = AreaItemInfo()
            areaItemInfo.name = "游戏 $i, $j"
            areaItemInfos.add(areaItemInfo)
        }
        return areaItemInfos
    }


    override fun canLoadMore(): Boolean {

        /**
         * return true 走测试代码，创建专区列表
         */
        return false
    }

    /**
     * Starts from the current value, or a new response when nothing is loaded, so loaded areas
     * survive an error.
     */
    fun setErrorResult(code: Int, errMsg: String) {
        val rsp = value ?: GetAreaListRsp()
        rsp.result = code
        rsp.errmsg = errMsg
        setValue(rsp)
    }

    /**
     *  更新关注数
     */
    fun updateFocus(areaItemInfo: AreaItemInfo, count: Int) {
        if (value == null) return

        // Items match on both areaId and gameId; a match has isFocus cleared and the result reset
        // to 0, while count goes into focusCount of every item visited.
        value!!.areas.forEach {
            it.areaItemInfos.forEachIndexed { index, item ->
                if (item.areaId == areaItemInfo.areaId && item.gameId == areaItemInfo.gameId) {
                    item.isFocus = false
                    value!!.result = 0
                }
                item.focusCount = count
            }
        }
        // The same object is set again so observers are told of the in-place edits.
        setValue(value!!)
    }
}
