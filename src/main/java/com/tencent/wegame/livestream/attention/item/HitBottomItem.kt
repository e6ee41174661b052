/*
 * List item that only supplies the bottom-of-list layout; DataItem holds the EmptyAttentionItem
 * bean, but nothing here reads it.
 */
package com.tencent.wegame.livestream.attention.item

import android.content.Context
import com.tencent.wegame.livestream.R
import app.adapter.data.DataItem

class HitBottomItem(context: Context, bean: EmptyAttentionItem) : DataItem<EmptyAttentionItem>(context, bean) {

    override fun getLayoutId(): Int {
        return R.layout.layout_wg_hit_bottom_item
    }
}
