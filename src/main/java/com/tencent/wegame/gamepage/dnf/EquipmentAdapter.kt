/*
 * Binds DNFEquipmentInfo items into rows that show an icon loaded from its URL and a name.
 */
package com.tencent.wegame.gamepage.dnf

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.extension.setVisibleOrInvisible
import com.tencent.wegame.framework.common.image.RequestManager

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R

class EquipmentAdapter : BaseRecyclerAdapter<DNFEquipmentInfo, EquipmentViewHolder>() {

    /**
     * Captured from the first parent in onCreateViewHolder and then reused for image loading.
     */
    private var context: Context? = null

    /**
     * Being lazy, this must not be read before context is set, which onCreateViewHolder does
     * first.
     */
    val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    override fun onBindViewHolder(holder: EquipmentViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder == null) {
            return
        }

        val itemBean = getItem(position)
        // The !! relies on onCreateViewHolder having set context, which happens before any row is
        // bound.
        RequestManager.with(context!!).load(itemBean.equipmentIcon).into(holder.icon)
        holder.name.text = itemBean.equipmentName

        // The first row hides its divider but keeps the space, since the view is set invisible
        // rather than gone.
        holder.divider.setVisibleOrInvisible(position != 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EquipmentViewHolder {
        if (null == context) {
            context = parent!!.context
        }
        val itemView = layoutInflater.inflate(R.layout.item_dnf_equipment, parent, false)
        return EquipmentViewHolder(itemView)
    }
}
