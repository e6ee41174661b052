/*
 * Batches feed exposure ids and sends them to the server, and forwards list-show and click events
 * to the report service. recordExpose and flushExpose post their work to the cpuIO executor, and
 * only those tasks read or change the two id sets. A batch leaves through reportExpose once 30
 * unseen ids have accumulated, or on flush with whatever remains. An id that was already collected
 * or already sent is skipped until the next flush clears both sets.
 */
package com.tencent.wegame.moment.fmmoment.report

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.util.GsonUtils
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.adapter.data.ObjectAdapter
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call
import java.util.LinkedHashSet
import java.util.Properties

class ExposeReporter {

    /**
     * Batch size: collecting the 30th new id triggers a send.
     */
    private val MAX_CACHED_SIZE = 30

    // ids collected since the last batch was sent
    private val reportedIds = LinkedHashSet<String>()
    // ids already sent in a batch since the last flush
    private val pendingIds = LinkedHashSet<String>()

    fun recordExpose(bean: FeedBean) {
        AppExecutors.getInstance().cpuIO().execute {
            // An id found in either set counts as a duplicate, so each iid goes out at most once
            // between flushes.
            if (!reportedIds.contains(bean.iid) && !pendingIds.contains(bean.iid)) {
                reportedIds.add(bean.iid)
                // Example: with 29 ids held, the next unseen iid makes 30, so all 30 move to
                // pendingIds and are sent, and reportedIds starts empty again.
                if (reportedIds.size >= MAX_CACHED_SIZE) {
                    // The send gets its own copy because reportedIds is cleared right after.
                    val copiedSet = LinkedHashSet<String>()
                    copiedSet.addAll(reportedIds)
                    pendingIds.addAll(copiedSet)
                    reportedIds.clear()
                    reportExpose(copiedSet)
                }
            }
        }
    }

    /**
     * Sends whatever has been collected, even fewer than 30 ids, then forgets all history so any
     * iid may be reported again.
     */
    fun flushExpose() {
        AppExecutors.getInstance().cpuIO().execute {
            val copiedSet = LinkedHashSet<String>()
            copiedSet.addAll(reportedIds)
            reportedIds.clear()
            // Clearing pendingIds as well is what lets ids sent earlier count as new after a
            // flush.
            pendingIds.clear()
            // When nothing has been collected, no request is made.
            if (copiedSet.size > 0) {
                reportExpose(copiedSet)
            }
        }
    }

    /**
     * Builds one request per batch, and iid_list keeps the set's insertion order.
     */
    fun reportExpose(feedSet: Set<String>) {
        val param = ExposeParam()
        // The session user id string is converted with parseLong to fill the uid field.
        param.uid = ServiceLocator.get(SessionServiceProtocol::class.java).userId().parseLong()
        param.iid_list = feedSet.toList()
        val exposeJson = GsonUtils.toJson(param)

        val exposeService = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).create(ExposeService::class.java)
        val call = exposeService.query(exposeJson)
        val request = call.request()
        // ExposeCallback ignores the outcome, so a failed batch is dropped rather than retried,
        // and its ids stay in pendingIds until the next flush.
        CacheHttp.enqueue(call,
                CachePolicy.NetworkOnly,
                ExposeCallback(),
                Any::class.java,
                CacheHttp.buildCacheKey(request, ""))
    }

    /**
     * Items are counted only when the adapter is an ObjectAdapter. A null adapter or any other
     * adapter type gives a count of 0, and then no event is sent. Every value, including the
     * parsed user id, is sent as a string property.
     */
    fun reportListShow(adapter: RecyclerView.Adapter<*>?, gameId: String, scene: Int, order: Int) {
        val count = (adapter as? ObjectAdapter)?.itemCount ?: 0
        if (count > 0) {
            val userId = ServiceLocator.get(SessionServiceProtocol::class.java).userId().parseLong()
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(
                    ContextHolder.getApplicationContext(),
                    "02001002",
                    Properties().apply {
                        setProperty("gameId", "$gameId")
                        setProperty("scene", "$scene")
                        setProperty("order", "$order")
                        setProperty("userId", "$userId")
                        setProperty("count", "$count")
                    }
            )
        }
    }

    private class ExposeCallback : ResultCallback<Any> {
        override fun onSuccess(call: Call<Any>, response: Any) {
        }

        override fun onFailure(call: Call<Any>, code: Int, msg: String, t: Throwable) {
        }
    }

    companion object {
        /**
         * An empty gameId, iid or scene is left out. Entries from properties are added last, so
         * they replace any keys of the same name set here.
         */
        fun traceEvent(eventId: String, gameId: String = "", iid: String = "", scene: String = "", properties: Properties? = null) {
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(
                    ContextHolder.getApplicationContext(),
                    eventId,
                    Properties().apply {
                        if (!TextUtils.isEmpty(gameId)) {
                            setProperty("gameId", gameId)
                        }
                        if (!TextUtils.isEmpty(iid)) {
                            setProperty("iid", iid)
                        }
                        if (!TextUtils.isEmpty(scene)) {
                            setProperty("scene", scene)
                        }
                        if (properties != null) {
                            putAll(properties)
                        }
                    }
            )
        }
    }

}
