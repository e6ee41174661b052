/*
 * Shows the feed list for one game, with the game taken from the gameId query parameter of the
 * launching intent's data URI. parseArgs reads that parameter first. The game id then feeds the
 * list cache key, the feeds list request, the context data and the news config request. A refresh,
 * whether it comes through loadData or a pull-down event on the adapter bus, also requests the
 * news config, and a successful result is handed to topDataChanged while the base class loads the
 * list. A refresh sends an empty start index, and later pages send the inherited nextBeging
 * cursor.
 */
package com.tencent.wegame.main.feeds.gamenews

import android.net.Uri
import android.os.Bundle
import android.support.annotation.Keep
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.framework.resource.ResourceConfig
import com.tencent.wegame.feeds.exposure.ListIdleVisibleListener
import com.tencent.wegame.main.feeds.BaseFeedsFragment
import com.tencent.wegame.main.feeds.FeedsListRsp
import com.tencent.wegame.moment.fminfo.proto.GetNewsConfigProtocol
import com.tencent.wegame.moment.fminfo.proto.NewsConfigParam
import com.tencent.wegame.moment.fminfo.proto.NewsConfigResponse
import com.tencent.wegamex.service.business.SessionServiceProtocol
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.log2.Logger
import app.service2.ServiceLocator
import retrofit2.Call

@Keep
class GameFeedsFragment : BaseFeedsFragment() {
    /**
     * Data URI of the hosting activity's intent; without it parseArgs finishes the activity and
     * returns false.
     */
    private var myScheme: Uri? = null
    /**
     * Parsed game id, which falls back to 0 when the parameter is not a valid long, e.g.
     * gameId=abc.
     */
    private var mGameId: Long = 0
    /**
     * Value of the from query parameter, which falls back to 1 when it is absent or not an
     * integer.
     */
    private var from: Int = 1
    override fun isRecommendList(): Boolean {
        return false
    }

    private fun makeTopCacheKey(): String {
        //结果缓存按当前用户区分，游客状态使用guest来描述
        var uid = ServiceLocator.get(SessionServiceProtocol::class.java).userAccount()

        if (TextUtils.isEmpty(uid))
            uid = "guest"

        return ResourceConfig.keyPrefix.toString() + "top_feeds_refresh_list_" + uid
    }

    /**
     * Keys the cached list by account and game, so each pair gets its own entry; e.g. an empty
     * account with game 42 gives the prefix followed by "game_feeds_refresh_list_guest&42".
     */
    override fun makeListCacheKey(): String {
        //结果缓存按当前用户区分，游客状态使用guest来描述
        var uid = ServiceLocator.get(SessionServiceProtocol::class.java).userAccount()

        if (TextUtils.isEmpty(uid))
            uid = "guest"

        return ResourceConfig.keyPrefix.toString() + "game_feeds_refresh_list_" + uid +
                "&" + mGameId
    }

    /**
     * Finishes the activity and returns false when the intent has no data URI or gameId is missing
     * or empty; otherwise it stores the game id and the from value before the base parse runs.
     */
    override fun parseArgs(bundle: Bundle?): Boolean {

        // Requires the fragment to be attached, because the URI is read from the activity's
        // intent.
        val activity = activity!!

        myScheme = activity.intent.data
        if (myScheme != null) {
            if (myScheme != null) {
                val gameId = myScheme!!.getQueryParameter("gameId")
                if (gameId != null && gameId != "") {
                    try {
                        // A non-numeric id does not close the page: toLongOrNull yields null and
                        // the id becomes 0.
                        mGameId = gameId.toLongOrNull() ?: 0
                    } catch (e: Exception) {
                        getActivity()?.finish()
                        return false
                    }
                } else {
                    getActivity()?.finish()
                    return false
                }
                val fromStr = myScheme!!.getQueryParameter("from")
                from = fromStr?.toIntOrNull() ?: 1
            } else {
                getActivity()?.finish()
                return false
            }

        } else {
            getActivity()?.finish()
            return false
        }

        return super.parseArgs(bundle)
    }

    override fun feedsEndViewLayout(): Int {
        return 0
    }

    /**
     * Builds one page request, with tgpid set to the numeric user id and startIdx empty on
     * refresh, otherwise the inherited nextBeging cursor.
     */
    override fun createCallParam(isRefresh: Boolean): Call<FeedsListRsp> {
        val uid = ServiceLocator.get(SessionServiceProtocol::class.java).userIdByLong()

        val reqData = GameFeedsListReq()
        reqData.tgpid = uid
        reqData.gameId = mGameId
        reqData.startIdx = if (isRefresh) "" else nextBeging

        return CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GameFeedsProtocol::class.java).queryFeedsList(reqData)
    }

    override fun fromPage(): String {
        return "game_feeds"
    }

    /**
     * Adds the current game id under game_id to the context data built by the base class.
     */
    override fun prepareContextData(): Map<String, Any> {
        val params = super.prepareContextData() as HashMap<String, Any>
        params["game_id"] = mGameId
        return params
    }

    /**
     * Puts a 10dp gap above the first feed, converted to pixels for the current screen.
     */
    override fun feedToTopHeight(): Int {
        return WindowUtil.dpToPx(context, 10f)
    }

    override fun feedsVisibleListener(): RecyclerView.OnScrollListener? {
        return ListIdleVisibleListener(adapter)
    }

    /**
     * Fetches the news config for the current user and game, using a cache key derived from the
     * request with an empty suffix.
     */
    fun requestNewsConfig() {
        val tgpid = ServiceLocator.get(SessionServiceProtocol::class.java).userId()

        val rspCall = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(
                GetNewsConfigProtocol::class.java)
                .request(NewsConfigParam().apply {
                    this.tgpid = tgpid
                    this.game_id = mGameId
                })

        CacheHttp.enqueue(rspCall, CachePolicy.CacheThenNetwork, object : ResultCallback<NewsConfigResponse> {
            override fun onSuccess(call: Call<NewsConfigResponse>, response: NewsConfigResponse) {
                try {
                    logger.debug(response.toString())
                    // Only result 0 updates the top data: a response with banners goes in as a
                    // one-item list, one without banners as an empty list. Any other result is
                    // only logged.
                    if (response.result == 0) {
                        if (response.banners != null && !response.banners!!.isEmpty()) {
                            topDataChanged(true, false, false, arrayListOf(response))
                        } else {
                            topDataChanged(true, false, false, ArrayList())
                        }
                    } else {
                        logger.debug("result is not 0")
                    }
                } catch (e: Exception) {
                    logger.error(e.message)
                }
            }

            // A failure is only logged, and the list load started by loadData is unaffected.
            override fun onFailure(call: Call<NewsConfigResponse>, code: Int, msg: String, error: Throwable) {
                logger.debug(error.message)
            }
        }
                , NewsConfigResponse::class.java, CacheHttp.buildCacheKey(rspCall.request(), ""))
    }

    /**
     * After the base setup, a pull-down event on the adapter bus triggers a full refresh, which
     * also requests the news config again.
     */
    override fun initListView() {
        super.initListView()

        (adapter?.bus)?.register("_evt_pull_down_to_refresh") { sender, event, data -> loadData(true) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A refresh requests the news config before the base loads the list, and paging loads skip it.
     */
    override fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            requestNewsConfig()
        }

        super.loadData(isRefresh)
    }

    companion object {

        private var TAG: String = "GameFeedsFragment"
        /**
         * Logger used by the news config callbacks, tagged with the class name.
         */
        private val logger: Logger.TaggedLogger = Logger.TaggedLogger("", TAG)
    }
}
