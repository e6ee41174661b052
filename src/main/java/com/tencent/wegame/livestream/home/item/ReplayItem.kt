/*
 * Shows one replay program as a list row. The background is selected when the Program matches the
 * program_id and season_id extras, and the title comes from replayTitle. Setting replayTitle to a
 * new value asks for a payload bind, which rewrites only the title view and leaves the background
 * as it is.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import android.view.View
import android.widget.TextView
import com.tencent.wegame.dslist.notifyItemChanged
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.protocol.Program
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder
import kotlin.properties.Delegates

class ReplayItem(context: Context, bean: Program) : DataItem<Program>(context, bean) {

    companion object {
    }

    override fun getLayoutId(): Int = LayoutIds.listitem_match_replay

    /**
     * It starts as an empty string; assigning the value it already holds does nothing, and any
     * other value triggers a payload rebind of the title alone.
     */
    var replayTitle: String by Delegates.observable("") { _, oldValue, newValue ->
        if (oldValue != newValue) notifyItemChanged("payload_update_replay_title")
    }

    private fun bindReplayTitle(holder: ItemViewHolder, position: Int) {
        // Title is bound on a full bind and through the payload path.
        holder.findViewById<TextView>(LivestreamViewIds.replay_title_view).text = replayTitle
    }

    private fun bindBackground(holder: ItemViewHolder, position: Int) {
        holder.findViewById<View>(LivestreamViewIds.bkg_view).isSelected = isCurrentProgram()
    }

    /**
     * A missing extra, or one that is not a Long, becomes null through as?, so it cannot match a
     * non-null id.
     */
    private fun isCurrentProgram(): Boolean {
        return data.id == (getExtra(Property.program_id.name) as? Long) &&
                data.seasonId == (getExtra(Property.season_id.name) as? Long)
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)
        bindBackground(viewHolder, position)
        bindReplayTitle(viewHolder, position)
    }

    /**
     * A non-null list rebinds only the title, and only when it holds the title key; only null
     * falls through to the superclass.
     */
    override fun bindView(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>?) {
        if (null != payloads) {
            when {
                payloads.contains("payload_update_replay_title") ->
                    bindReplayTitle(holder, position)
            }
        } else {
            super.bindView(holder, position, payloads)
        }
    }
}
