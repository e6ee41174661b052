/*
 * Adds a user switch to AutoPlayFilter and replaces its mobile-data default: instead of stopping
 * everything, items are stopped only once they are fully out of the list.
 */
package com.tencent.wegame.autoplay

import android.view.View
import com.tencent.wegame.autoplay.util.ItemPositionUtil

class SwitchAutoPlayFilter(checkNetwork: Boolean, private var enabled: Boolean) : AutoPlayFilter(checkNetwork) {
    /**
     * False only when enabled is set and a configured checker reports disabled; with enabled false
     * the switch is ignored and playback is allowed.
     */
    private val isPlayEnabled: Boolean
        get() = if (enabled) {
            val checker = AutoPlayConfig.instance.enabledChecker
            if (checker != null) {
                checker.isEnabled
            } else true
        } else true

    override fun checkState(recyclerView: View, childView: View, autoPlayReason: AutoPlayReason): AutoPlayAction {
        // An askPlay request bypasses the switch.
        if (!isPlayEnabled && autoPlayReason != AutoPlayReason.askPlay) {
            return AutoPlayAction.NONE
        }

        return super.checkState(recyclerView, childView, autoPlayReason)
    }

    override fun getDefaultState(recyclerView: View, childView: View, autoPlayReason: AutoPlayReason): AutoPlayAction {
        val isOutOfWindow = ItemPositionUtil.isItemOutOfList(recyclerView, childView, priority)
        if (isOutOfWindow) {
            return AutoPlayAction.STOP
        }
        return AutoPlayAction.NONE
    }
}
