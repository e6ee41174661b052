/*
 * Maps the key of the screen a search was opened from to the ordered search tabs shown there,
 * falling back to the main ordering.
 */
package com.tencent.wegame.search

import android.text.TextUtils

enum class SearchEnterType(val enterKey: String, val tabs: List<SearchType>) {
    ENTER_MAIN("main", listOf(SearchType.TYPE_ALL, SearchType.TYPE_GAME, SearchType.TYPE_USER, SearchType.TYPE_LIVE, SearchType.TYPE_FEEDS)),
    ENTER_GAME("game", listOf(SearchType.TYPE_ALL, SearchType.TYPE_GAME, SearchType.TYPE_USER, SearchType.TYPE_LIVE, SearchType.TYPE_FEEDS)),
    ENTER_LIVE("live", listOf(SearchType.TYPE_ALL, SearchType.TYPE_USER, SearchType.TYPE_LIVE, SearchType.TYPE_GAME, SearchType.TYPE_FEEDS));

    companion object {
        /**
         * Scans the constants in order; for example "live" returns ALL, USER, LIVE, GAME, FEEDS,
         * while an unmatched key such as "shop" returns the ENTER_MAIN list.
         */
        fun getTabsFor(enter: String): List<SearchType> {
            for (item in SearchEnterType.values()) {
                if (TextUtils.equals(enter, item.enterKey)) {
                    return item.tabs
                }
            }
            return ENTER_MAIN.tabs
        }
    }
}
