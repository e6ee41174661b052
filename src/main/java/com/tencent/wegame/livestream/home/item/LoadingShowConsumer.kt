package com.tencent.wegame.livestream.home.item

import android.view.View
import com.tencent.wegame.framework.common.page.PageHelper

/**
 * Shows the loading state when the stream is subscribed.
 */
class LoadingShowConsumer(private val pageHelper: PageHelper,
                          private val outer: LiveCardItem,
                          view: View
) : h.a.r.d_2<h.a.p.b_2> {

    override fun a(disposable: h.a.p.b_2?) {
        outer.logger.log("show loading")
        pageHelper.showLoading()
    }
}
