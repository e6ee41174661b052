/*
 * When activated, asks the feeds section for more items, reading the fragment's cursor, page type
 * and page size at that moment.
 */
package com.tencent.wegame.homepage.tab

import e.t.i.s.state.ToggleTrigger

class FeedsLoadMoreTrigger internal constructor(private val section: GameFeedsSection) : ToggleTrigger() {
    override fun onActivate() {
        val nextPage = section.fragment.nextPage
        val pageType = section.fragment.pageTypeValue
        val pageSize = section.fragment.pageSize
        section.requestMoreFeeds(nextPage, pageType, pageSize)
    }
}
