/*
 * Handles the response to a gamer title list request for UserTitleFragment's data source and turns
 * it into a paged DataLoader result. On a refresh it stores the response, clears the collected
 * titles and starts a second request for the user's title list, passing this object to
 * UserTitleListCallback; callback is not called in that branch. On a later page it flags each game
 * title, appends it to the owner's titles and gameItems, and reports the accumulated list with
 * paging keys. A failed request, a non-zero result or a missing list reports -1 to the loader.
 */
package com.tencent.wegame.individual

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.individual.protocol.GamerTitleListInfo
import com.tencent.wegame.individual.protocol.UserTitleListInfo
import com.tencent.wegame.individual.protocol.UserTitleListParam
import com.tencent.wegame.individual.protocol.UserTitleListProtocol
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call

class TitleListCallback internal constructor(
    internal val owner: UserTitleFragment.TitleListDataSource,
    internal val callback: DataLoader.LoadCallback<DataLoader.LoadResult>,
    internal val refresh: Boolean,
    internal val userId: String
) : ResultCallback<GamerTitleListInfo> {

    /**
     * Request failures report code -1 with the library's message and no result.
     */
    override fun onFailure(call: Call<GamerTitleListInfo>, errorCode: Int, errorMsg: String, cause: Throwable) {
        callback.onResult(-1, errorMsg, null)
    }

    override fun onSuccess(call: Call<GamerTitleListInfo>, response: GamerTitleListInfo) {
        // Success needs result 0 and a non-null game_title_list; anything else falls through to
        // the generic error below.
        if (response.result == 0
            && response.game_title_list != null
        ) {
            if (refresh) {
                owner.data = null

                owner.data = response.game_title_list!!
                // Clearing titles resets the accumulated list so a refresh does not keep items
                // from earlier pages.
                owner.titles.clear()

                CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                    .create(UserTitleListProtocol::class.java)
                    .run {
                        val param = UserTitleListParam()
                        // A userId that is not numeric, such as "abc", is sent as dstid 0.
                        param.dstid = userId.toIntOrNull() ?: 0
                        // Asks for the first 30 titles, starting from "0".
                        param.size = 30
                        param.start = "0"
                        query(param)
                    }.let {
                        // NetworkOnly always goes to the network; the cache key is built from the
                        // request with an empty extra part.
                        CacheHttp.enqueue(it, CachePolicy.NetworkOnly,
                            UserTitleListCallback(this), UserTitleListInfo::class.java,
                            CacheHttp.buildCacheKey(it.request(), ""))
                    }

            } else {
                // A null or empty title_info adds nothing, but data is still updated and a result
                // is still reported.
                if (response.game_title_list!!.title_info != null && (response.game_title_list!!.title_info?.size ?: 0) > 0) {
                    response.game_title_list!!.let {
                        for (i in 0 until it.title_info!!.size) {
                            val gameTitle = response.game_title_list!!.title_info!![i]
                            // is_gameitem = 1 marks entries from this game list before they go
                            // into both titles and gameItems.
                            gameTitle.is_gameitem = 1
                            owner.titles.add(gameTitle)
                            owner.gameItems.add(gameTitle)
                        }
                    }
                }

                owner.data = response.game_title_list!!

                // nextKey bundles the owner's filterMode, items and gameItems with the result.
                val nextKey = Triple(owner.filterMode, owner.items, owner.gameItems)

                val result = DataLoader.LoadResult().apply {
                    this.pageKey = owner.data!!.next
                    // pageKey comes from data.next; is_finish 0 means more pages remain, and any
                    // other value ends paging.
                    this.hasMore = owner.data!!.is_finish == 0
                    // items is the whole accumulated titles list, not only this page; the cast
                    // does not copy, so the loader gets the owner's own list.
                    this.items = owner.titles as List<Any>
                    this.nextKey = nextKey
                }
                callback.onResult(0, "", result)
            }
        } else {
            // A non-zero result or missing game_title_list reports a fixed localized error
            // message.
            callback.onResult(-1, ResourceUtils.getString(R.string.user_title_fragment_4), null)
        }
    }
}
