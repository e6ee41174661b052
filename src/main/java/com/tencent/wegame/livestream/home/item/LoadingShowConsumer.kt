/*
 * Logs and switches the card's PageHelper to its loading state each time it receives a
 * subscription's Disposable.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import android.view.View
import com.tencent.wegame.framework.common.page.PageHelper

class LoadingShowConsumer(private val pageHelper: PageHelper,
                          private val outer: LiveCardItem,
                          view: View
) : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {
        outer.logger.info("show loading")
        // Later hide() calls, such as ShowContentMapper's, replace this state.
        pageHelper.showLoading()
    }
}
