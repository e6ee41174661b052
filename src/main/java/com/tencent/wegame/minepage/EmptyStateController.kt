/*
 * A reusable empty-state panel that shows a tip message once it is attached, using the
 * controller_empty layout.
 */
package com.tencent.wegame.minepage

import android.view.ViewGroup
import android.widget.TextView
import app.controller.ViewController
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R

class EmptyStateController() : ViewController() {
    fun showTips(tips: String) {
        // Calls made before the layout exists are ignored, so the tip is not set yet.
        if (contentView == null) {
            return
        }
        contentView.findViewById<TextView>(R.id.tips).text = tips
    }

    override fun onAttached() {
        super.onAttached()

        setLayoutResource(R.layout.controller_empty)
        // The panel fills the parent's width, and its height follows its content.
        contentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
