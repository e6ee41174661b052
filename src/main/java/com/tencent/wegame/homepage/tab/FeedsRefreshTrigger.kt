/*
 * When activated, asks the feeds section to reload with the fragment's current cursor, which its
 * pull-to-refresh and tab-select handlers set to 0.
 */
package com.tencent.wegame.homepage.tab

import e.t.i.s.state.NegatedToggleTrigger

class FeedsRefreshTrigger internal constructor(private val section: GameFeedsSection) : NegatedToggleTrigger() {
    override fun onActivate() {
        val nextPage = section.fragment.nextPage
        val pageType = section.fragment.pageTypeValue
        val pageSize = section.fragment.pageSize
        section.requestFeeds(nextPage, pageType, pageSize)
    }
}
