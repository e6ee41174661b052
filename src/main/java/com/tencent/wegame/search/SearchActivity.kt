/*
 * Hosts the search screen, which has a search box, a hot-word and history list, an empty-result
 * view, a network-error view and a result list, each attached into its own stub by dispatchCreate.
 * The current keyword decides what is visible. While it is empty, the history list shows and every
 * result view is hidden; once it is set, the history list hides and setViewState chooses between
 * results, empty and error. Keyword changes arrive through onKeywordChanged or startSearch; both
 * skip repeats and end in searchResultView.search. Result paging is wired through proxyController,
 * loadMoreCallback and loadMorePresenter, which drive the refresh layout's load-more state.
 */
package com.tencent.wegame.search

import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.google.gson.Gson
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.extension.setVisibleOrGone
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.EventTracer
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.common.url.PreferenceUtils
import app.controller.ViewController
import e.t.i.s.state.ToggleAccumulator
import e.t.i.s.state.ToggleTrigger
import adapter.merge.PlaceholderAdapter
import adapter.merge.PlaceholderViewHolder
import adapter.merge.RecyclerSectionController
import adapter.merge.SpecialViewTypeDelegate
import adapter.merge.WrappingAdapter
import app.log2.Logger
import app.swipe.RefreshLayout

class SearchActivity : BaseFragmentActivity(), SearchHost {

    /**
     * Created in dispatchCreate; every !! use below assumes that has already run.
     */
    private var refreshLayout: WGRefreshLayout? = null
    /**
     * Built in dispatchCreate over proxyController; resetLoadMore and onRefreshFinished
     * dereference it with !!, so calling either one earlier throws.
     */
    private var loadMorePresenter: ToggleAccumulator? = null
    private val searchBoxView = SearchPage()
    private val searchResultView = SearchResultPresenter()
    private val emptyResultView = EmptyResultView()
    private val netErrResultView = NetErrResultView()
    /**
     * Current search text. Empty means no search, which shows the history list and hides every
     * result view.
     */
    private var keyword = ""
    /**
     * Registered on proxyController in dispatchCreate. When it activates, it asks the result
     * presenter for the next page; onLoadMoreFinished hands results back through its emit.
     */
    private val loadMoreCallback = object : ToggleTrigger() {
        override fun onActivate() {
            searchResultView.loadMoreFeeds()
        }
    }
    private var logger22 = Logger.TaggedLogger(logTag, "SearchActivity")

    fun getLogger(): Logger.TaggedLogger{
        return logger22;
    }

    /**
     * Receives this activity directly so that its clear-history dialog can call the private
     * loadSearchData.
     */
    private val historyView = HistoryView(this)

    override val pageName: String
        get() = EventTracer.eventName(UserEventIds.PageId.search_page)


    override fun resetLoadMore() {

        loadMorePresenter!!.reset()
    }

    /**
     * The equality guard means a repeated keyword starts no new search. Unlike startSearch, this
     * leaves the search box text alone.
     */
    override fun onKeywordChanged(keyword: String) = run {
        if (this.keyword != keyword) {
            this.keyword = keyword
            updateViewState()
        }
        Unit
    }

    override fun dispatchCreate() {
        super.dispatchCreate()

        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, true)

        setContentView(R.layout.activity_search)

        refreshLayout = findViewById<View>(R.id.refreshLayout) as WGRefreshLayout
        // Pull-to-refresh stays off, and load-more starts off. Only emitResult below turns loading
        // back on, and only when more pages exist.
        refreshLayout!!.setRefreshEnabled(false)
        refreshLayout!!.setLoadEnabled(false)
        refreshLayout!!.setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {
            }

            override fun onRefreshFinished() {
                loadMorePresenter!!.reset()
            }
        })
        // Handles each page result: it hides the loading indicator, then allows further load-more
        // only if hasMore is true. For example, success=true with hasMore=false leaves load-more
        // disabled.
        loadMorePresenter = object : ToggleAccumulator(proxyController) {
            override fun emitResult(success: Boolean, hasMore: Boolean) {
                refreshLayout!!.setLoading(false)

                refreshLayout!!.setLoadEnabled(hasMore)
                getLogger().info("loadMoreSponsor >> onLoadMoreFinished success = " + success + ",hasMore = " +hasMore)
            }
        }
        proxyController.addListener(loadMoreCallback)

        searchBoxView.setHost(this)

        // Hosts must be set before the pages are attached, because HistoryView.onAttached reads
        // its lateinit activityHost and throws if it was never assigned.
        historyView.setActivityHost(this)
        searchResultView.setActivityHost(this)

        addPageWithId(searchBoxView, R.id.viewStubSearchBox)
        addPageWithId(historyView, R.id.viewStubSearchWords)
        addPageWithId(emptyResultView, R.id.viewStubResultEmpty)
        addPageWithId(netErrResultView, R.id.viewStubResultNetErr)
        addPageWithId(searchResultView, R.id.viewStubSearchResult)

        searchBoxView.setKeyboardVisible(true)

        // The keyword is still empty at this point, so this call shows the history list and hides
        // the result container.
        updateViewState()

        EventReporter.reportEvent(UserEventIds.searchpage.exposure)
    }

    private fun loadSearchData(){
        // Stores an empty list, which clears the saved search history
        val mHistoryList = ArrayList<String>()
        // Uses SearchHistoryFragment's file name and key, so the entry stored there is overwritten
        // with the JSON of an empty list.
        PreferenceUtils.putPreference(
            themeContext,
            SearchHistoryFragment.spFileName,
            SearchHistoryFragment.historyKey,
            Gson().toJson(mHistoryList)
        )
    }

    /**
     * Switches between the history list and the result container based on whether the keyword is
     * empty. For an empty keyword, setViewState hides all result views whatever state is passed.
     */
    private fun updateViewState() {
        if (keyword.length == 0) {
            contentView.findViewById<FrameLayout>(WeGameResourceIds.SearchResultLayout).visibility = View.GONE
            contentView.findViewById<FrameLayout>(WeGameResourceIds.viewStubSearchWords).setVisibleOrGone(true)

            setViewState(ViewState.VIEW_NORMAL)
        } else {
            setViewState(ViewState.VIEW_NORMAL)

            contentView.findViewById<FrameLayout>(WeGameResourceIds.viewStubSearchWords).setVisibleOrGone(false)
        }

        // Runs in both branches, so an empty keyword is also passed to the result presenter.
        searchResultView.search(keyword)
    }

    /**
     * Works like onKeywordChanged but also writes the keyword into the search box. Repeating the
     * current keyword does nothing, which is why the retry button clears it first.
     */
    override fun startSearch(keyword: String) = run {
        if (this.keyword != keyword) {
            this.keyword = keyword

            searchBoxView.setSearchText(this.keyword)
            updateViewState()
        }
    }

    override fun setKeyboardVisible(isVisible: Boolean) = run {
        searchBoxView.setKeyboardVisible(isVisible)
    }

    /**
     * Persists the keyword through the search box, then re-runs creation of the history section.
     */
    override fun addSearchHistory(keyword: String) = run {

        searchBoxView.saveSearchHistory(keyword)

        historyView.refreshHistory()
    }

    /**
     * An empty keyword overrides the requested state: with an empty keyword, VIEW_ERR still hides
     * the error view. Otherwise VIEW_EMPTY and VIEW_ERR each show only their own view, and any
     * other state shows only the result container.
     */
    override fun setViewState(viewState: ViewState) = run {
        if (keyword.length == 0) {
            emptyResultView.contentView.visibility = View.GONE
            netErrResultView.contentView.visibility = View.GONE

            contentView.findViewById<FrameLayout>(WeGameResourceIds.SearchResultLayout).visibility = View.GONE

        } else if (viewState == ViewState.VIEW_EMPTY) {
            emptyResultView.contentView.visibility = View.VISIBLE
            netErrResultView.contentView.visibility = View.GONE

            contentView.findViewById<FrameLayout>(WeGameResourceIds.SearchResultLayout).visibility = View.GONE

        } else if (viewState == ViewState.VIEW_ERR) {
            emptyResultView.contentView.visibility = View.GONE
            netErrResultView.contentView.visibility = View.VISIBLE

            contentView.findViewById<FrameLayout>(WeGameResourceIds.SearchResultLayout).visibility = View.GONE

        } else {
            emptyResultView.contentView.visibility = View.GONE
            netErrResultView.contentView.visibility = View.GONE

            contentView.findViewById<FrameLayout>(WeGameResourceIds.SearchResultLayout).visibility = View.VISIBLE
        }
    }
    /**
     * Called when a page load completes; both flags go to loadMoreCallback unchanged.
     */
    override fun onLoadMoreFinished(success: Boolean, hasMore: Boolean)= run {
        loadMoreCallback.emit(success, hasMore)
    }

    /**
     * Shared listener for the dialog's cancel button; it only dismisses the dialog.
     */
    private object CancelClickListener: DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

    }

    /**
     * Shows hot words and search history in one merged list: the hot-word view as a placeholder
     * section, then the history fragment as a child, with HistoryAdapter supplying the headers.
     */
    private class HistoryView(private val searchActivity: SearchActivity) : RecyclerSectionController() {

        /**
         * Must be set through setActivityHost before onAttached runs, since onAttached reads it.
         */
        private lateinit var activityHost: SearchHost

        fun setActivityHost(host: SearchHost) {
            activityHost = host
        }

        val hotWordView = SearchHistoryFragment()

        /**
         * The hot-word fragment receives its host before its view is wrapped. The layout params
         * make that view span the list width while keeping its own height.
         */
        override fun onAttached() = run {
            super.onAttached()
            val hotWordFragment = HotWordFragment()
            hotWordFragment.setActivityHost(activityHost)
            hotWordView!!.setActivityHost(activityHost)
            addLazySection(hotWordFragment, object : RecyclerSectionController.SectionFactory{
                override fun create(): WrappingAdapter<PlaceholderViewHolder> {
                    return WrappingAdapter(PlaceholderAdapter(hotWordFragment.contentView), true, false)

                }
            })
            hotWordFragment.contentView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

            addChild(hotWordView!!)
            // Headers in the merged list come from HistoryAdapter, whose group 1 button leads to
            // showClearHistoryDialog.
            mergedAdapter.setSpecialHandler(HistoryAdapter())
        }

        /**
         * Re-runs creation of the history fragment; it is used after a save and after clearing.
         */
        fun refreshHistory() {
            hotWordView.performCreate()
        }

        /**
         * Created from the controller's context on first use, which happens when the first header
         * is inflated.
         */
        val layoutInflater: LayoutInflater by lazy {
            LayoutInflater.from(context)
        }

        /**
         * Sets the header title, and shows the right-hand button only when hasMoreTopItems is
         * true.
         */
        private fun bindHistoryItem(holder: RecyclerView.ViewHolder, title: CharSequence, hasMoreTopItems: Boolean) = run {
            holder.itemView.findViewById<TextView>(WeGameResourceIds.titleView).setText(title)
            holder.itemView.findViewById<ImageButton>(WeGameResourceIds.rightButton).setVisibleOrGone(hasMoreTopItems)
        }

        /**
         * Acts only for position 1, the history header, because group 0 hides its button.
         * Confirming dismisses the dialog, clears stored history and then rebuilds the history
         * section; cancelling only dismisses.
         */
        private fun showClearHistoryDialog(positon: Int) = run {
            if (positon == 1){

                var dialogBuilder = AlertDialogBuilder.create(this.context)

                dialogBuilder.setMessage(ResGet.getString(R.string.search_activity_1))
                dialogBuilder.setPositiveButton(ResGet.getString(R.string.ok),object: DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        searchActivity.loadSearchData()
                        hotWordView.performCreate()
                    }
                })
                dialogBuilder.setNegativeButton(ResGet.getString(R.string.common_cancel), CancelClickListener)
                dialogBuilder.show()
            }

        }

        /**
         * Builds the section headers. Group 0 gets R.string.search_activity with no button; group
         * 1 gets the history title with its button.
         */
        internal inner class HistoryAdapter : SpecialViewTypeDelegate() {

            override fun createHeaderViewHolder(group: ViewGroup): RecyclerView.ViewHolder {
                val holder = PlaceholderViewHolder(layoutInflater.inflate(R.layout.view_search_history, group, false))
                // The listener is created once per holder, so it reads the group from the view
                // tag, which bindHeaderViewHolder sets on every bind. Without the tag, the cast to
                // Int would fail.
                holder.itemView.findViewById<ImageButton>(WeGameResourceIds.rightButton).setOnClickListener {
                    showClearHistoryDialog(it.tag as Int)
                }
                return holder;
            }

            override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder?, groupPosition: Int, relativeChildPosition: Int) {
                var button = holder!!.itemView.findViewById<ImageButton>(WeGameResourceIds.rightButton)
                button.tag = groupPosition
                // Groups other than 0 and 1 keep whatever title the view already has; only the tag
                // is updated.
                when (groupPosition) {
                    0 -> bindHistoryItem(holder, ResGet.getString(R.string.search_activity), false)
                    1 -> {

                        bindHistoryItem(holder, ResGet.getString(R.string.search_history_title), true)

                    }
                }
            }
        }
    }

    /**
     * Shown when a search returns nothing; it sets its layout when attached.
     */
    class EmptyResultView : ViewController() {

        override fun onAttached() = run {
            super.onAttached()

            setLayoutResource(R.layout.view_search_result_empty)
        }
    }

    /**
     * Declared inner so its retry button can read the activity's keyword and call startSearch.
     */
    inner class NetErrResultView : ViewController() {

        override fun onAttached() = run {
            super.onAttached()

            setLayoutResource(R.layout.view_search_result_net_err)

            contentView.findViewById<TextView>(WeGameResourceIds.buttonNetErrRetry).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Clearing the keyword first makes the same search run again
                    var search = this@SearchActivity.keyword
                    // Passing through the empty keyword also briefly shows the history list and
                    // hides this error view before the search runs again.
                    startSearch("")
                    startSearch(search)

                }

            })
        }
    }

    companion object {

        /**
         * Tag used for logger22.
         */
        val logTag = "SearchActivity"

    }
}
