/*
 * Hosts the game tab list: a linear RecyclerView section whose child, added on attach, is the
 * fragment's feeds adapter. It supplies the empty view whose text RefreshStateHandler sets. It
 * also owns the load-more and refresh handlers that report back to the fragment.
 */
package com.tencent.wegame.homepage.tab

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import adapter.merge.RecyclerSectionController

class GameTabListSection(val fragment: GameTabFragment) : RecyclerSectionController() {

    private var layoutManager: LinearLayoutManager? = null

    private var loadMoreHandler = LoadMoreHandler(this, this)
    private var refreshHandler = RefreshStateHandler(this, this)

    override fun createEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_wg_empty_item, null)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        layoutManager = LinearLayoutManager(context)
        return layoutManager as LinearLayoutManager
    }

    /**
     * Returns null until createLayoutManager has run, because layoutManager is assigned only
     * there.
     */
    fun getFirstVisiblePosition(): Int? {
        return layoutManager?.findFirstVisibleItemPosition()
    }

    fun getLoadMoreHandler(): LoadMoreHandler {
        return loadMoreHandler
    }

    fun getRefreshHandler(): RefreshStateHandler {
        return refreshHandler
    }

    /**
     * Relies on the inflated empty layout containing empty_hint_view.
     */
    override fun setEmptyText(text: CharSequence) {
        val emptyTextView: TextView = emptyView.findViewById(R.id.empty_hint_view)
        emptyTextView.text = text
    }

    override fun onAttached() {
        super.onAttached()

        addChild(fragment.feedsAdapter)

        // The empty view starts hidden; RefreshStateHandler shows it only when a refresh leaves no
        // items.
        setEmptyVisible(false)
    }
}
