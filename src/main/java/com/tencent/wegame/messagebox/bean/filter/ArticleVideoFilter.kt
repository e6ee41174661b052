package com.tencent.wegame.messagebox.bean.filter

import com.tencent.wegame.messagebox.bean.FeedInfo

/** Whether a feed card gets the article label or the video icon over its picture. */
object ArticleVideoFilter {
    fun isArticle(feedInfo: FeedInfo): Boolean = feedInfo.feed_type == FeedTypeFilter.TYPE_ARTICLE

    fun isVideo(feedInfo: FeedInfo): Boolean = feedInfo.feed_type == FeedTypeFilter.TYPE_VIDEO
}
