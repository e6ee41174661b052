/*
 * Loads search results page by page. search2 requests the current pageIndex, and a successful
 * response stores the reported page count, advances pageIndex and hands that page to the callback.
 * hasMore compares the two counters, and reset clears them before a new search.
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

class LiveSearchPager(
  callback: SearchCallback
) : SearchLoader(SearchType.TYPE_USER, callback) {

  // -1 until a response has reported the page count
  private var totalPages = -1

  private var pageIndex = 0

  override fun hasMore(): Boolean {
    // Before any response this is true; with total_page 3, three successful pages bring pageIndex
    // to 3 and it turns false.
    return totalPages == -1 || pageIndex <= totalPages - 1
  }

  override fun reset() {
    totalPages = -1
    pageIndex = 0
  }

  override fun search2(key: String) {
    requestPage(SearchLiveParam(key, pageIndex, 1))
  }

  private fun requestPage(param: SearchLiveParam) {
    val api = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
    val protocol = api.create(SearchLiveProtocol::class.java)
    val call = protocol.search(param)
    CallExecutor.execute(call, object : ResponseCallback<SearchLiveResponse> {
      override fun onFailure(call: Call<SearchLiveResponse>, t: Throwable) {
        callback.onFail(-1, "")
      }

      override fun onSuccess(call: Call<SearchLiveResponse>, response: Response<SearchLiveResponse>) {
        val body = response.body()
        // A missing body or a nonzero result is reported as a failure and leaves both counters
        // unchanged.
        if (body != null && body.result == 0) {
          body.let {
            totalPages = it.total_page
            pageIndex += 1
            callback.onResult(param.words, it.count, it.lists, -10024, null, -10024, null, -10024, null)
          }
        } else {
          callback.onFail(-10024, "")
        }
      }
    })
  }
}
