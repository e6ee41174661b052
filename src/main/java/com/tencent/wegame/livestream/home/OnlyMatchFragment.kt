/*
 * Single-tab variant of LiveAndMatchFragment whose only tab is MatchMainFragment on the
 * "/match_page" route. pageIndex 0 selects that tab, and the header height is updated after the
 * base layout is inflated.
 */
package com.tencent.wegame.livestream.home

import android.view.View
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.widgets.viewpager.TabPagerItem
import com.tencent.wegame.widgets.viewpager.FragmentPageMetaData as TabPagerItemImpl

class OnlyMatchFragment : LiveAndMatchFragment() {

    private val tabs = listOf<TabPagerItem>(TabPagerItemImpl("/match_page",
            ResourceUtils.getString(LiveStreamStringIds.game_live_and_match_fragment), MatchMainFragment::class.java,
            null))

    override fun getTabs(): List<TabPagerItem> = tabs

    override val pageIndex: Int = 0

    override fun onLayoutInflated(view: View) {
        super.onLayoutInflated(view)
        updateHeaderHeight(view)
    }
}
