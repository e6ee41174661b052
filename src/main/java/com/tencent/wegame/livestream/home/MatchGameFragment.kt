/*
 * Loads when onContentLoaded is called and again on refresh(), each time asking only the network
 * for the season list of the game_id argument. A success replaces all rows with the assembled
 * list, or shows an empty page with a retry when there are no rows. A failure logs the error and
 * shows it with the same retry. Answers that arrive after the fragment is destroyed are dropped.
 */
package com.tencent.wegame.livestream.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import app.adapter.data.ObjectAdapter
import app.cache.strategy.CachePolicy
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.Refreshable
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.protocol.GetMatchSeasonListProtocol
import com.tencent.wegame.livestream.protocol.GetMatchSeasonListReq
import com.tencent.wegame.livestream.protocol.GetMatchSeasonListRsp
import com.tencent.wegame.livestream.protocol.assembleProgramList
import retrofit2.Call

/**
 * One game's match schedule under MatchMainFragment's game strip: the seasons' programs from
 * today on, grouped by day with each season's header (assembleProgramList), for the game_id
 * argument.
 */
class MatchGameFragment : DSSmartLoadFragment(), Refreshable {

    private val logger = Logger.TaggedLogger("live", "MatchGameFragment")
    private lateinit var adapter: ObjectAdapter
    private lateinit var pageHelper: PageHelper

    /**
     * Read from the arguments on every use; it is 0 when there are no arguments or no game_id,
     * because getLong defaults to 0.
     */
    private val gameId: Long get() = arguments?.getLong(Property.game_id.name) ?: 0L

    override fun getLayoutResId(): Int = R.layout.fragment_match_game

    override fun onLayoutInflated(view: View) {
        super.onLayoutInflated(view)
        val listView = view.findViewById<RecyclerView>(R.id.match_program_list_view)
        listView.layoutManager = LinearLayoutManager(view.context)
        adapter = ObjectAdapter(view.context)
        adapter.putExtra(Property.tab_fragment_name.name, MatchGameFragment::class.java.simpleName) // the rows' follow request names its list
        listView.adapter = adapter
        pageHelper = PageHelper(view.findViewById(R.id.page_helper_root_view))
    }

    override fun onContentLoaded() {
        super.onContentLoaded()
        load()
    }

    override fun refresh() = load()

    private fun load() {
        val req = GetMatchSeasonListReq().apply { gameId = this@MatchGameFragment.gameId }
        // A new call is built on every load, since a Retrofit Call can run only once.
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetMatchSeasonListProtocol::class.java).get(req)
        // Loading is shown only over an empty list; on a refresh, the rows already on screen stay
        // visible until the answer replaces them.
        if (adapter.itemCount == 0) pageHelper.showLoading()
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<GetMatchSeasonListRsp> {
            override fun onSuccess(call: Call<GetMatchSeasonListRsp>, response: GetMatchSeasonListRsp) {
                // The answer can arrive after the fragment is gone; this check keeps the adapter
                // and page helper from being touched on a destroyed fragment.
                if (alreadyDestroyed()) return
                val result = assembleProgramList(logger, gameId, response)
                // The rows are replaced rather than appended, so a refresh never duplicates them.
                adapter.replaceObjects(result.beanList)
                if (result.beanList.isEmpty()) {
                    // The empty page uses code 0 with the match text, and ::load as the retry runs
                    // the whole request again.
                    pageHelper.showEmpty(0, ResourceUtils.getString(R.string.match_main_fragment), ::load)
                } else {
                    pageHelper.hide()
                }
            }

            override fun onFailure(call: Call<GetMatchSeasonListRsp>, errCode: Int, errorMsg: String, e: Throwable) {
                if (alreadyDestroyed()) return
                logger.error("[load] game=$gameId $errCode($errorMsg)")
                // The callback's code and message are shown as they are, and the adapter's rows
                // are left unchanged.
                pageHelper.showEmpty(errCode, errorMsg, ::load)
            }
        }, GetMatchSeasonListRsp::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }
}
