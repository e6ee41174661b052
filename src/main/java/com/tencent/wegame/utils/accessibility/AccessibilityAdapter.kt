/*
 * Binds each AccessibilityItem to a row of the dialog's horizontal list. It inflates
 * item_accessibility and fills the holder's icon and text from the item's drawable and title.
 */
package com.tencent.wegame.utils.accessibility

import android.view.LayoutInflater
import android.view.ViewGroup
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter

/**
 * 辅助功能：无障碍+举报
 */
class AccessibilityAdapter(private val dialog: AccessibilityDialog) :
    BaseRecyclerAdapter<AccessibilityItem, AccessibilityDialog.AccessibilityViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccessibilityDialog.AccessibilityViewHolder {
        // Inflated against parent without attaching, because RecyclerView adds the row itself.
        val itemView = LayoutInflater.from(dialog.context).inflate(R.layout.item_accessibility, parent, false)
        // AccessibilityViewHolder is an inner class of the dialog, so it is built through the
        // dialog instance.
        return dialog.AccessibilityViewHolder(itemView)
    }

    /**
     * The base adapter always passes a holder; the safe calls below are harmless.
     */
    override fun onBindViewHolder(holder: AccessibilityDialog.AccessibilityViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        holder?.icon?.apply {
            // The drawable id is set as the view background, not as the image source.
            background = dialog.context.getDrawable(item.drawable)
        }

        holder?.text?.apply {
            text = item.title
        }
    }
}
