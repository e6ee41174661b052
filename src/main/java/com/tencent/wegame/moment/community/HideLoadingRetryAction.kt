/*
 * Empty-state action for non-zero results; it only calls refreshLayout(false) on the activity.
 */
package com.tencent.wegame.moment.community

class HideLoadingRetryAction(private val callback: GameInfoCallback) : () -> Unit {

    override fun invoke() {
        hideLoading()
    }

    fun hideLoading() {
        callback.activity.refreshLayout(false)
    }
}
