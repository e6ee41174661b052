/*
 * An UploaderItem variant that hides the attention view in each row and leaves the rest of the
 * binding to UploaderItem.
 */
package com.tencent.wegame.livestream.attention.item

import android.content.Context
import android.view.View
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.livestream.LivestreamViewIds

class UploaderHiddenAdapter(context: Context, bean: AttentionItem) : UploaderItem(context, bean) {

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        // Hide the attention view before the uploader item binds its content
        val attention = viewHolder.findView<View>(LivestreamViewIds.uploader_attenion)
        attention.visibility = View.GONE
        // This runs after the hide, so if UploaderItem's binding changes that view's visibility,
        // its setting wins.
        super.bindView(viewHolder, position)
    }
}
