/*
 * A list header item that shows how many DevepInfo members there are and lists them in a
 * RecyclerView through DevMemberAdapter, and hides itself entirely when the list is empty.
 * setMembers can be called before or after binding, because the list is kept in a field and
 * bindView applies it once the row view exists. The adapter and its spacing decoration are created
 * on the first non-empty apply and reused on later updates.
 */
package com.tencent.wegame.moment.fmmoment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.framework.common.recycler.SpacingItemDecoration
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentResources
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.models.DevepInfo

class DevMemberHeader constructor(context: Context, topicName: String) : AdapterItem(context) {

    /**
     * Stays null until the first non-empty list is applied, so the empty branch's adapter calls do
     * nothing before then.
     */
    private var memberAdapter: DevMemberAdapter? = null
    /**
     * Never null: a null argument to setMembers is stored as an empty list.
     */
    private var members: List<DevepInfo> = emptyList()

    /**
     * Captured in bindView; while it is null, setMembers only records the list.
     */
    private var itemView: View? = null

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        itemView = viewHolder.itemView
        // Reapplies data set before the view existed, since setMembers only stores the list while
        // itemView is null.
        setMembers(members)
    }

    fun setMembers(members: List<DevepInfo>?) {
        // Before binding there is no view, so the list is only stored; bindView later reapplies
        // it.
        this.members = members ?: emptyList()
        itemView ?: return

        // An empty list hides the whole header and clears any existing adapter, so stale members
        // don't show if it becomes visible again.
        if (this.members.isEmpty()) {
            itemView!!.visibility = View.GONE
            memberAdapter?.setDevList(ArrayList())
            memberAdapter?.notifyDataSetChanged()
            return
        }

        itemView!!.visibility = View.VISIBLE
        val recyclerView = itemView!!.findViewById(MomentViewIds.dev_moment_member) as RecyclerView

        // The decoration is added only together with the first adapter, because each
        // addItemDecoration call adds one more decoration and repeated updates would stack the
        // spacing.
        if (memberAdapter == null) {
            memberAdapter = DevMemberAdapter(recyclerView)
            recyclerView.adapter = memberAdapter

            val decoration = context.resources.getDimensionPixelSize(MomentResources.dev_member_pd)
            val pblankDecoration = context.resources.getDimensionPixelSize(MomentResources.dev_member_left)
            recyclerView.addItemDecoration(SpacingItemDecoration(decoration, pblankDecoration))
        }


        val memberCount = itemView!!.findViewById(MomentViewIds.dev_member_count) as TextView
        // The count is the size followed by 人, e.g. three members display as "3人".
        memberCount.text = "${this.members.size}人"
        memberAdapter?.setDevList(this.members)
        memberAdapter?.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return MomentLayoutIds.layout_dev_header
    }
}
