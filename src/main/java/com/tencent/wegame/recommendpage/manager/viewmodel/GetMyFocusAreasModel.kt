/*
 * Loads the signed-in user's followed areas as the model value and lets the page add or remove
 * entries locally while tracking changes since the last load. A successful load publishes the
 * response and then copies its areas into focusAreaSnapshot; addFocusArea and removeFocusArea edit
 * value.areas in place and republish it; hasFocusChanged compares that live list with the
 * snapshot.
 */
package com.tencent.wegame.recommendpage.manager.viewmodel

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.gamelibrary.viewmodel.PageLoadViewModel
import com.tencent.wegame.recommendpage.manager.protocol.AreaItemInfo
import com.tencent.wegame.recommendpage.manager.protocol.GetMyFocusAreaRequestBody
import com.tencent.wegame.recommendpage.manager.protocol.GetMyFocusAreaRsp
import com.tencent.wegame.recommendpage.manager.protocol.MyFocusAreaApi
import com.tencent.wegamex.service.business.SessionServiceProtocol

import app.log2.Logger

import app.service2.ServiceLocator

import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy

import retrofit2.Call

/**
 * 获取我关注的专区列表
 */
class GetMyFocusAreasModel : PageLoadViewModel<GetMyFocusAreaRequestBody, GetMyFocusAreaRsp>() {
    private val logTag = "GetAreaListModel"
    /**
     * A separate list, so adding to or removing from value.areas leaves it unchanged.
     */
    private val focusAreaSnapshot = arrayListOf<AreaItemInfo>()

    override fun onLoad(fromNetwork: Boolean, isRefresh: Boolean, param: GetMyFocusAreaRequestBody?) {
        // Writes the session user id into the caller's request body before the call is built.
        param!!.tgpid = ServiceLocator.get(SessionServiceProtocol::class.java).userId()
        val api = ApiConfig.getClient(ApiConfig.Endpoint.PROFILE).create(MyFocusAreaApi::class.java)
        val call = api.fetchMyFocusAreas(param)
        val cachePolicy = if (fromNetwork) CachePolicy.NetworkWithSave else CachePolicy.CacheThenNetwork
        val resultCallback = object : ResultCallback<GetMyFocusAreaRsp> {
            override fun onSuccess(call: Call<GetMyFocusAreaRsp>, response: GetMyFocusAreaRsp) {
                if (response.isSuccess()) {
                    setValue(response)
                    // Must follow setValue, since the snapshot copies from the value just
                    // published; non-success responses only log and change nothing.
                    snapshotFocusAreas()
                } else {
                    Logger.error(logTag, "onResponse response:$response")
                }
            }

            override fun onFailure(call: Call<GetMyFocusAreaRsp>, code: Int, msg: String, t: Throwable) {
                Logger.error(logTag, "onFailure code:$code, msg:$msg")
                setErrorResult(code, msg)
                Logger.printException(t)
            }
        }

        CacheHttp.enqueue(call, cachePolicy, resultCallback, GetMyFocusAreaRsp::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    fun setErrorResult(code: Int, errMsg: String) {
        val rsp = value ?: GetMyFocusAreaRsp()
        rsp.result = code
        rsp.errmsg = errMsg
        setValue(rsp)
    }

    /**
     * 新增关注的专区
     *
     * @return false 已经达到上限, 不能继续添加
     */
    fun addFocusArea(areaItemInfo: AreaItemInfo): Boolean {
        val areaItemList = getFocusAreaItemList()
        // With 3 items already followed a toast is shown and false returned; before any load the
        // list is a fresh empty one, so the check passes.
        if (areaItemList.size >= 3) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.get_my_focus_areas_model))
            return false
        }

        if (value != null) {
            // This is value.areas itself, so the add lands in the live list.
            areaItemList.add(areaItemInfo)
            setValue(value!!)
        } else {
            val getMyFocusAreaRsp = GetMyFocusAreaRsp()
            getMyFocusAreaRsp.result = 0

            getMyFocusAreaRsp.areas.add(areaItemInfo)
            setValue(getMyFocusAreaRsp)

            Logger.error(logTag, "data is null")
        }
        return true
    }

    fun removeFocusArea(areaItemInfo: AreaItemInfo) {
        val areaItemList = getFocusAreaItemList()
        // Returns right after removing the first match, so the loop does not go on over the list
        // it just changed.
        areaItemList.forEach {
            if (it.areaId == areaItemInfo.areaId && it.gameId == areaItemInfo.gameId) {
                areaItemList.remove(it)
                value!!.result = 0
                setValue(value!!)
                return
            }
        }
    }

    fun getFocusAreaItemList(): MutableList<AreaItemInfo> {
        if (value == null) {
            Logger.error(logTag, "getFocusAreaItemList data == null")
            return arrayListOf()
        }

        return value!!.areas
    }

    /**
     * Snapshot ids [a, b] against current [b, a] give true at index 0; the same ids in the same
     * order give false.
     */
    fun hasFocusChanged(): Boolean {
        if (value == null) return false
        if (focusAreaSnapshot.size != value!!.areas.size) return true

        value!!.areas.forEachIndexed { index, areaItemInfo: AreaItemInfo ->
            if (areaItemInfo.id != focusAreaSnapshot[index].id) {
                return true
            }
        }

        return false
    }

    fun snapshotFocusAreas() {
        focusAreaSnapshot.clear()
        if (value != null) {
            focusAreaSnapshot.addAll(value!!.areas)
        }
    }

}
