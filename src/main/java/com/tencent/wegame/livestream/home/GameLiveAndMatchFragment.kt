/*
 * Builds the tabs of the game live screen from its arguments. tab_id and game_id fill in for each
 * other: the game id comes from the argument or from the second underscore part of the tab id, and
 * the tab id falls back to "3_" plus the game id. A match page is added before the live page only
 * when the resolved game id is 26. tab_pos picks the starting tab.
 */
package com.tencent.wegame.livestream.home

import android.os.Bundle
import android.view.View
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.widgets.viewpager.FragmentPageMetaData as PageItem
import com.tencent.wegame.widgets.viewpager.TabPagerItem

class GameLiveAndMatchFragment : LiveAndMatchFragment() {

    private val _tabId: String by lazy {
        (arguments?.get(Property.tab_id.name) as? String) ?: ""
    }

    private val _gameId: Long by lazy {
        // Accepts a Long or a String, since the activity passes query values as strings; a missing
        // or unparseable value becomes 0.
        when (val any = arguments?.get(Property.game_id.name)) {
            is Long -> any
            is String -> any.toLongOrNull()
            else -> null
        } ?: 0
    }

    private val initialTabIdx: Int by lazy {
        // The activity stores tab_pos as an Int; a string is parsed, and anything else gives 0.
        when (val any = arguments?.get(Property.tab_pos.name)) {
            is Int -> any
            is String -> any.toIntOrNull()
            else -> null
        } ?: 0
    }

    private fun resolveGameId(): Long {
        val gameIdFromTabId = { tabId: String ->
            tabId.split("_").getOrNull(1)?.toLongOrNull() ?: 0
        }
        val gameIdFromArg = { ->
            _gameId
        }

        // A non-zero game_id argument wins. Otherwise the id is parsed from the tab id: with no
        // game_id and tab_id 3_26 the result is 26; with neither argument the tab id is "3_0",
        // giving 0.
        var gameId = gameIdFromArg()
        if (gameId != 0L) {
            return gameId
        }

        return gameIdFromTabId(resolveTabId())
    }

    private fun resolveTabId(): String {
        return _tabId.takeIf { it.isNotEmpty() } ?: "3_${_gameId}"
    }

    override fun getPages(): List<TabPagerItem> {
        // Tab indices follow this order. For game 26 the match page is index 0 and the live page
        // is 1; otherwise the live page is the only tab, at 0.
        return listOf(
                if (resolveGameId() ==  26L) PageItem (
                        "/match_page",
                        ResourceUtils.getString(LiveStreamStringIds.game_live_and_match_fragment),
                        MatchMainFragment::class.java,
                        Bundle().apply {
                            DSSmartLoadFragment.withLazyLoad(this, true)
                            putInt(Property.is_homepage_flag.name, 0)
                        }
                ) else null,
                PageItem (
                        "/live_page",
                        ResourceUtils.getString(LiveStreamStringIds.live_txt),
                        GameLiveFragment::class.java,
                        Bundle().apply {
                            DSSmartLoadFragment.withLazyLoad(this, true)
                            putString(Property.tab_id.name, resolveTabId())
                        }
                )
        ).mapNotNull { it }
    }

    override fun getInitialTabPos(): Int {
        return initialTabIdx
    }

    override fun onLayoutInflated(view: View) {
        super.onLayoutInflated(view)

        // Runs after the parent has inflated the layout, so the header views it measures already
        // exist.
        updateHeaderHeight(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
