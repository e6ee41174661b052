/*
 * Creates banner list items from TopicBanner beans. The context passed in must be non-null,
 * because `!!` throws on null.
 */
package com.tencent.wegame.gametopic

import android.content.Context
import com.tencent.wegame.gametopic.banner.BannerItem
import com.tencent.wegame.gametopic.protocol.TopicBanner
import app.adapter.data.ItemFactory

internal object TopicBannerViewFactory : ItemFactory<TopicBanner> {
    override fun createItem(ctx: Context?, bean: TopicBanner): BannerItem {
        return BannerItem(ctx!!, bean)
    }
}
