package com.tencent.wegame.messagebox.bean.filter

import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.messagebox.MessageBoxRes
import com.tencent.wegame.messagebox.bean.FeedInfo

/**
 * Which feed cards a message can show: posts (type 1), articles (2) and videos (3). Any other type
 * comes from a newer app version and shows only a prompt.
 */
object FeedTypeFilter {
    const val TYPE_POST = 1
    const val TYPE_ARTICLE = 2
    const val TYPE_VIDEO = 3

    fun isSupportedFeed(feedInfo: FeedInfo): Boolean = feedInfo.feed_type in TYPE_POST..TYPE_VIDEO

    /** The prompt of a feed this version can't show. */
    fun getJumpPageHandler(): String = ResourceUtils.getString(MessageBoxRes.feed_info)
}
