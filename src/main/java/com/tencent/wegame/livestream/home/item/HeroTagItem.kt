/*
 * Binds one hero label to a list row: it loads the label's logo into a circle-cropped avatar with
 * a default icon as fallback, shows the name and description, and sets the avatar background from
 * the selection state. The full bind draws everything. The payload bind redraws only the selection
 * background when the payloads carry the selected-state marker, so toggling a selection does not
 * reload the image. The selected background's color comes from a provider function stored as an
 * extra, and it is read again on each bind.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LivestreamDrawableIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.service.business.bean.LiveHeroLabel
import org.jetbrains.anko.backgroundResource

class HeroTagItem(context: Context, bean: LiveHeroLabel) : DataItem<LiveHeroLabel>(context, bean) {

    companion object {
    }

    override fun getLayoutId(): Int =
        LayoutIds.listitem_live_hero_tag_ex

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)

        val avatarView = viewHolder.findViewById<ImageView>(LivestreamViewIds.hero_head_view)!!
        RequestManager.with(avatarView.context)
                .load(data.logoUrl)
                .placeholder(LivestreamDrawableIds.default_hero_icon)
                .error(LivestreamDrawableIds.default_hero_icon)
                .dontAnimate()
                .circleCrop()
                .into(avatarView)

        // This also runs on every full bind, so a recycled row never keeps the background of the
        // label it showed before.
        updateSelectedState(viewHolder, position)

        val tagView = viewHolder.findViewById<TextView>(LivestreamViewIds.hero_tag_view)!!
        if (data.desc.isEmpty()) {
            // INVISIBLE rather than GONE keeps the tag's space in the row, whether or not the
            // label has a description.
            tagView.visibility = View.INVISIBLE
        } else {
            tagView.visibility = View.VISIBLE
        }
        tagView.text = data.desc

        val nameView = viewHolder.findViewById<TextView>(LivestreamViewIds.hero_name_view)!!
        nameView.text = data.name
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int, payloads: List<Any>?) {
        // A non-null list without the marker redraws nothing, and only a null list falls through
        // to the full bind.
        if (payloads != null) {
            if (payloads.contains("payload_selected_state_changed")) {
                updateSelectedState(viewHolder, position)
            }
        } else {
            super.bindView(viewHolder, position, payloads)
        }
    }

    private fun updateSelectedState(viewHolder: ItemViewHolder, position: Int) {
        val avatarView = viewHolder.findViewById<ImageView>(LivestreamViewIds.hero_head_view)!!
        val resId = if (data.selected) {
            // Comparing with true makes a missing provider, a null or a non-Boolean value pick the
            // white drawable.
            val useBlackTagDrawable = getProviderValue(Property.filter_tag_color_is_black.name) == true
            if (useBlackTagDrawable) {
                LivestreamDrawableIds.ds_live_hero_tag_selected_black
            } else {
                LivestreamDrawableIds.ds_live_hero_tag_selected_white
            }
        } else {
            LivestreamDrawableIds.ds_live_hero_tag_unselected
        }
        avatarView.backgroundResource = resId
    }

    private fun getProviderValue(key: String): Any? {
        // The context data provider, if present, is a function from key to value
        return (getExtra("ctx_data_provider") as? Function1<String, Any?>)?.let { it(key) }
    }
}
