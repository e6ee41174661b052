/*
 * Turns a network reply for the game ranking into the list loader's result callback. On failure it
 * logs the error and passes the code and message with no result. On success it passes the server's
 * result code, a no-data message, the games, and paging state taken from next_page.
 */
package com.tencent.wegame.gamestore

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.dslist.DataLoader.LoadCallback
import com.tencent.wegame.dslist.DataLoader.LoadResult
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import retrofit2.Call
import cache.http.ResultCallback

class MobileGameRankCallback(private val callback: LoadCallback<LoadResult>) : ResultCallback<MobileGameResponse> {

    override fun onFailure(call: Call<MobileGameResponse>, code: Int, msg: String, t: Throwable) {
        GameMobileFragment.LOG.debug("code: $code msg: $msg error: ${t.message}")
        // A null result tells the loader no items arrived.
        callback.onResult(code, msg, null)
    }

    override fun onSuccess(call: Call<MobileGameResponse>, response: MobileGameResponse) {
        val code = response.result
        // The message is always the no-data text, whatever the result code is.
        val msg = ResourceUtils.getString(R.string.no_data_info)

        val loadResult = LoadResult()
        loadResult.items = response.game_info_list
        // A next_page of -1 marks the last page. Otherwise, for example, next_page 2 gives hasMore
        // true and pageKey 2, which the provider sends back as start_page.
        loadResult.hasMore = response.next_page != -1
        loadResult.pageKey = response.next_page

        callback.onResult(code, msg, loadResult)
    }
}
