/*
 * Shows a screen inflated from the live layout and sets the status bar to dark each time the
 * fragment becomes visible.
 */
package com.tencent.wegame.homepage

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.appbase.VCBaseFragment

class LiveFragment : VCBaseFragment() {

    override fun onPrepare() {
        super.onPrepare()

        // The layout is inflated only after the base class has finished its own onPrepare.
        inflateView(R.layout.fragment_live)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Only becoming visible changes the status bar; hiding does nothing here.
        if (visible) {
            StatusBarUtil.setStatusBarDark(activity, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

    }
}
