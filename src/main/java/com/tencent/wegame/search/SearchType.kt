/*
 * Maps each result tab to its key and title; fromTab turns a key back into its tab.
 */
package com.tencent.wegame.search

/**
 * The result tabs of the search screen; tabName() is the key a "more" link and the tab switch event
 * carry, title the text the tab bar shows.
 */
enum class SearchType(private val key: String, val title: String) {
    TYPE_ALL("all", "综合"),
    TYPE_LIVE("live", "直播"),
    TYPE_GAME("game", "游戏"),
    TYPE_FEEDS("feeds", "帖子"),
    TYPE_USER("user", "用户");

    fun tabName(): String = key

    companion object {
        /**
         * This is an exact, case-sensitive match: fromTab("live") gives TYPE_LIVE, while a null or
         * unknown key such as "video" gives null.
         */
        fun fromTab(tab: String?): SearchType? = values().firstOrNull { it.key == tab }
    }
}
