package com.tencent.wegame.individual.item

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.individual.R
import com.tencent.wegame.individual.protocol.GamerTitleListInfo

/**
 * One title of the titles list: its icon, name and how it is lit; titles not lit yet are dimmed.
 * The "no title" placeholder row (is_emptyitem) stands for wearing none. While choosing (editing),
 * a lit title or the placeholder is chosen by a tap ("chooseTitle" with (position, title) on the
 * list's bus) and the chosen one is marked. A folded title (is_hide) takes no room.
 */
class TitleItem(context: Context, bean: GamerTitleListInfo.TitleItemBean, private var editing: Boolean,
                private val isGuest: Boolean) : DataItem<GamerTitleListInfo.TitleItemBean>(context, bean) {

    fun changeEditState(editing: Boolean) {
        this.editing = editing
    }

    override fun getLayoutId(): Int = R.layout.title_item

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        val hidden = data.is_hide == 1
        params.height = if (hidden) 0 else RecyclerView.LayoutParams.WRAP_CONTENT
        params.width = if (hidden) 0 else RecyclerView.LayoutParams.MATCH_PARENT
        itemView.layoutParams = params
        itemView.visibility = if (hidden) View.GONE else View.VISIBLE

        val placeholder = data.is_emptyitem == 1
        itemView.findViewById<TextView>(R.id.title_name).text = if (placeholder) context.getString(R.string.title_none) else data.name
        itemView.findViewById<TextView>(R.id.title_desc).text = if (placeholder) "" else data.desc
        val icon = itemView.findViewById<ImageView>(R.id.title_icon)
        RequestManager.with(context).load(data.icons?.firstOrNull()?.url ?: "").into(icon)
        val selectable = placeholder || data.is_lighted == 1
        itemView.alpha = if (selectable) 1f else 0.4f
        itemView.findViewById<View>(R.id.title_chosen).visibility =
                if (editing && data.is_choosed == 1) View.VISIBLE else View.GONE
        itemView.setOnClickListener {
            if (editing && !isGuest && selectable) {
                postEvent("chooseTitle", Pair(position, data))
            }
        }
    }
}
