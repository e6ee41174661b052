/*
 * Treats each LiveUrlResult as a signal to log and hide the PageHelper state, whether loading or
 * empty, so the card content shows.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.functions.Consumer

import android.view.View
import com.tencent.wegame.framework.common.page.PageHelper

class ResetContentAction(private val pageHelper: PageHelper,
                         private val outer: LiveCardItem,
                         view: View
)
    : Consumer<LiveUrlResult> {

    override fun accept(urlResult: LiveUrlResult) {
        outer.logger.info("reset to show content")
        pageHelper.hide()
    }
}
