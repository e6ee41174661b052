/*
 * Fills a recommended-game item with one game's cover, recommend ratio, up to three tags and name.
 * On attach it sets its layout, takes the game id from the first extra, wires a click that opens a
 * moment_shop link for that id, then queries the store. The query sends the signed-in user id, or
 * "0", with the game id. Only the first game of a successful, non-empty reply is bound. A reply
 * with data and a transport failure are both reported to the quality data reporter.
 */
package com.tencent.wegame.homepage

import android.app.Activity
import android.support.annotation.Keep
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.util.parseLong
import com.tencent.wegame.gamestore.GameInfo
import com.tencent.wegame.gamestore.GameListDataWrap
import com.tencent.wegame.gamestore.GameStoreTextUtils
import com.tencent.wglogin.wgauth.WGAuthManager
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import cache.http.CallExecutor
import cache.http.ResponseCallback
import app.controller.ViewController

/**
 * 推荐游戏列表项内容
 */
class DetailGameItemViewController : ViewController(){

    //未指定游戏时使用的默认游戏 id
    var gameId = 2000004
        /**
         * It is written only in onAttached; both the click link and the store query read it.
         */
        private set

    /**
     * JSON request body for the store query, filled by buildGameListParam.
     */
    @Keep
    class GameListParam {
        var tgpid: Long = 0L
        var game_id: IntArray = intArrayOf()
    }

    interface GameListService {
        @Headers("Content-Type: application/json; charset=utf-8")
        @POST("get_game_info")
        fun fetchGameList(@Body param: GameListParam): Call<GameListDataWrap>
    }

    private fun loadGameList(asLocalTgpId: String, game_id: Int) {
        val service = CoreContext.resolveRoute(ApiConfig.Endpoint.STORE_MAIN).create(GameListService::class.java)
        CallExecutor.execute(
            service.fetchGameList(buildGameListParam(asLocalTgpId, game_id)),
            object : ResponseCallback<GameListDataWrap> {

                override fun onSuccess(call: Call<GameListDataWrap>, response: Response<GameListDataWrap>?) {
                    // A missing response or body ends here, with nothing bound and nothing
                    // reported.
                    val body = response?.body() ?: return
                    val gameList = body.game_list
                    // A reply with a non-zero result or no games is dropped without any report.
                    if (body.result == 0 && gameList != null && gameList.isNotEmpty()) {
                        bindGameInfo(gameList[0])
                        QualityDataReportUtils.instance
                            .reportHttpRequest("GameListDataService", true)
                    }
                }

                override fun onFailure(call: Call<GameListDataWrap>, e: Throwable?) {
                    QualityDataReportUtils.instance
                        .reportHttpRequest("GameListDataService", false)
                }
            })
    }

    private fun buildGameListParam(tgpId: String, gameId: Int): GameListParam {
        val param = GameListParam()
        param.tgpid = tgpId.parseLong()
        param.game_id = intArrayOf(gameId)
        return param
    }

    private fun loadGameListForUser(gameId: Int) {
        val authManager: WGAuthManager = CoreContext.getAuthManager()
        var userId = authManager.userId
        // With nobody signed in, the query uses "0" as the user id.
        if (userId == null) {
            userId = "0"
        }
        loadGameList(userId, gameId)
    }

    fun bindGameInfo(gameInfo: GameInfo) {
        RequestManager.with(context)
            .load(gameInfo.cover_image)
            .placeholder(R.drawable.default_image_small)
            .error(R.drawable.default_image_small)
            .dontAnimate()
            .into(contentView.findViewById<View>(WeGameResourceIds.game_icon) as ImageView)

        // A zero ratio hides the label with INVISIBLE, so it keeps its layout space. Any other
        // ratio is formatted and shown after the 推荐率 prefix.
        if (gameInfo.recommend_ratio == 0) {
            contentView.findViewById<View>(WeGameResourceIds.game_summary_recommend_ratio).visibility =
                View.INVISIBLE
        } else
            (contentView.findViewById<View>(WeGameResourceIds.game_summary_recommend_ratio) as TextView).setText(
                "推荐率" +
                        GameStoreTextUtils.formatPercent(
                            gameInfo.recommend_ratio,
                            2,
                            10
                        )
            )
        val mtypeBuffer = StringBuffer()
        //游戏标签，最多取前三个
        val tagList = gameInfo.tag_list
        if (!tagList.isNullOrEmpty()) {
            val size = tagList.size
            for (i in 0 until size) {
                mtypeBuffer.append(tagList.get(i).name)
                mtypeBuffer.append("/")
                // The break comes after index 2 is appended, so at most three tags go in; tags A,
                // B, C, D give "A/B/C/".
                if (i >= 2)
                    break
            }
        }
        // Drops the trailing slash, turning "A/B/C/" into "A/B/C". The empty check avoids
        // deleteCharAt(-1) when there were no tags.
        if (!TextUtils.isEmpty(mtypeBuffer.toString()))
            mtypeBuffer.deleteCharAt(mtypeBuffer.length - 1)
        (contentView.findViewById<View>(WeGameResourceIds.game_label) as TextView).setText(mtypeBuffer.toString())
        (contentView.findViewById<View>(WeGameResourceIds.game_name) as TextView).setText(gameInfo.game_name)
    }

    override fun onAttached() {
        super.onAttached()
        // The layout must be set before contentView is used below.
        setLayoutResource(R.layout.item_game_detail)
        // Requires extras to be non-null with an ExtData first; otherwise this line throws.
        val extData: ResponseArticlesInfo.ExtData = extras!![0] as ResponseArticlesInfo.ExtData
        extData.apply {
            // A null game_id leaves the default id in place.
            if (extData.game_id != null)
                gameId = extData.game_id!!.toInt()
        }
        // The link is built at click time from the current gameId under the app's own scheme, with
        // confirm_login=1, jumpType=3 and tabId=0.
        contentView.setOnClickListener {
            val activity = context as Activity
            var strIntent: String = Uri.Builder()
                .scheme(activity.getString(R.string.app_page_scheme))
                .authority("moment_shop").appendQueryParameter(
                    "confirm_login",
                    "1"
                )
                .appendQueryParameter("jumpType", "3")
                .appendQueryParameter("gameId", gameId.toString())
                .appendQueryParameter("tabId", "0")
                .build().toString()
            OpenSDK.peekInstance()
                .handle(activity, strIntent)
        }
        // The query runs after the listener is set; the game fields are filled only when onSuccess
        // calls bindGameInfo.
        loadGameListForUser(gameId)
    }
}
