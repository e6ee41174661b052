/*
 * Renders a FeedBean as a list item using the feed_view layout, through the FeedAdapter base
 * imported as LayoutDataItem.
 */
package com.tencent.wegame.moment.fmmoment.item

import android.content.Context
import com.tencent.wegame.layoutids.FeedAdapter as LayoutDataItem
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.fmmoment.models.FeedBean

class FeedItem(context: Context, bean: FeedBean) : LayoutDataItem<FeedBean>(context, bean) {

    override fun getLayoutId(): Int
        = MomentLayoutIds.feed_view
}
