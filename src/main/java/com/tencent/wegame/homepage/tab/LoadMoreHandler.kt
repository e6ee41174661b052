/*
 * Forwards the load-more result from the toggle accumulator to the owning section's fragment
 * through onLoadComplete.
 */
package com.tencent.wegame.homepage.tab

import app.controller.BaseController
import e.t.i.s.state.ToggleAccumulator

class LoadMoreHandler(private val owner: GameTabListSection, controller: BaseController) : ToggleAccumulator(controller) {
    override fun emitResult(lastState: Boolean, result: Boolean) {
        owner.fragment.onLoadComplete(lastState, result)
    }
}
