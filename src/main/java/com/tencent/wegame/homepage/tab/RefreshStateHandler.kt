/*
 * On each refresh result, sets the list's empty hint, shows the empty view only if the merged
 * adapter has no items, and then notifies the fragment.
 */
package com.tencent.wegame.homepage.tab

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import app.controller.BaseController
import e.t.i.s.state.NegatedAccumulator

class RefreshStateHandler(private val owner: GameTabListSection, controller: BaseController) : NegatedAccumulator(controller) {
    override fun emitResult(lastState: Boolean, result: Boolean) {
        // A lastState of true picks the no-data hint, and false picks the load-failure hint.
        val tipHint = if (lastState) ResourceUtils.getString(R.string.no_data_exp) else ResourceUtils.getString(R.string.load_content_fail)
        owner.setEmptyText(tipHint)

        val adapter = owner.getMergedAdapter()
        owner.setEmptyVisible(adapter.itemCount == 0)

        owner.fragment.onRefreshComplete(lastState, result)
    }
}
