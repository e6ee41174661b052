/*
 * Binds a game's name into a list row and dims the row unless its id equals the selected game id
 * read from the item's extras.
 */
package com.tencent.wegame.livestream.home

import android.content.Context
import android.view.View
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.protocol.MatchGame

class MatchGameItem(context: Context, bean: MatchGame) : DataItem<MatchGame>(context, bean) {
    override fun getLayoutId(): Int =
        R.layout.listitem_match_game

    /**
     * Null when the extra is absent; the cast throws if the extra holds something other than a
     * Long.
     */
    private val gameId: Long?
        get() = getExtra(Property.game_id.name) as Long?

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)

        (viewHolder.findViewById<View>(R.id.game_name_view) as TextView).text = data.name

        // only the currently selected game is shown fully opaque
        viewHolder.itemView.alpha = when (gameId) {
            // Example: selected id 5 gives alpha 1.0 for the row whose id is 5 and 0.4 for a row
            // whose id is 7.
            null -> 0.4f
            data.id -> 1.0f
            else -> 0.4f
        }
    }
}
