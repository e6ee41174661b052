/*
 * A no-argument callback that, when invoked, reloads the feed of its MomentDetailActivity through
 * reloadFeedFromActivity; it holds a strong reference to that activity.
 */
package com.tencent.wegame.moment.fmmoment

/**
 * 调用页面的重试
 */
internal class RetryFunction : Function0<Unit> {

    private var activity: MomentDetailActivity? = null

    override fun invoke() {
        callRetry()
    }

    internal constructor(activity: MomentDetailActivity) {
        this.activity = activity
    }

    private fun callRetry() {
        MomentDetailActivity.reloadFeedFromActivity(activity!!)
    }

}
