/*
 * Toggles one card's ydStateList flag and rebinds that item, so its next click switches between
 * yd_scheme and scheme. Positions at or beyond the list size do nothing.
 */
package com.tencent.wegame.individual.controllers

import android.view.View

internal class ItemToggleClickListenerAlt(private val adapter: GameRoleListAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (adapter.controller.ydStateList != null && position < adapter.controller.ydStateList.size) {
            adapter.controller.ydStateList.set(position, !adapter.controller.ydStateList[position])
            adapter.notifyItemChanged(position)
        }
    }
}
