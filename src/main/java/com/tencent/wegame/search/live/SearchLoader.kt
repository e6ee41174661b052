/*
 * Base for the per-category loaders. create picks the subclass for a SearchType, and subclasses
 * implement search2, hasMore and reset while sharing the callback. key is set from outside, and
 * refresh and researchIfKeyed both do nothing while it is null or empty.
 */
package com.tencent.wegame.search.live

import android.text.TextUtils
import com.tencent.wegame.search.SearchType

abstract class SearchLoader(type: SearchType, val callback: SearchCallback) {

    companion object {

        fun create(type: SearchType, callback: SearchCallback): SearchLoader {
            return when(type) {
                SearchType.TYPE_ALL -> UniversalSearchLoader(callback)
                SearchType.TYPE_USER -> LiveSearchPager(callback)
                SearchType.TYPE_GAME -> GameSearchLoader(callback)
                SearchType.TYPE_LIVE -> LiveSearchLoader(callback)
                SearchType.TYPE_FEEDS -> FeedsSearchLoader(callback)
            }
        }

    }

    var key: String? = null

    abstract fun search2(key: String)

    abstract fun hasMore(): Boolean

    abstract fun reset()

    fun refresh() {
        if (!TextUtils.isEmpty(key)) {
            // Resetting first makes the request start from the first page again instead of
            // continuing from the stored paging state.
            reset()
            search2(key!!)
        }
    }

    /**
     * Unlike refresh, this keeps the paging state, so it fetches the next page; it returns false
     * when there is no key to search.
     */
    fun researchIfKeyed(): Boolean {
        if (!TextUtils.isEmpty(key)) {
            search2(key!!)
            return true
        }
        return false
    }

}
