/*
 * Loads live stream search results page by page. Here loadedCount counts pages rather than items.
 * search2 builds the request from the keyword, the current page count and a fixed 2, and doSearch
 * sends it. On success the reported page total is kept, the page count advances, and the results
 * reach the callback in the second pair of slots.
 */
package com.tencent.wegame.search.live

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.search.SearchType
import com.tencent.wegame.search.proto.SearchLiveParam
import com.tencent.wegame.search.proto.SearchLiveProtocol
import com.tencent.wegame.search.proto.SearchLiveResponse
import cache.http.CallExecutor
import cache.http.ResponseCallback
import retrofit2.Call
import retrofit2.Response

class LiveSearchLoader(callback: SearchCallback): SearchLoader(SearchType.TYPE_LIVE, callback) {

    private var totalPages: Int = -1
    private var loadedCount: Int = 0

    override fun search2(key: String) {
        doSearch(SearchLiveParam(key, loadedCount, 2))
    }

    override fun hasMore(): Boolean {
        // Example: a total_page of 3 gives true for counts 0, 1 and 2, then false once three pages
        // have loaded; -1 means no response yet.
        return totalPages == -1 || loadedCount <= totalPages - 1
    }

    override fun reset() {
        totalPages = -1;
        loadedCount = 0
    }

    private fun doSearch(param: SearchLiveParam) {
        val proto = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(SearchLiveProtocol::class.java)

        val call: Call<SearchLiveResponse> = proto.search(param)
        CallExecutor.execute(call, object : ResponseCallback<SearchLiveResponse> {

            override fun onSuccess(call: Call<SearchLiveResponse>, response: Response<SearchLiveResponse>) {
                val result = response.body()
                if (result?.result == 0) {
                    totalPages = result.total_page
                    loadedCount++
                    callback.onResult(param.words, -10024, null, result.count, result.lists, -10024, null, -10024, null)
                } else {
                    callback.onFail(-10024, "")
                }
            }

            override fun onFailure(call: Call<SearchLiveResponse>, t: Throwable) {
                callback.onFail(-1, "")
            }
        })
    }

}
