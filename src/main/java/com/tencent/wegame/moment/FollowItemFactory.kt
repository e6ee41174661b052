/*
 * Maps each FollowBean to a list item by its type code. Type 1 becomes a FollowPriorItem, type 2 a
 * FollowMoreItem, and type 3 or any other value a FollowTextItem.
 */
package com.tencent.wegame.moment

import android.content.Context
import app.adapter.data.DataItem
import app.adapter.data.ItemFactory
import app.adapter.core.AdapterItem
import com.tencent.wegame.moment.fmmoment.followitem.FollowMoreItem
import com.tencent.wegame.moment.fmmoment.followitem.FollowPriorItem
import com.tencent.wegame.moment.fmmoment.followitem.FollowTextItem
import com.tencent.wegame.moment.fmmoment.models.FollowBean

/**
 * @description: 关注推荐Item工厂
 */
internal object FollowItemFactory : ItemFactory<FollowBean> {


    override fun createItem(ctx: Context, feed: FollowBean): AdapterItem {

        // Unknown type values, such as 0 or 4, fall back to FollowTextItem rather than failing, so
        // every bean yields an item.
        val inflateItem: DataItem<FollowBean> = when (feed.type) {
            1 -> FollowPriorItem(ctx, feed)
            2 -> FollowMoreItem(ctx, feed)
            3 -> FollowTextItem(ctx,feed)
            else -> FollowTextItem(ctx,feed)
        }
        return inflateItem
    }
}
