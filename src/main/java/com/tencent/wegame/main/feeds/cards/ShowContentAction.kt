/*
 * Rx action that logs and hides the page helper's overlay, returning the page to its content.
 */
package com.tencent.wegame.main.feeds.cards

import com.tencent.wegame.framework.common.page.PageHelper
import io.reactivex.functions.Action

class ShowContentAction(private val pageHelper: PageHelper) : Action {

    override fun run() {
        LiveFeedsItem.log.info("reset to show content")
        pageHelper.hide()
    }
}
