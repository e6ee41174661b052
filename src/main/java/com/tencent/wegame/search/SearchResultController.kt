/*
 * Runs one search results page inside a refresh layout. A SearchLoader built for the tab type
 * fetches results for a keyword and reports them through a callback. The callback merges each
 * category (user streams, live streams, games, community JSON) and its total count into fields on
 * this controller. It then rebuilds the adapter's flat item list in allTabs order, or shows an
 * empty or error message instead. Pull-to-refresh and search() clear that state and call refresh
 * on the loader. A result whose key differs from the last one seen discards everything first, so
 * results for two keywords never mix.
 */
package com.tencent.wegame.search

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapter.data.ObjectAdapter
import com.google.gson.JsonObject
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.swipe.RefreshLayout
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.core.view.WGRefreshWidget
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.search.live.SearchCallback
import com.tencent.wegame.search.live.SearchLoader
import com.tencent.wegame.search.navigation.DefaultNavigator
import com.tencent.wegame.search.navigation.GameRoute
import com.tencent.wegame.search.navigation.KeywordRoute
import com.tencent.wegame.search.navigation.LiveListRoute
import com.tencent.wegame.search.navigation.LiveRoute
import com.tencent.wegame.search.navigation.MoreRoute
import com.tencent.wegame.search.navigation.SearchNavigator
import com.tencent.wegame.search.navigation.SessionRoute
import com.tencent.wegame.search.navigation.UserListRoute
import com.tencent.wegame.search.proto.GameInfo
import com.tencent.wegame.search.proto.VedioStreamInfo

/**
 * root must itself be a WGRefreshLayout that contains the recycler view, the refresh widget and
 * the message view, because init casts it and looks them up. allTabs fixes the order of sections.
 * tabType picks the loader and chooses between the compact all-tab layout and the full per-type
 * layout.
 */
class SearchResultController(private var context: Context, private var allTabs: List<SearchType>, private var tabType: SearchType, private val root: ViewGroup, private var keyword: String?) {
    /**
     * Time in epoch millis of the last network toast, used to allow at most one every 3 seconds; 0
     * means none has been shown yet.
     */
    private var lastToastTime: Long = 0

    private val refreshLayout: WGRefreshLayout
    private val recyclerView: RecyclerView
    private val refreshWidget: WGRefreshWidget
    private val msgView: TextView

    private val adapter = ObjectAdapter(context)

    /**
     * These lists build up across result pages: streams and games skip entries whose id is already
     * present, and communities are appended as they come.
     */
    private val userStreams = ArrayList<VedioStreamInfo>()
    private val liveStreams = ArrayList<VedioStreamInfo>()
    private val games = ArrayList<GameInfo>()
    private val communities = ArrayList<JsonObject>()

    /**
     * Totals reported with each result; section headers show them, they decide when "more" rows
     * appear, and clearResults resets them to 0.
     */
    private var userCount: Int = 0
    private var liveCount: Int = 0
    private var gameCount: Int = 0
    private var communityCount: Int = 0

    private val searchManager: SearchLoader

    /**
     * Set true by restartSearch and cleared only by updateKeyword; while it is true,
     * loadPendingSearch does nothing.
     */
    private var pending: Boolean = false

    /**
     * Key of the results now shown. It starts empty, so the first result with a non-empty key
     * counts as a key change.
     */
    private var currentKey = ""

    init {

        refreshLayout = root as WGRefreshLayout
        recyclerView = root.findViewById<RecyclerView>(SearchResourceIds.recycler_view)
        refreshWidget = root.findViewById<WGRefreshWidget>(SearchResourceIds.refresh_widget)
        msgView = root.findViewById<TextView>(SearchResourceIds.msg_view)


        // Results for any key arrive here. A key that differs from currentKey first resets all
        // lists and counts, empties the adapter and scrolls to the top, so the new sections start
        // clean.
        searchManager = SearchLoader.create(tabType, object : SearchCallback {
            override fun onResult(key : String,
                                   userCount: Int, userList: List<VedioStreamInfo>?,
                                   liveCount: Int, liveList: List<VedioStreamInfo>?,
                                   gameCount: Int, games: List<GameInfo>?,
                                   feedCount: Int, communities: List<JsonObject>?) {


                if(!TextUtils.equals(currentKey, key)) {
                    currentKey = key
                    clearResults()

                    adapter.replaceObjects(ArrayList<Any>())
                    recyclerView.scrollToPosition(0)
                }

                // A category is touched only when its count is not NO_UPDATE, so a partial result
                // leaves the other sections as they were. A real count with a null or empty list
                // clears that section.
                var needRefresh = false
                if (userCount != NO_UPDATE) {
                    this@SearchResultController.userCount = userCount
                    // Merging appends only streams whose live_id is not yet in the list, so a page
                    // that repeats earlier streams adds nothing twice.
                    if (userList != null && userList!!.isNotEmpty()) {
                        mergeLiveStreams(userList!!, this@SearchResultController.userStreams)
                    } else {
                        this@SearchResultController.userStreams.clear()
                    }
                    needRefresh = true
                }


                if (liveCount != NO_UPDATE) {
                    this@SearchResultController.liveCount = liveCount
                    if (liveList != null && liveList!!.isNotEmpty()) {
                        mergeLiveStreams(liveList!!, this@SearchResultController.liveStreams)
                    } else {
                        this@SearchResultController.liveStreams.clear()
                    }
                    needRefresh = true
                }


                if (gameCount != NO_UPDATE) {
                    this@SearchResultController.gameCount = gameCount
                    if (games != null && games!!.isNotEmpty()) {
                        mergeGames(games!!, this@SearchResultController.games)
                    } else {
                        this@SearchResultController.games.clear()
                    }
                    needRefresh = true
                }

                if (feedCount != NO_UPDATE) {
                    this@SearchResultController.communityCount = feedCount
                    if (communities != null && communities!!.isNotEmpty()) {
                        // Communities have no id check, so a repeated community is added again.
                        appendCommunities(communities!!, this@SearchResultController.communities)
                    } else {
                        this@SearchResultController.communities.clear()
                    }
                    needRefresh = true
                }

                // With every list empty, buildItems also returns an empty list, because each
                // section is skipped and the footer needs at least one item. The empty-state
                // message therefore stays over a blank list.
                if (!hasAnyResults()) {
                    showEmptyState()
                }else{
                    msgView.visibility = View.INVISIBLE
                }

                // If all four counts were NO_UPDATE, the adapter keeps its old items.
                if (needRefresh) {
                    adapter.replaceObjects(buildItems())
                }

                // Spinners stop, and load-more stays enabled only while the loader reports more
                // pages.
                finishRefresh()
                refreshLayout.setLoadEnabled(canLoadMore())
            }

            // The message falls back to a fixed string when empty. With results on screen it
            // appears only as a toast, so the list stays visible; otherwise it replaces the list.
            override fun onFail(code: Int, msg: String) {
                finishRefresh()
                var message = msg
                if (TextUtils.isEmpty(message)) {
                    message = ResourceUtils.getString(SearchResourceIds2.search_single_page_controler_4)
                }
                if (hasAnyResults()) {
                    ToastUtil.showToast(message)
                } else {
                    showMessage(message, DrawableResources.default_data_empty)
                }
            }
        })

        refreshLayout.setOnRefreshListener(object : RefreshLayout.RefreshListener {
            // If the network is up and the loader accepts another request for its key, the method
            // returns and leaves the indicators running until the callback stops them. In every
            // other case they stop here, and offline it also shows the network error.
            override fun onRefreshFinished() {
                if (NetworkUtils.isNetworkAvailable(this@SearchResultController.context)) {
                    if (searchManager.researchIfKeyed()) {
                        return
                    }
                } else {
                    showNetworkError()
                }
                finishRefresh()
            }

            // A pull-to-refresh restarts the search from an empty state. Offline, it stops the
            // spinner and keeps what is shown.
            override fun onRefresh() {
                if (NetworkUtils.isNetworkAvailable(this@SearchResultController.context)) {
                    restartSearch()
                } else {
                    finishRefresh()
                    showNetworkError()
                }
            }
        })


        // This only stores the key; no request goes out until search(), loadPendingSearch() or a
        // refresh.
        searchManager.key = keyword


        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setAdapter(adapter)

    }

    /**
     * The nested scan checks each incoming stream against the target list, which already holds
     * streams added earlier in the same batch. A batch like [a, b, a] therefore adds a and b once
     * each, keeping their first-seen order.
     */
    private fun mergeLiveStreams(liveStreams: List<VedioStreamInfo>, dst: ArrayList<VedioStreamInfo>) {
        for (stream in liveStreams) {
            var exist = false
            for (another in dst) {
                if (stream.live_id == another.live_id) {
                    exist = true
                }
            }

            if (!exist) {
                dst.add(stream)
            }
        }
    }

    /**
     * Same merge as for streams, keyed on game_id.
     */
    private fun mergeGames(games: List<GameInfo>, dst: ArrayList<GameInfo>) {
        for (info in games) {
            var exist = false
            for (another in dst) {
                if (info.game_id == another.game_id) {
                    exist = true
                }
            }

            if (!exist) {
                dst.add(info)
            }
        }
    }

    private fun appendCommunities(communities: List<JsonObject>, dst: ArrayList<JsonObject>) {
        for (info in communities) {
            dst.add(info)
        }
    }

    /**
     * On the all tab, every live stream goes into one LiveListRoute, and a "more" row linking to
     * the live tab follows when liveCount > 2. On the live tab the streams are split into rows of
     * two: 5 streams give [0,1], [2,3], [4].
     */
    private fun appendLiveSection(objects: ArrayList<SearchNavigator>) {
        if (!liveStreams.isEmpty()) {
            var title = ResourceUtils.getString(SearchResourceIds2.live_txt)

            this.addHeader(objects, title, liveCount)
            this.addDivider(objects)
            this.addDivider(objects)

            if (tabType == SearchType.TYPE_ALL) {
                objects.add(LiveListRoute(liveStreams))

                if (liveCount > 2) {
                    title = ResourceUtils.getString(SearchResourceIds2.search_single_page_controler_2)
                    val moreType = SearchType.TYPE_LIVE.tabName()
                    objects.add(MoreRoute(title, moreType))
                }
            } else {
                // The range ends at size-1, and the isEmpty check above means size is at least 1,
                // so the range always holds index 0.
                for (i in 0..liveStreams.size-1 step 2) {
                    val infos = ArrayList<VedioStreamInfo>()
                    infos.add(liveStreams[i])

                    if(i + 1 < liveStreams.size){
                        infos.add(liveStreams[i + 1])
                    }
                    objects.add(LiveListRoute(infos))
                }
            }
        }
    }

    /**
     * On the all tab, all user streams go into one UserListRoute, plus a "more" row when userCount
     * > 4. On other tabs, each stream gets its own LiveRoute. This section adds no dividers.
     */
    private fun appendUserSection(objects: ArrayList<SearchNavigator>) {
        if (!userStreams.isEmpty()) {
            val title = ResourceUtils.getString(SearchResourceIds2.item_live_stream_uploader_v)

            this.addHeader(objects, title, userCount)

            if (tabType == SearchType.TYPE_ALL) {
                objects.add(UserListRoute(userStreams))
                if (userCount > 4) {
                    val moreTitle = ResourceUtils.getString(SearchResourceIds2.search_single_page_controler_1)
                    val moreType = SearchType.TYPE_USER.tabName()
                    objects.add(MoreRoute(moreTitle, moreType))
                }
            } else {
                for (info in userStreams) {
                    objects.add(LiveRoute(info))
                }
            }
        }
    }

    /**
     * On the all tab, at most the first three games are shown and a "more" row follows when
     * gameCount > 3. For example, 5 loaded games with a count of 12 give: header, divider, 3
     * GameRoutes, divider, more. Other tabs list every loaded game and end with a divider.
     */
    private fun appendGameSection(objects: ArrayList<SearchNavigator>) {
        if (!games.isEmpty()) {
            val title = ResourceUtils.getString(SearchResourceIds2.txt_game)
            this.addHeader(objects, title, gameCount)
            this.addDivider(objects)
            if (tabType == SearchType.TYPE_ALL) {
                if (games.size > 0) {
                    objects.add(GameRoute(games[0]))
                }
                if (games.size > 1) {
                    objects.add(GameRoute(games[1]))
                }
                if (games.size > 2) {
                    objects.add(GameRoute(games[2]))
                }
                this.addDivider(objects)
                if (gameCount > 3) {
                    val moreTitle = ResourceUtils.getString(SearchResourceIds2.item_search_result_footer)
                    val moreType = SearchType.TYPE_GAME.tabName()
                    objects.add(MoreRoute(moreTitle, moreType))
                }
            } else {
                for (info in games) {
                    objects.add(GameRoute(info))
                }
                this.addDivider(objects)
            }
        }
    }


    private fun addHeader(objects: ArrayList<SearchNavigator>, title: String, count: Int) {
        objects.add(SessionRoute(title, count))
    }

    private fun addDivider(objects: ArrayList<SearchNavigator>) {
        objects.add(DefaultNavigator())
    }

    /**
     * Takes List<Any> because the raw JsonObject items go straight into the list after the header,
     * so the adapter must be able to show JsonObject entries.
     */
    private fun appendCommunitySection(objects: ArrayList<Any>) {
        if (!communities.isEmpty()) {
            val group = ArrayList<SearchNavigator>()
            val title = ResourceUtils.getString(SearchResourceIds2.community_txt)
            this.addHeader(group, title, communityCount)
            objects.addAll(group)
            objects.addAll(communities)
        }
    }

    /**
     * Clears the list, then shows the text with the icon drawn above it, since the drawable goes
     * in the top slot.
     */
    private fun showMessage(message: String, iconRes: Int) {
        adapter.replaceObjects(ArrayList<Any>())
        msgView.text = message
        msgView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iconRes, 0, 0)
        msgView.visibility = View.VISIBLE
    }

    fun getRoot(): ViewGroup {
        return root
    }

    fun getContext(): Context {
        return context
    }

    /**
     * Offline, it shows the network error and keeps the current results and key state.
     */
    fun search(key: String) {
        searchManager.key = key

        if (NetworkUtils.isNetworkAvailable(context)) {
            refreshWidget.start()
            restartSearch()
        } else {
            showNetworkError()
        }
    }

    /**
     * Clearing pending lets the next loadPendingSearch run a search for this key.
     */
    fun updateKeyword(key: String) {
        keyword = key

        pending = false
        searchManager.key = key
    }

    /**
     * Sections follow the order of allTabs, and any tab type without a case adds nothing. Once the
     * loader has no more pages and the list is not empty, a KeywordRoute footer goes at the end.
     */
    private fun buildItems(): ArrayList<Any> {

        val objects = ArrayList<Any>()

        for (type in allTabs) {
            when (type) {
                SearchType.TYPE_USER -> {
                    val group = ArrayList<SearchNavigator>()
                    this.appendUserSection(group)
                    objects.addAll(group)
                }
                SearchType.TYPE_LIVE -> {
                    val group = ArrayList<SearchNavigator>()
                    this.appendLiveSection(group)
                    objects.addAll(group)
                }
                SearchType.TYPE_GAME -> {
                    val group = ArrayList<SearchNavigator>()
                    this.appendGameSection(group)
                    objects.addAll(group)
                }
                SearchType.TYPE_FEEDS -> {
                    this.appendCommunitySection(objects)
                }
                else -> {
                }
            }

        }
        if (!canLoadMore() && !objects.isEmpty()) {
            val keywordTitle = ResourceUtils.getString(SearchResourceIds2.search_single_page_controler_3)
            objects.add(KeywordRoute(keywordTitle))
        }
        return objects
    }


    /**
     * Searches only when a key is set and no search has started since the last updateKeyword, so
     * repeated calls issue at most one request.
     */
    fun loadPendingSearch() {
        if (!TextUtils.isEmpty(searchManager.key) && !pending) {
            search(searchManager.key!!)
        }
    }

    private fun hasAnyResults(): Boolean {
        return !userStreams.isEmpty() || !liveStreams.isEmpty() || !games.isEmpty() || !communities.isEmpty()
    }

    private fun canLoadMore(): Boolean {
        return searchManager.hasMore()
    }

    /**
     * Clearing first means the next result rebuilds from scratch even when its key equals
     * currentKey, since the key-change reset in the callback would not run then.
     */
    private fun restartSearch() {
        clearResults()
        pending = true


        searchManager.refresh()
    }

    private fun clearResults() {
        userStreams.clear()
        liveStreams.clear()
        games.clear()
        communities.clear()
        userCount = 0
        liveCount = 0
        gameCount = 0
        communityCount = 0
    }

    private fun showEmptyState() {
        val message = ResourceUtils.getString(SearchResourceIds2.search_single_page_controler)
        showMessage(message, DrawableResources.search_data_empty)
        adapter.replaceObjects(ArrayList<Any>())
    }

    /**
     * Existing results are kept and only a throttled toast appears. With nothing shown, the list
     * is replaced by the bad-network message.
     */
    private fun showNetworkError() {
        if (hasAnyResults()) {
            showNetworkToast()
        } else {
            val message = ResourceUtils.getString(SearchResourceIds2.bad_network)
            showMessage(message, DrawableResources.default_data_empty)
        }
    }

    private fun showNetworkToast() {
        val time = System.currentTimeMillis()
        // Example: with the last toast at 8000, a call at 10000 gives 7000 > 8000, which is false,
        // so no toast; a call at 11001 shows one.
        if (time - 3000 > this.lastToastTime) {
            this.lastToastTime = time
            ToastUtil.showToast(ResourceUtils.getString(SearchResourceIds2.bad_network))
        }
    }

    /**
     * Each indicator is switched off only if it is active, and the separate refresh widget is
     * always stopped.
     */
    private fun finishRefresh() {
        if (refreshLayout.isLoading()) {
            refreshLayout.setLoading(false)
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false)
        }

        refreshWidget.stop()
    }

    companion object {
        // count value meaning the section is not part of this result
        private const val NO_UPDATE = -10024
    }
}
