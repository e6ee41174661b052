/*
 * Loads the game list page by page for the list framework. load picks a start index, and
 * loadGameList builds a request for 20 games for the session user and runs it through
 * CallExecutor. GameListCallback then turns the answer into a LoadResult. The server's next_index
 * becomes the pageKey that the framework hands back on the following load, so the paging state
 * lives in the framework rather than here.
 */
package com.tencent.wegame.recommendpage

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.util.parseLong
import com.tencent.wegame.main.feeds.GameListInfo
import com.tencent.wegame.main.feeds.GameListParam
import com.tencent.wegame.main.feeds.GetGameListService
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.adapter.core.ExtraSource
import app.log2.Logger
import app.service2.ServiceLocator
import cache.http.CallExecutor
import cache.http.ResponseCallback
import retrofit2.Call
import retrofit2.Response

class GameMoreDataSource : DataLoader {
    companion object {
        private val BEAN_SOURCE = Logger.TaggedLogger(GameMoreFragment.TAG, "GameMoreBeanSource")
    }

    override fun load(ctx: ExtraSource, refresh: Boolean, extraFlag: Boolean, pageKey: Any?, callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {
        // A refresh, or any pageKey that is not a String (such as null on the first load), starts
        // from the empty index. Otherwise a key such as "20" is passed on as the start index.
        loadGameList(if (refresh || pageKey !is String) "" else pageKey, callback)
    }

    private fun loadGameList(startIndex: String, callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {
        val param = GameListParam()
        param.tgpid = ServiceLocator.get(SessionServiceProtocol::class.java).userId().parseLong()
        param.is_home_page = false
        param.size = 20
        param.start_index = startIndex
        val call: Call<GameListInfo?> = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetGameListService::class.java).postReq(param)
        CallExecutor.execute(call, GameListCallback(callback))
    }

    private class GameListCallback(private val callback: DataLoader.LoadCallback<DataLoader.LoadResult>) : ResponseCallback<GameListInfo?> {
        override fun onSuccess(call: Call<GameListInfo?>, response: Response<GameListInfo?>?) {
            val info: GameListInfo? = response?.body()
            // A null body or a null game list logs an error and reports code -1 with a null result,
            // so the loader still gets an answer for this request.
            if (info?.games == null) {
                BEAN_SOURCE.error(ResourceUtils.getString(R.string.game_more_fragment))
                callback.onResult(-1, ResourceUtils.getString(R.string.game_more_fragment), null)
                return
            }
            val result: DataLoader.LoadResult = DataLoader.LoadResult()
            result.items = (info.games)
            // There are more pages only when is_end is false and this page held games, so a page
            // with 0 games and is_end false still stops paging.
            result.hasMore = (!info.is_end && info.games.size > 0)
            result.pageKey = (info.next_index)
            callback.onResult(0, "", result)
        }

        /**
         * A network or call failure reports code -1 with a null result, the same way the
         * empty-body case does.
         */
        override fun onFailure(call: Call<GameListInfo?>, throwable: Throwable?) {
            BEAN_SOURCE.error(ResourceUtils.getString(R.string.game_more_fragment_1))
            callback.onResult(-1, ResourceUtils.getString(R.string.game_more_fragment_1), null)
        }
    }


}
