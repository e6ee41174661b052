package com.tencent.wegame.livestream.home.item

import io.reactivex.functions.Action

import android.view.View
import com.tencent.wegame.framework.common.page.PageHelper

class ResetContentAction(private val pageHelper: PageHelper,
                         private val outer: LiveCardItem,
                         view: View
)
    : Action {

    /**
     * Runs on teardown so the card returns to its content state.
     */
    override fun run() {
        outer.logger.log("reset to show content")
        pageHelper.showContent()
    }
}
