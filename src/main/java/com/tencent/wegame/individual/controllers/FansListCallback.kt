/*
 * Handles a fans-list response for FansPageLoader: a nonzero result code or a missing or empty
 * list ends loading. Otherwise the items go to the loader's fragment, a trace event is sent and
 * the loader gets the next offset. It also gets whether more items remain.
 */
package com.tencent.wegame.individual.controllers

import android.app.Activity
import com.tencent.wegame.individual.protocol.FansListInfo
import com.tencent.wegame.service.business.ReportServiceProtocol
import cache.http.ResultCallback
import app.service2.ServiceLocator
import retrofit2.Call
import java.util.Properties

class FansListCallback internal constructor(internal val loader : FansPageLoader) : ResultCallback<FansListInfo> {
    override fun onSuccess(call: Call<FansListInfo>, response: FansListInfo) {
        // This case passes false for hasMore and null for the offset.
        if (response.result != 0 || response.info_list == null || response.info_list!!.size <= 0) {
            loader.update(false, false, null)
        } else {
            // A null loader value marks the first page, so updateList is told to refresh rather
            // than append.
            val isRefresh = loader.getValue() == null
            val start = loader.getValue()?:0
            // The next offset is the current one plus the page size. With start 20, pageSize 20
            // and total 45, offset is 40 and 40 < 45, so hasMore is true.
            val offset = start + loader.fragment.pageSize
            val count = response.total
            loader.fragment.pageIndex = count
            val hasMore = offset < loader.fragment.pageIndex
            loader.fragment.updateList(response.info_list!!,isRefresh)
            if (loader.fragment.userId!=null) {
                val reportServiceProtocol = ServiceLocator.getService(ReportServiceProtocol::class.java)
                val properties = Properties()
                properties.put("userId", loader.fragment.userId)
                properties.put("isself", if (loader.fragment.userId == loader.fragment.myUserId) 1 else 0)
                // Reports only when a user id is set and the fragment's context is an Activity.
                (loader.fragment.context as? Activity)?.let { reportServiceProtocol.traceEvent(it, "16004004", properties) }
            }

            loader.update(true, hasMore, offset)
        }
    }

    /**
     * On failure hasMore is passed as null, not false as in the empty-result case.
     */
    override fun onFailure(call: Call<FansListInfo>, code: Int, msg: String, t: Throwable) {
        loader.update(false, null, null)
    }
}
