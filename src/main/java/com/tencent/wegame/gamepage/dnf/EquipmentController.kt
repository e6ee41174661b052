/*
 * Turns the copy's equipment list into DNFEquipmentInfo rows and feeds them to an EquipmentAdapter
 * inside a WrappingAdapter.
 */
package com.tencent.wegame.gamepage.dnf

import android.support.v7.widget.RecyclerView
import adapter.merge.RecyclerAdapterNode
import adapter.merge.WrappingAdapter

class EquipmentController : RecyclerAdapterNode() {

    private val equipmentInfos: MutableList<DNFEquipmentInfo> = mutableListOf()
    private lateinit var mAdapter: EquipmentAdapter

    /**
     * This must run before onAttached, which writes to the lateinit mAdapter.
     */
    override fun buildAdapter(): RecyclerView.Adapter<*> {

        mAdapter = EquipmentAdapter()

        return WrappingAdapter(mAdapter, true, false)
    }

    /**
     * Appends to equipmentInfos without clearing it, so calling this twice duplicates rows, and it
     * must be called before onAttached to be shown.
     */
    fun loadEquipment(gameCopyInfo: DNFGameCopyInfo) {
        gameCopyInfo.equipGet.equipmentList ?: return
        for (equipment in gameCopyInfo.equipGet.equipmentList) {
            val equipmentInfo = DNFEquipmentInfo()
            equipmentInfo.equipmentName = equipment.equipName
            // The icon URL is built from equipId, for example equipId 42 gives
            // ".../equip_icon/42.png".
            equipmentInfo.equipmentIcon = "http://static.example/DNF_picture/equip_icon/" + equipment.equipId + ".png"
            equipmentInfos.add(equipmentInfo)
        }
    }

    override fun onAttached() {
        super.onAttached()

        mAdapter.setItems(equipmentInfos as List<DNFEquipmentInfo>?, false)
    }

}
