package com.tencent.wegame.individual.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.individual.R
import com.tencent.wegame.individual.bean.TitleHeadBean

/**
 * The titles list's head row: the user's head and nick, the title previewed (the one worn until
 * another is chosen) and how many titles are lit. On one's own page the switch starts choosing
 * ("changeEditState" true on the list's bus); pressed again it wears the title chosen, or takes the
 * worn one off when the "no title" row was chosen ("wearTitle" with (1 or 0, title id)), and ends
 * choosing. source: 1 the user's titles page, 0 a game's.
 */
class TitleHeadItem(context: Context, bean: TitleHeadBean, private var editing: Boolean,
                    private val isGuest: Boolean, private val source: Int) : DataItem<TitleHeadBean>(context, bean) {

    override fun getLayoutId(): Int = R.layout.title_head

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        RequestManager.with(context).load(data.user_icon).into(itemView.findViewById<ImageView>(R.id.title_user_icon))
        itemView.findViewById<TextView>(R.id.title_user_name).text = data.user_name
        val preview = data.preview_title
        itemView.findViewById<TextView>(R.id.title_preview).text =
                if (preview == null || preview.id == 0) context.getString(R.string.title_none) else preview.name
        itemView.findViewById<TextView>(R.id.title_light_count).text = context.getString(R.string.title_lit_count, data.light_total)
        val edit = itemView.findViewById<TextView>(R.id.title_edit)
        edit.visibility = if (isGuest) View.GONE else View.VISIBLE
        edit.setText(if (editing) R.string.title_done else R.string.title_edit)
        edit.setOnClickListener {
            if (!editing) {
                editing = true
                postEvent("changeEditState", true)
            } else {
                editing = false
                val chosen = data.preview_title
                val worn = data.set_on_title
                if (chosen != null && chosen.id != 0) {
                    postEvent("wearTitle", Pair(1, chosen.id))
                    data.set_on_title = chosen
                } else if (worn != null && worn.id != 0) {
                    postEvent("wearTitle", Pair(0, worn.id))
                    data.set_on_title = null
                }
                postEvent("changeEditState", false)
            }
        }
    }
}
