/*
 * Data for a split item: a height, a refreshable list and a scroll-to-top callback.
 */
package com.tencent.wegame.feeds

import com.tencent.wegame.feeds.label.RefreshRecyclerView

class NewFeedsSplitEntity {
    var height: Int = 0
    var refreshableView: RefreshRecyclerView? = null

    var scrollToTopListener: FeedsScrollToTopListener? = null
}
