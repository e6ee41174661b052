/*
 * Pages through feed search results for a keyword using a cursor that the server supplies. Each
 * search2 call sends the current cursor with the user id and keyword. On success it stores the
 * reported total, adds the page size to the loaded count and keeps the returned next cursor for
 * the following call. hasMore compares those counters, reset clears them for a new keyword, and
 * setPaging lets another loader seed them after a first page has already been shown.
 */
package com.tencent.wegame.search.live

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.search.R
import com.tencent.wegame.search.SearchType
import com.tencent.wegame.search.proto.GetSearchFeedsListReq
import com.tencent.wegame.search.proto.GetSearchFeedsListRsp
import com.tencent.wegame.search.proto.NewSearchFeedsProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call

class FeedsSearchLoader(callback: SearchCallback): SearchLoader(SearchType.TYPE_FEEDS, callback) {

    /**
     * -1 means no response has arrived yet, so hasMore reports true before the first page.
     */
    private var totalCount = -1
    private var loadedCount = 0
    private var startIdx = ""

    override fun search2(key: String) {
        val proto = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(NewSearchFeedsProtocol::class.java)
        val param = GetSearchFeedsListReq()
                .also {
                    it.tgpid = ServiceLocator.get(SessionServiceProtocol::class.java).userIdByLong()
                    it.keyWords = key
                    it.startIdx = startIdx
                }
        val call = proto.searchFeedsList(param)
        CacheHttp.enqueue(call!!, policy = CachePolicy.NetworkOnly, callback = object : ResultCallback<GetSearchFeedsListRsp> {

            override fun onSuccess(call: Call<GetSearchFeedsListRsp>, response: GetSearchFeedsListRsp) {
                if (response.result == 0) {
                    totalCount = response.total
                    // A null list counts as zero items, so the loaded count never goes down.
                    loadedCount += response.list?.size ?: 0
                    startIdx = response.nextIdx
                    // Only the last total and list slots carry feed data; -10024 fills the other
                    // totals and null fills their lists.
                    callback.onResult(key, -10024, null, -10024, null, -10024, null, totalCount, response.list)
                } else {
                    val errorMessage = ResGet.getString(R.string.search_single_page_controler);
                    callback.onFail(-10024, errorMessage)
                }
            }

            override fun onFailure(call: Call<GetSearchFeedsListRsp>, httpCode: Int, msg: String, t: Throwable) {
                callback.onFail(-1, "")
            }

        })
    }

    override fun hasMore(): Boolean {
        // Example: with a total of 25 and 20 loaded, this returns true; after a page of 5, 25 < 25
        // is false.
        return totalCount == -1 || loadedCount < totalCount
    }

    override fun reset() {
        totalCount = -1
        loadedCount = 0
        startIdx = ""
    }

    /**
     * Takes the counts from the caller but clears the cursor, so the next search2 sends an empty
     * start index.
     */
    fun setPaging(loadedCount: Int, totalCount: Int) {
        this.totalCount = totalCount
        this.loadedCount = loadedCount
        this.startIdx = ""
    }

}
