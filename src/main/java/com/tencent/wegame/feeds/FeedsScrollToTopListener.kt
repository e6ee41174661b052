/*
 * Callback invoked after the feed list is sent back to its top.
 */
package com.tencent.wegame.feeds

interface FeedsScrollToTopListener {
    /**
     * 滚动到顶部
     */
    fun scrollToTop()
}
