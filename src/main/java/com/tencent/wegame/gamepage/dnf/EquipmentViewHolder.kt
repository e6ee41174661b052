/*
 * Holds an equipment row's icon, name and divider views, looked up once when the holder is created
 * so that binding code can reuse them without repeated lookups.
 */
package com.tencent.wegame.gamepage.dnf

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.WeGameResourceIds

class EquipmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon = itemView.findViewById<ImageView>(WeGameResourceIds.equipmentIcon)
    val name = itemView.findViewById<TextView>(WeGameResourceIds.equipmentName)
    val divider = itemView.findViewById<View>(WeGameResourceIds.dividerLine)
}
