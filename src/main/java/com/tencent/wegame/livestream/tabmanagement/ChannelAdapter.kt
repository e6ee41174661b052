package com.tencent.wegame.livestream.tabmanagement

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.tabmanagement.drag.AccessibilityAdapter
import com.tencent.wegame.livestream.tabmanagement.drag.AccessibilityItem
import com.tencent.wegame.service.business.bean.TabBaseBean

/**
 * The channel grid of the live tab management page: a header and the user's channels (pinned ones
 * stay in place), then a header and the other channels. Out of edit mode a tap opens the channel
 * (one of mine in the Live tab, another on its detail page). In edit mode a tap moves a channel
 * between the two groups and one of mine can be dragged to reorder it; "done" saves the groups
 * through the listener.
 */
class ChannelAdapter(private val context: Context,
                     private val itemTouchHelper: ItemTouchHelper,
                     myTabs: List<TabBaseBean>,
                     otherTabs: List<TabBaseBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AccessibilityItem {

    interface Listener {
        fun openTabDetail(view: View, channel: TabBaseBean)
        fun openLivePage(view: View, channel: TabBaseBean)
        fun saveChannels(myChannels: MutableList<TabBaseBean>, otherChannels: MutableList<TabBaseBean>, onNext: Runnable)
    }

    companion object {
        const val TYPE_MY_HEADER = 0
        const val TYPE_MY = 1
        const val TYPE_OTHER_HEADER = 2
        const val TYPE_OTHER = 3
        const val TYPE_MY_PINNED = 11
    }

    private var savedMine: List<TabBaseBean> = myTabs.toList()
    private var savedOthers: List<TabBaseBean> = otherTabs.toList()
    val myChannels: MutableList<TabBaseBean> = myTabs.toMutableList()
    val otherChannels: MutableList<TabBaseBean> = otherTabs.toMutableList()

    private var listener: Listener? = null
    private var closeAction: Runnable? = null

    var isEditing = false
        private set

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Whether the groups differ from what was last loaded or saved. */
    fun isChanged(): Boolean = myChannels != savedMine || otherChannels.toSet() != savedOthers.toSet()

    /** Saves the edited groups and runs [action] once they are saved. */
    fun setCloseAction(action: Runnable) {
        closeAction = action
        save()
    }

    fun release() {
        listener = null
        closeAction = null
    }

    private fun save() {
        listener?.saveChannels(myChannels.toMutableList(), otherChannels.toMutableList(), Runnable {
            savedMine = myChannels.toList()
            savedOthers = otherChannels.toList()
            setEditing(false)
            closeAction?.run()
            closeAction = null
        })
    }

    private fun setEditing(editing: Boolean) {
        isEditing = editing
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = myChannels.size + otherChannels.size + 2

    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> TYPE_MY_HEADER
        position <= myChannels.size -> if (myChannels[position - 1].pinnedFlag == 1) TYPE_MY_PINNED else TYPE_MY
        position == myChannels.size + 1 -> TYPE_OTHER_HEADER
        else -> TYPE_OTHER
    }

    private fun channelAt(position: Int): TabBaseBean =
        if (position <= myChannels.size) myChannels[position - 1] else otherChannels[position - myChannels.size - 2]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == TYPE_MY_HEADER || viewType == TYPE_OTHER_HEADER) {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.listitem_live_tab_management_header, parent, false)) {}
        } else {
            ChannelHolder(inflater.inflate(R.layout.listitem_live_tab_management_channel, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (holder is ChannelHolder) {
            val channel = channelAt(position)
            holder.nameView.text = channel.name
            holder.itemView.setOnClickListener { v -> onChannelClick(v, holder, type) }
            holder.itemView.setOnLongClickListener {
                if (type != TYPE_MY) return@setOnLongClickListener false
                if (!isEditing) setEditing(true)
                itemTouchHelper.startDrag(holder)
                true
            }
            return
        }
        val title = holder.itemView.findViewById<TextView>(R.id.title_view)
        val edit = holder.itemView.findViewById<TextView>(R.id.edit_view)
        if (type == TYPE_MY_HEADER) {
            title.setText(R.string.live_tab_management_mine)
            edit.visibility = View.VISIBLE
            edit.setText(if (isEditing) R.string.live_tab_management_done else R.string.live_tab_management_edit)
            edit.setOnClickListener { if (isEditing) save() else setEditing(true) }
        } else {
            title.setText(R.string.live_tab_management_others)
            edit.visibility = View.GONE
        }
    }

    private fun onChannelClick(view: View, holder: RecyclerView.ViewHolder, type: Int) {
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val channel = channelAt(position)
        if (!isEditing) {
            if (type == TYPE_OTHER) listener?.openTabDetail(view, channel) else listener?.openLivePage(view, channel)
            return
        }
        when (type) {
            TYPE_MY -> {
                myChannels.remove(channel)
                otherChannels.add(0, channel)
            }
            TYPE_OTHER -> {
                otherChannels.remove(channel)
                myChannels.add(channel)
            }
            else -> return
        }
        notifyDataSetChanged()
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (getItemViewType(fromPosition) != TYPE_MY || getItemViewType(toPosition) != TYPE_MY) return
        val moved = myChannels.removeAt(fromPosition - 1)
        myChannels.add(toPosition - 1, moved)
        notifyItemMoved(fromPosition, toPosition)
    }

    private class ChannelHolder(view: View) : RecyclerView.ViewHolder(view), AccessibilityAdapter {
        val nameView: TextView = view.findViewById(R.id.tab_name_view)

        override fun onItemSelected() {
            itemView.scaleX = 1.1f
            itemView.scaleY = 1.1f
        }

        override fun onItemClear() {
            itemView.scaleX = 1f
            itemView.scaleY = 1f
        }
    }
}
