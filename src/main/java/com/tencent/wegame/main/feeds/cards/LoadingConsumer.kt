/*
 * Rx subscribe callback that logs and then puts the page helper into its loading state.
 */
package com.tencent.wegame.main.feeds.cards

import com.tencent.wegame.framework.common.page.PageHelper
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class LoadingConsumer(private val pageHelper: PageHelper) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        LiveFeedsItem.log.info("show loading")
        pageHelper.showLoading()
    }

}
