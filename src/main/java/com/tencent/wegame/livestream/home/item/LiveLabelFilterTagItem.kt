/*
 * Binds one tag of the label filter row: hero icon, label name, box background, selected alpha and
 * the new corner flag. Colours come from a function stored as the "ctx_data_provider" extra. When
 * its filter_tag_color_is_black value reads true, the black drawables and C7 are used; otherwise
 * the white drawables and C3 are used. A full bind sets everything. A payload bind refreshes only
 * the selected or visited state, matching the payload strings that LabelSelectFactory sends.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.R
import com.tencent.wegame.service.business.bean.LiveLabel
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.backgroundResource

class LiveLabelFilterTagItem(context: Context, bean: LiveLabel): DataItem<LiveLabel>(context, bean) {
    override fun getLayoutId(): Int = R.layout.listitem_live_filter_tag_ex

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)

        // The icon, text and new-flag views are required and throw if missing from the layout.
        val filterView = viewHolder.findViewById<ImageView>(R.id.filter_icon_view)!!
        filterView.visibility = if (data.hasHeroFlag) View.VISIBLE else View.GONE
        filterView.imageResource = (getContextData(Property.filter_tag_color_is_black.name).let {
            (it as? Boolean) ?: false
        }.let {
            if (it) R.drawable.icon_live_hero_black else R.drawable.icon_live_hero_white
        })

        val filterNameView = viewHolder.findViewById<TextView>(R.id.filter_text_view)!!
        filterNameView.text = data.name
        filterNameView.textColorResource = (getContextData(Property.filter_tag_color_is_black.name).let {
            (it as? Boolean) ?: false
        }.let {
            if (it) R.color.C7 else R.color.C3
        })

        // Unlike the icon and text, the box view is optional, and its background is skipped when
        // the layout lacks it.
        val filterBoxView = viewHolder.findViewById<View>(R.id.filter_box_view)
        filterBoxView?.backgroundResource = (getContextData(Property.filter_tag_color_is_black.name).let {
            (it as? Boolean) ?: false
        }.let {
            if (it) R.drawable.ds_live_filter_black_bkg_selected else R.drawable.ds_live_filter_white_bkg_selected
        })

        bindSelectedState(viewHolder, position)
        bindVisitedState(viewHolder, position)
    }

    override fun bindView(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>?) {
        // A null payload list falls back to the base payload bind. A non-null list holding neither
        // known string, including an empty one, updates nothing.
        payloads ?: return super.bindView(holder, position, payloads)
        if (payloads.contains("payload_selected_state_changed")) {
            bindSelectedState(holder, position)
        }
        if (payloads.contains("payload_visited_state_changed")) {
            bindVisitedState(holder, position)
        }
    }

    private fun bindVisitedState(viewHolder: ItemViewHolder, position: Int) {
        val newFlagView = viewHolder.findViewById<View>(R.id.filter_new_corner_flag_view)!!
        // INVISIBLE rather than GONE keeps the flag's space in the layout while it is hidden.
        newFlagView.visibility = if (data.hasUnreadNewFlag) View.VISIBLE else View.INVISIBLE
    }

    private fun bindSelectedState(viewHolder: ItemViewHolder, position: Int) {
        // Unselected tags are dimmed; after another tag is clicked, this tag's alpha drops from
        // 1.0 to 0.4.
        viewHolder.itemView.alpha = if (data.selected) 1.0f else 0.4f
    }

    private fun getContextData(name: String): Any? {
        // Yields null when the extra is missing or is not a (String) -> Any? function, and callers
        // then treat null as false.
        return getExtra<Any?>("ctx_data_provider").let { it as? ((String) -> Any?)? }?.invoke(name)
    }

    companion object
}
