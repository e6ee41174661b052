/*
 * Loads one page of a game ranking list for the list framework's DataLoader. It builds a request
 * from the signed-in user id, the host's "rank_type" extra and the page to fetch, and sends it
 * through CacheHttp. On success it turns the response into a LoadResult that carries the next page
 * key, reports an exposure event for the tab taken from the "position" extra, and records request
 * quality. Paging works as a loop: each success returns start_page + 1 as pageKey, and the
 * framework passes that back as param on the next non-refresh load.
 */
package com.tencent.wegame.gamestore

import android.text.TextUtils
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.dslist.DataLoader.LoadCallback
import com.tencent.wegame.dslist.DataLoader.LoadResult
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.gamestore.GameItemViewController.GameInfoListRequest
import com.tencent.wegame.gamestore.GameItemViewController.GameInfoListService
import com.tencent.wegame.gamestore.GameItemViewController.GameInfoParam
import com.tencent.wegame.gamestore.GameItemViewController.GameListResponse
import com.tencent.wegame.service.business.ReportServiceProtocol
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.adapter.core.ExtraSource
import app.service2.ServiceLocator
import retrofit2.Call
import java.util.Properties

class GameInfoListLoader : DataLoader {
    override fun load(ctx: ExtraSource, isRefresh: Boolean, isCache: Boolean, param: Any?, callback: LoadCallback<LoadResult>) {
        val query = GameInfoListRequest()

        // A missing or empty user id is sent as tgpid 0, not as a parse of an empty string.
        query.tgpid = if (TextUtils.isEmpty(CoreContext.getAuthManager().getUserId())) {
            0
        } else {
            CoreContext.getAuthManager().getUserId().toInt()
        }
        query.rank_type = ctx.getExtra2<Any?>("rank_type") as Int? ?: 0
        // A refresh always restarts at page 0. Otherwise the page comes from param, which is the
        // pageKey of the previous result, and a null param also means 0.
        query.start_page = if (isRefresh) {
            0
        } else {
            param as Int? ?: 0
        }
        query.count_per_page = 20

        var router = CoreContext.resolveRoute(ApiConfig.Endpoint.STORE_MAIN)
        var protocal = router.create(GameInfoListService::class.java)
        var call: Call<GameListResponse> = protocal.queryGameItemList(buildParam(query))

        // The request is sent with the NetworkOnly policy. The cache key given last is built from
        // the request with an empty extra part.
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<GameListResponse> {
            override fun onFailure(call: Call<GameListResponse>, errCode: Int, msg: String, t: Throwable) {
                GamePCFragment.logger.error("getCurPageBeans >> onFailure=$t")
                // 上报网络请求错误事件
                QualityDataReportUtils.instance.reportHttpRequest("GameInfoListService", false)
                // On failure the list gets the error code and message with a null result.
                callback.onResult(errCode, msg, null)
            }

            override fun onSuccess(call: Call<GameListResponse>, response: GameListResponse) {
                // 已加载到最后一页
                if ((response.start_page + 1) * response.count_per_page >= response.total_count) {
                    response.lastpage = 1
                }
                var loadRet = LoadResult()
                // A null game_list becomes an empty list, so the list never receives null items.
                loadRet.items = response.game_list ?: ArrayList<GameInfo>()
                loadRet.hasMore = response.lastpage != 1
                loadRet.pageKey = response.start_page + 1
                // The server's result field is passed as the code, and the no-data string is
                // passed as the message.
                callback.onResult(response.result, ResourceUtils.getString(R.string.no_data_info), loadRet)

                // The exposure report is sent after the list callback. It uses the same "position"
                // extra both for the tabindex property and to choose the event code.
                var gameIds = joinGameIds(response.game_list)
                var properties = Properties()
                properties.setProperty("gameid", gameIds) // 游戏ID间用”#“
                properties.setProperty("tabindex", (ctx.getExtra2<Any?>("position") as Int).toString()) // tab索引
                ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(ContextHolder.getApplicationContext(), getEventCode(ctx.getExtra2<Int>("position"), "expose"), properties)

                // 上报网络请求成功事件
                QualityDataReportUtils.instance.reportHttpRequest("GameInfoListService", true)
            }

        }, GameListResponse::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    private fun buildParam(query: GameInfoListRequest): GameInfoParam {
        var param = GameInfoParam()
        param.tgpid = query.tgpid
        param.rank_type = query.rank_type
        param.start_page = query.start_page
        param.count_per_page = query.count_per_page
        return param
    }

    /**
     * Joins the game ids with "#". Example: ids 7 and 9 build "7#9#", and removing the last
     * character gives "7#9". A null or empty list returns "" before any character is removed.
     */
    private fun joinGameIds(list: List<GameInfo>?): String {
        if (list.isNullOrEmpty()) return ""
        var builder = StringBuilder()
        for (gameInfo in list) {
            builder.append(gameInfo.game_id)
                    .append("#")
        }
        builder.deleteCharAt(builder.lastIndex)
        return builder.toString()
    }

    /**
     * Maps a tab position of 0 to 3 and an action type of "expose" or "click" to a report event
     * code. Any other position or type falls through and returns an empty string.
     */
    private fun getEventCode(position: Int, type:String): String {
        if (type == "expose") {
            when (position) {
                0 -> return "04001006"
                1 -> return "04001008"
                2 -> return "040010010"
                3 -> return "040010012"
            }
        }else if (type == "click") {
            when (position) {
                0 -> return "04001007"
                1 -> return "04001009"
                2 -> return "040010011"
                3 -> return "040010013"
            }
        }
        return ""
    }
}
