/*
 * Handles a follow-list response for FansPageLoader when the fragment's isSelfPage is false. It
 * works the same way as FansListCallback apart from its trace event id. Results go to the
 * fragment, and the loader receives the next offset and whether more remain.
 */
package com.tencent.wegame.individual.controllers

import android.app.Activity
import com.tencent.wegame.individual.protocol.FansListInfo
import com.tencent.wegame.service.business.ReportServiceProtocol
import cache.http.ResultCallback
import app.service2.ServiceLocator
import retrofit2.Call
import java.util.Properties

class FollowListCallback internal constructor(internal val loader : FansPageLoader) : ResultCallback<FansListInfo> {
    override fun onSuccess(call: Call<FansListInfo>, response: FansListInfo) {
        if (response.result != 0 || response.info_list == null || response.info_list!!.size <= 0) {
            loader.update(false, false, null)
        } else {
            val isRefresh = loader.getValue() == null
            val start = loader.getValue()?:0
            val offset = start + loader.fragment.pageSize
            // The response total is stored in the fragment's pageIndex and compared with the next
            // offset. Start 0, pageSize 10 and total 10 give offset 10, so hasMore is false.
            val count = response.total
            loader.fragment.pageIndex = count
            val hasMore = offset < loader.fragment.pageIndex
            loader.fragment.updateList(response.info_list!!,isRefresh)
            if (loader.fragment.userId!= null) {
                val reportServiceProtocol = ServiceLocator.getService(ReportServiceProtocol::class.java)
                val properties = Properties()
                properties.put("userId", loader.fragment.userId)
                // The isself flag is 1 only when the viewed user id equals the viewer's own id.
                properties.put("isself", if (loader.fragment.userId == loader.fragment.myUserId) 1 else 0)
                (loader.fragment.context as? Activity)?.let { reportServiceProtocol.traceEvent(it, "16005004", properties) }
            }

            loader.update(true, hasMore, offset)
        }
    }

    /**
     * Failure passes false, with null for both hasMore and the offset.
     */
    override fun onFailure(call: Call<FansListInfo>, code: Int, msg: String, t: Throwable) {
        loader.update(false, null, null)
    }
}
