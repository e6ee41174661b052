/*
 * Loads game search results page by page, using a page number instead of a cursor. search2 sends
 * the current startPage and the keyword. A successful response stores the total, advances
 * startPage by one and adds the returned game count to loadedCount, then passes the games to the
 * callback in the game slots. reset returns all three counters to their start values so the next
 * search begins at page 0.
 */
package com.tencent.wegame.search.live

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.search.SearchType
import com.tencent.wegame.search.proto.RequestSearchGameProtocol
import com.tencent.wegame.search.proto.SearchGamePramas
import com.tencent.wegame.search.proto.SearchGameResponse
import cache.http.CallExecutor
import cache.http.ResponseCallback
import retrofit2.Call
import retrofit2.Response

class GameSearchLoader(callback: SearchCallback): SearchLoader(SearchType.TYPE_GAME, callback) {

    private var startPage: Int = 0
    private var totalCount = -1
    private var loadedCount = 0

    override fun search2(key: String) {
        val param = SearchGamePramas().also {
            it.start_page = startPage
            it.keyword = key
        }
        val service = CoreContext.resolveRoute(ApiConfig.Endpoint.STORE_MAIN)
                .create(RequestSearchGameProtocol::class.java)
        val call: Call<SearchGameResponse> = service.search(param)
        CallExecutor.execute(call, object : ResponseCallback<SearchGameResponse> {
            override fun onSuccess(call: Call<SearchGameResponse>, response: Response<SearchGameResponse>) {
                val data = response.body()
                // A null body fails this check and is reported as -10024, the same as a non-zero
                // result.
                if (data?.result == 0) {
                    totalCount = data.total_count
                    startPage++
                    loadedCount += data.game_list?.size ?: 0
                    callback.onResult(key, -10024, null, -10024, null, data.total_count, data.game_list, -10024, null)
                } else {
                    // The message is empty here, so callers get only the code to tell the failure
                    // kinds apart.
                    callback.onFail(-10024, "")
                }
            }

            override fun onFailure(call: Call<SearchGameResponse>, t: Throwable) {
                callback.onFail(-1, "")
            }
        })
    }

    override fun reset() {
        totalCount = -1
        loadedCount = 0
        startPage = 0
    }

    override fun hasMore(): Boolean {
        // -1 stands for no response yet. Example: a total_count of 12 with 10 loaded returns true;
        // after 2 more it returns false.
        return totalCount == -1 || loadedCount < totalCount
    }

}
