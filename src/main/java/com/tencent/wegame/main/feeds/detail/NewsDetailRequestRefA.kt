/*
 * Function object that calls requestNewsInfo on its activity.
 */
package com.tencent.wegame.main.feeds.detail

internal class NewsDetailRequestRefA(private val receiver: FeedsDetailBaseActivity) : () -> Unit {
    override fun invoke() {
        receiver.requestNewsInfo()
    }
}
