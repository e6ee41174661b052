/*
 * Inflates a footer layout and gives it LinearLayout params with full width and wrapped height, so
 * it expects a LinearLayout parent; it binds no data.
 */
package com.tencent.wegame.homepage

import android.widget.LinearLayout
import app.controller.ViewController
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R

class FooterController : ViewController() {
    override fun onAttached() {
        super.onAttached()
        setLayoutResource(R.layout.controller_footer_view)
        contentView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

    }
}
