/*
 * Runs an all-category search first, then pages further feed results through a FeedsSearchLoader
 * that it owns. searchUniversal sends one request. On success it sets searched, seeds the feeds
 * loader with the number of forums already shown and the forum total, and passes all four
 * categories to the callback. After that, search2 delegates to the feeds loader, and hasMore
 * reports that loader's state. reset clears searched so the next search2 runs the all-category
 * request again.
 */
package com.tencent.wegame.search.live

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.search.SearchType
import com.tencent.wegame.search.proto.SearchUniversalParam
import com.tencent.wegame.search.proto.SearchUniversalProtocol
import com.tencent.wegame.search.proto.SearchUniversalResponse
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call

class UniversalSearchLoader(callback: SearchCallback): SearchLoader(SearchType.TYPE_ALL, callback) {

    private var searched = false
    /**
     * Shares this loader's callback, so later feed pages arrive through the same onResult.
     */
    private val feedsLoader: FeedsSearchLoader = FeedsSearchLoader(callback)

    // The first request loads every category; later pages only load more feeds.
    override fun search2(key: String) {
        when {
            !searched -> {
                searchUniversal(key)
            }
            else -> {
                feedsLoader.search2(key)
            }
        }
    }

    private fun searchUniversal(key: String) {
        val param = SearchUniversalParam(key)
        val proto = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(SearchUniversalProtocol::class.java)
        val call: Call<SearchUniversalResponse>? = proto.search(param)
        CacheHttp.enqueue(call!!, policy = CachePolicy.NetworkOnly, callback = object : ResultCallback<SearchUniversalResponse> {
            override fun onSuccess(call: Call<SearchUniversalResponse>, response: SearchUniversalResponse) {
                if (response.result == 0) {
                    // Set only on success, so a failed first request is retried as the
                    // all-category search.
                    searched = true
                    // Example: 10 forums returned out of a forum total of 35 gives 10 loaded and
                    // 35 total, so hasMore stays true and the next page starts from an empty
                    // cursor.
                    feedsLoader.setPaging(response.forums?.size ?: 0, response.forum_total_count)
                    callback.onResult(key, response.zhubo_total_count, response.zhubos,
                            response.zhibo_total_count, response.zhibos,
                            response.game_total_count, response.games,
                            response.forum_total_count, response.forums);
                } else {
                    callback.onFail(-10024, "");
                }
            }

            override fun onFailure(call: Call<SearchUniversalResponse>, httpCode: Int, msg: String, t: Throwable) {
                callback.onFail(-1, "");
            }
        })
    }

    override fun hasMore(): Boolean {
        return feedsLoader.hasMore()
    }

    override fun reset() {
        searched = false
        feedsLoader.reset()
    }
}
