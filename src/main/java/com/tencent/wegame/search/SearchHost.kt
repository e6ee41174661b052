/*
 * Callbacks the search pages use to drive the search screen: keyword edits, starting a search,
 * keyboard visibility, history, view state and load-more paging.
 */
package com.tencent.wegame.search

/**
 * What the older search screen (SearchActivity) offers its pages: the search box, the hot-word and
 * history lists and the results presenter call back through it.
 */
interface SearchHost {
    fun onKeywordChanged(keyword: String)
    fun startSearch(keyword: String)
    fun setKeyboardVisible(isVisible: Boolean)
    fun addSearchHistory(keyword: String)
    fun setViewState(viewState: ViewState)
    fun resetLoadMore()
    fun onLoadMoreFinished(success: Boolean, hasMore: Boolean)
}
