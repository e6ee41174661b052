/*
 * Drives the search result list: a section controller that stacks a games header, game list, games
 * footer, feeds header and feeds list, and fills them from two network requests. search() resets
 * state for a new keyword and sends the games request, while loadMoreFeeds() pages feeds through
 * requestFeeds(). Each callback records a RequestState for its side and calls refreshView(), which
 * turns the pair of states into a host ViewState and section contents. A fresh SearchFeedsPager
 * per search acts as a generation token, so callbacks from an earlier keyword are dropped.
 * setActivityHost must run before attachment or any callback.
 */
package com.tencent.wegame.search

import android.app.Dialog
import android.view.LayoutInflater
import adapter.merge.RecyclerSectionController
import app.log2.Logger
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import retrofit2.Call
import retrofit2.Response
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet

class SearchResultPresenter : RecyclerSectionController() {
    /**
     * Accumulates feed items for one keyword. total stays -1 until a successful feeds reply sets
     * it; count is advanced by loadMoreFeeds before the reply arrives, so it tracks items
     * requested rather than items received.
     */
    class SearchFeedsPager{
        private var items: MutableList<ServiceSearchFeedsItem> = mutableListOf<ServiceSearchFeedsItem>()
        private var count:Int = 0
        private var total:Int = -1

        fun setCount(c:Int){
            count = c
        }

        fun getItems():MutableList<ServiceSearchFeedsItem>{
            return items
        }

        fun getCount():Int{
            return count
        }

        fun getTotal():Int{
            return total
        }
        /**
         * Appends only items whose iid is not yet present, including repeats within iitems itself,
         * since each item is checked against the growing list by a full scan.
         */
        fun addItems(iitems:List<ServiceSearchFeedsItem>){
            iitems.forEach {
                if(!containsItem(it)) {
                    items.add(it)
                }
            }
        }

        fun setTotal(b:Int){
            total = b
        }

        fun containsItem(itemNew:ServiceSearchFeedsItem):Boolean{
            items.forEach {
                if(it.iid.equals(itemNew.iid)){
                    return  true
                }
            }
            return false
        }

        /**
         * Returns false while total is -1, otherwise true once count has reached total: count 30
         * and total 25 gives true, count 10 and total 25 gives false. loadMoreFeeds and the feeds
         * callback both branch on this.
         */
        fun hasMore():Boolean{
            if(total == -1){
                return false
            }
            return count >= total
        }
    }
    private val TAG = "SearchResultActivity"
    private val logger = Logger.TaggedLogger(TAG, "SearchResultViewController")
    private var keyword: String = ""
    /**
     * Replaced on each new keyword; both request methods compare their captured pager with this
     * field to drop stale replies.
     */
    private var feedsPager: SearchFeedsPager = SearchFeedsPager()
    /**
     * refreshView and the callbacks use this, so calling them before setActivityHost throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var  mActivtyHost: SearchHost
    private var feedsState: RequestState = RequestState.REQ_NONE
    private var gameResponse: SearchGameResponse = SearchGameResponse()
    private var gameState: RequestState = RequestState.REQ_NONE
    private var loadingDialog:Dialog? = null
    private var gameAdapter: SearchGameFragment = SearchGameFragment()
    fun getLogger():Logger.TaggedLogger{
        return logger
    }
    fun getFeedsPager():SearchFeedsPager{
        return feedsPager
    }
    fun getKeyword():String{
        return keyword
    }

    /**
     * Requests only when hasMore() is false, passing the current count and 10, then moves count
     * forward by 10 at once without waiting for the reply: from count 0 it calls
     * requestFeeds(keyword, 0, 10) and leaves count at 10.
     */
    fun loadMoreFeeds(){
        if(!feedsPager.hasMore()) {
            feedsState = RequestState.REQ_BEGIN
            requestFeeds(keyword, feedsPager.getCount(), 10)
            feedsPager.setCount(feedsPager.getCount() + 10)
        }
    }

    /**
     * Derives the feeds state from the pager alone: no items gives REQ_DATA_EMPTY, any items gives
     * REQ_SUCCESS, whatever the last reply's result code.
     */
    fun updateFeedsState(){
        if(feedsPager.getItems().isEmpty()){
            feedsState = RequestState.REQ_DATA_EMPTY
        } else {
            feedsState = RequestState.REQ_SUCCESS
        }
    }

    private var feedsAdapter: SearchFeedsController = SearchFeedsController()

    private var gameTitleSection: SearchResultHeaderController = SearchResultHeaderController()
    private var gameMoreSection: SearchFooterController = SearchFooterController()
    private var feedsTitleSection: SearchResultHeaderController = SearchResultHeaderController()

    /**
     * The loading dialog is dismissed once neither side is REQ_BEGIN. A failure on either side
     * wins and shows the error view; the empty view needs both sides REQ_DATA_EMPTY. Otherwise the
     * normal view is shown and each side fills its sections only when REQ_SUCCESS, else clears
     * them, so games REQ_SUCCESS with feeds REQ_DATA_EMPTY shows games and an empty feeds block.
     */
    fun refreshView() {
        if(feedsState != RequestState.REQ_BEGIN && gameState != RequestState.REQ_BEGIN){
            dismissLoading()

        }
        if(feedsState == RequestState.REQ_FAIL || gameState == RequestState.REQ_FAIL){
            mActivtyHost.setViewState(ViewState.VIEW_ERR)
            return
        }
        if(feedsState == RequestState.REQ_DATA_EMPTY && gameState == RequestState.REQ_DATA_EMPTY){
            mActivtyHost.setViewState(ViewState.VIEW_EMPTY)
            return
        }
        mActivtyHost.setViewState(ViewState.VIEW_NORMAL)
        if((feedsState == RequestState.REQ_SUCCESS) || (gameState == RequestState.REQ_SUCCESS)) {
            if(feedsState == RequestState.REQ_SUCCESS){
                var itemlist = mutableListOf<SearchFeedsItemInfo>()
                feedsPager.getItems().forEach {
                    itemlist.add(it.TranlateItem())
                }
                feedsAdapter.showFeeds(itemlist)
                // The header shows the server total, not the number of items loaded.
                feedsTitleSection.setResultText("社区  "+feedsPager.getTotal().toString())
            } else {
                feedsTitleSection.setResultText("")
                feedsAdapter.showFeeds(mutableListOf<SearchFeedsItemInfo>())
            }
            if (gameState == RequestState.REQ_SUCCESS) {
                var game_item_list: MutableList<SearchGameItemInfo> = mutableListOf<SearchGameItemInfo>()

                // The !! relies on requestGames storing a response together with REQ_SUCCESS only
                // after checking that game_list is non-empty.
                gameResponse.game_list!!.forEach {
                    game_item_list.add(it.TranlateItem())
                }
                gameAdapter.setItems(game_item_list)

                gameTitleSection.setResultText("游戏  "+gameResponse.total_count.toString())
                // Footer text appears only above three games: total_count 4 sets it, 3 clears it.
                if (gameResponse.total_count > 3) {
                    gameMoreSection.setFooterText(ResGet.getString(R.string.search_result_view_controller))
                } else {
                    gameMoreSection.setFooterText("")
                }
            } else {
                gameTitleSection.setResultText("")
                gameMoreSection.setFooterText("")
                gameAdapter.setItems(mutableListOf())
            }
            // The footer's bottom line is shown only when both blocks have content.
            if (gameState == RequestState.REQ_SUCCESS && feedsState == RequestState.REQ_SUCCESS){
                gameMoreSection.setBottomLineVisible(true)
            } else {
                gameMoreSection.setBottomLineVisible(false)
            }
            gameMoreSection.registerListeners()
        } else {
            feedsTitleSection.setResultText("")
            gameTitleSection.setResultText("")
            gameMoreSection.setFooterText("")
            gameMoreSection.setBottomLineVisible(false)
            feedsAdapter.showFeeds(mutableListOf<SearchFeedsItemInfo>())
            gameAdapter.setItems(mutableListOf<SearchGameItemInfo>())
        }
    }

    /**
     * Sets the games state; onActivityResult is the feeds counterpart. Neither refreshes the view.
     */
    fun handleActivityResult(s:RequestState){
        gameState = s
    }

    private val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(getContext())
    }
    /**
     * Section order here is the on-screen order. The closing refreshView call needs mActivtyHost
     * already set.
     */
    override fun onAttached() {
        super.onAttached()

        addViewSection(gameTitleSection)
        addChild(gameAdapter)
        addViewSection(gameMoreSection)
        addViewSection(feedsTitleSection)
        addChild(feedsAdapter)
        refreshView()
    }
    fun setActivityHost(ahost: SearchHost){
        mActivtyHost  = ahost
    }

    fun onActivityResult(s:RequestState){
        feedsState = s
    }

    fun setGameResponse(s:SearchGameResponse){
        gameResponse = s
    }

    /**
     * An unchanged keyword does nothing, so repeating a search sends no request. A new keyword
     * sets both states to REQ_BEGIN and swaps in a fresh pager and empty game response first, so
     * replies for the old keyword fail the pager check. An empty keyword stops there. Without
     * network both sides become REQ_FAIL and the error view shows. Only the games request is sent
     * here; the feeds state stays REQ_BEGIN until a feeds request completes.
     */
    fun search(ikeyword:String){
        if (keyword != ikeyword) {
            resetSearch()
            setEmptyVisible(false)
            gameMoreSection.setKeyword(ikeyword)
            gameState = RequestState.REQ_BEGIN
            feedsState = RequestState.REQ_BEGIN
            feedsPager = SearchFeedsPager()
            gameResponse = SearchGameResponse()
            keyword = ikeyword

            if (keyword!!.length != 0) {

                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    gameState = RequestState.REQ_FAIL
                    feedsState = RequestState.REQ_FAIL
                    refreshView()
                    return
                }

                val req = SearchGameRequest()
                req.keyword = keyword
                requestGames(req)
                mActivtyHost.resetLoadMore()
            }
        }
    }

    private fun resetSearch() {
    }

    /**
     * REQ_BEGIN marks a request in flight and keeps the loading dialog up in refreshView; REQ_NONE
     * is only the starting value.
     */
    enum class   RequestState(code: Int){
        REQ_NONE(0),
        REQ_BEGIN(1),
        REQ_SUCCESS(2),
        REQ_DATA_EMPTY(3),
        REQ_FAIL(4);
    }

    private fun dismissLoading() {
        loadingDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * The pager is captured at call time; if search() has replaced it since, both callbacks return
     * without touching state. A failure or null body sets the feeds side to REQ_FAIL, which makes
     * refreshView show the error view even when games succeeded.
     */
    public fun requestFeeds(keyword: String, qb_pttag: Int, count: Int) {
        val api: RequestSearchFeedsService = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(RequestSearchFeedsService::class.java)

        val call = api.search_feeds(keyword, qb_pttag, count)
        val pager = feedsPager
        CallExecutor.execute(call, object : ResponseCallback<SearchFeedsResponse> {
            override fun onFailure(call: Call<SearchFeedsResponse>, t: Throwable) {
                if (pager !== getFeedsPager()) return
                getLogger().error(" onFailure >> failure ")

                EventReporter.reportEvent(UserEventIds.searchpage.search_response_feeds,
                            "keyword" to keyword,
                            "result" to  RequestResult.CLIENT_FAIL)

                onActivityResult(RequestState.REQ_FAIL)
                mActivtyHost.onLoadMoreFinished(false, false)
                refreshView()
                QualityDataReportUtils.instance.reportHttpRequest("RequestSearchFeedsService",false)
            }

            override fun onSuccess(call: Call<SearchFeedsResponse>, response: Response<SearchFeedsResponse>) {
                if (pager !== getFeedsPager()) return
                // A null body counts as a failure, handled like onFailure.
                if (response?.body() == null) {
                    onActivityResult(RequestState.REQ_FAIL)
                    mActivtyHost.onLoadMoreFinished(false, false)
                    refreshView()
                    QualityDataReportUtils.instance.reportHttpRequest("RequestSearchFeedsService",false)
                    return
                }
                val response_body: SearchFeedsResponse? = response.body()
                response_body?.let {
                    if (it.result == 0) {
                        // Stored even when zero, so hasMore() compares against it: total 0 with
                        // count 10 gives true.
                        getFeedsPager().setTotal(it.total)
                        if(it.total > 0) {
                            if(it.data!!.size > 0) {
                                getFeedsPager().addItems(it.data!!.toMutableList())
                            }
                        }

                        // The second flag is true when hasMore() is false; a result code other
                        // than 0 reports false, false instead.
                        if(getFeedsPager().hasMore()){
                            mActivtyHost.onLoadMoreFinished(true, false)
                        } else {
                            mActivtyHost.onLoadMoreFinished(true, true)
                        }

                        EventReporter.reportEvent(UserEventIds.searchpage.search_response_feeds,
                                "keyword" to keyword,
                                "result" to RequestResult.SUCCESS)
                    } else {
                        EventReporter.reportEvent(UserEventIds.searchpage.search_response_feeds,
                                "keyword" to keyword,
                                "result" to RequestResult.SERVER_FAIL)
                        mActivtyHost.onLoadMoreFinished(false, false)
                    }
                    // Runs for both result codes, so after a server error the feeds side shows the
                    // items already loaded as success, or empty if none.
                    updateFeedsState()
                    refreshView()
                    QualityDataReportUtils.instance.reportHttpRequest("RequestSearchFeedsService",true)
                } ?: let {
                    return
                }
            }

        }
        )
    }

    /**
     * Uses the feeds pager as the staleness check, since search() replaces it per keyword. A
     * server result code other than 0 is treated as no data rather than failure, so only a
     * transport failure or null body makes the games side REQ_FAIL.
     */
    public fun requestGames(game_param: SearchGameRequest) {
        val api: RequestSearchGameService = CoreContext.resolveRoute(ApiConfig.Endpoint.STORE_MAIN)
                .create(RequestSearchGameService::class.java)

        val call = api.search_game(game_param)
        val pager = feedsPager
        CallExecutor.execute(call, object : ResponseCallback<SearchGameResponse> {
            override fun onFailure(call: Call<SearchGameResponse>, t: Throwable) {
                if (pager !== getFeedsPager()) return
                getLogger().error(" onFailure >> failure ")
                EventReporter.reportEvent(UserEventIds.searchpage.search_response_game,
                        "keyword" to getKeyword(),
                        "result" to  RequestResult.CLIENT_FAIL)
                handleActivityResult(RequestState.REQ_FAIL)
                refreshView()
                QualityDataReportUtils.instance.reportHttpRequest("RequestSearchGameService",false)

            }

            override fun onSuccess(call: Call<SearchGameResponse>, response: Response<SearchGameResponse>) {
                if (pager !== getFeedsPager()) return
                if (response?.body() == null) {
                    handleActivityResult(RequestState.REQ_FAIL)
                    refreshView()
                    QualityDataReportUtils.instance.reportHttpRequest("RequestSearchGameService",false)

                    return
                }
                var response_body: SearchGameResponse? = response.body()
                response_body?.let {
                    if (it.result == 0) {
                        EventReporter.reportEvent(UserEventIds.searchpage.search_response_game,
                                "keyword" to getKeyword(),
                                "result" to  RequestResult.SUCCESS)
                        // Empty means total_count 0 or an empty game_list; the response is stored
                        // only on success, so otherwise gameResponse keeps the empty instance from
                        // search().
                        if(it.total_count > 0) {
                            if(it.game_list!!.size > 0) {
                                handleActivityResult(RequestState.REQ_SUCCESS)
                                setGameResponse(it)
                            } else {
                                handleActivityResult(RequestState.REQ_DATA_EMPTY)
                            }
                        } else {
                            handleActivityResult(RequestState.REQ_DATA_EMPTY)
                        }
                        QualityDataReportUtils.instance.reportHttpRequest("RequestSearchGameService",true)
                    } else {
                        EventReporter.reportEvent(UserEventIds.searchpage.search_response_game,
                                "keyword" to getKeyword(),
                                "result" to  RequestResult.SERVER_FAIL)
                        handleActivityResult(RequestState.REQ_DATA_EMPTY)
                        QualityDataReportUtils.instance.reportHttpRequest("RequestSearchGameService",true)
                    }
                    refreshView()
                } ?: let {
                    return
                }
            }
        }
        )
    }


}
