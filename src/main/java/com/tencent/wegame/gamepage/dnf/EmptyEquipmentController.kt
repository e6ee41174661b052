/*
 * Shows the equipment section layout with no data bound. The activity uses it when the game copy
 * has no equipment list.
 */
package com.tencent.wegame.gamepage.dnf

import android.view.ViewGroup
import app.controller.ViewController

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R

class EmptyEquipmentController : ViewController() {

    override fun onAttached() {
        super.onAttached()
        setLayoutResource(R.layout.controller_dnf_equipment)
        val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        // Uses the same D6 bottom spacing as HurtController, so the sections stay evenly spaced.
        params.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.D6)
        contentView.layoutParams = params

        registerListeners()
    }

    private fun registerListeners() {

    }
}
