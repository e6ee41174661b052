/*
 * Empty-state action for errors; it only stops the activity's refresh with refreshLayout(false).
 */
package com.tencent.wegame.moment.community

class HideLoadingAction(private val callback: GameInfoCallback) : () -> Unit {

    override fun invoke() {
        hideLoading()
    }

    fun hideLoading() {
        callback.activity.refreshLayout(false)
    }
}
