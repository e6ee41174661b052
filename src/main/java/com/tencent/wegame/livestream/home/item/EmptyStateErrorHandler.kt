/*
 * Decides, for each upstream error, how the card recovers. With network it shows an empty page
 * without retry and rethrows. Without network it defers to EmptyRetryEmitter, which retries on
 * click.
 */
package com.tencent.wegame.livestream.home.item

import com.tencent.wegame.framework.common.netstate.NetworkUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function


class EmptyStateErrorHandler(val mapper: RetryStateMapper) : Function<Throwable, ObservableSource<out Boolean>> {

    override fun apply(t: Throwable): ObservableSource<out Boolean> {
        return if (NetworkUtils.isNetworkAvailable(mapper.view.context)) {
            mapper.outer.logger.info("show empty with no retry-btn, error=$t, errorMsg=主播不在线")
            mapper.pageHelper.showEmpty(-2, "主播不在线")
            // An error here ends retryWhen, so the original error reaches the subscriber.
            Observable.error(t)
        } else {
            Observable.create(EmptyRetryEmitter(handler = this, error = t))
        }
    }
}
