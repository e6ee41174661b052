/*
 * Function object that calls requestNewsInfo on its activity.
 */
package com.tencent.wegame.main.feeds.detail

internal class NewsDetailRequestRefB(private val receiver: FeedsDetailBaseActivity) : () -> Unit {
    override fun invoke() {
        receiver.requestNewsInfo()
    }
}
